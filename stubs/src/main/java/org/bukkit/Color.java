// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit;

public final class Color {
    private final int red, green, blue;

    private Color(int red, int green, int blue) { this.red = red; this.green = green; this.blue = blue; }

    public static Color fromRGB(int red, int green, int blue) {
        if ((red | green | blue) < 0 || Math.max(red, Math.max(green, blue)) > 255) {
            throw new IllegalArgumentException("Color components must be 0 to 255");
        }
        return new Color(red, green, blue);
    }
}
