// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.util;

import java.util.Objects;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * A mutable vector whose operations change it in place and return it, so calls chain. Only clone()
 * gives a separate copy.
 */
public class Vector implements Cloneable {
    private double x, y, z;

    public Vector() {}

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector setX(double x) { this.x = x; return this; }
    public Vector setY(double y) { this.y = y; return this; }
    public Vector setZ(double z) { this.z = z; return this; }

    public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }
    public double lengthSquared() { return x * x + y * y + z * z; }
    public Vector normalize() { double l = length(); return multiply(1 / l); }
    public Vector crossProduct(Vector o) {
        double cx = y * o.z - o.y * z, cy = z * o.x - o.z * x, cz = x * o.y - o.x * y;
        x = cx; y = cy; z = cz;
        return this;
    }

    public Vector rotateAroundX(double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle), ny = cos * y - sin * z;
        z = sin * y + cos * z; y = ny;
        return this;
    }

    public Vector rotateAroundY(double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle), nx = cos * x + sin * z;
        z = -sin * x + cos * z; x = nx;
        return this;
    }

    public Vector rotateAroundZ(double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle), nx = cos * x - sin * y;
        y = sin * x + cos * y; x = nx;
        return this;
    }

    public Location toLocation(World world) { return new Location(world, x, y, z); }

    @Override
    public Vector clone() {
        try { return (Vector) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    @Override
    public boolean equals(Object o) { return o instanceof Vector v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Objects.hash(x, y, z); }

    @Override
    public String toString() { return x + "," + y + "," + z; }
}
