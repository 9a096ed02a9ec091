// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit;

public enum Particle {
    CLOUD, FLAME, DUST;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }
    }
}
