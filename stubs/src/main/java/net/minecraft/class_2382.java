// Stand-in for Minecraft's Vec3i (class_2382): an immutable integer triple.
package net.minecraft;

public class class_2382 {
    private final int field_11175, field_11174, field_11173;

    public class_2382(int x, int y, int z) {
        field_11175 = x;
        field_11174 = y;
        field_11173 = z;
    }

    public int method_10263() { return field_11175; }

    public int method_10264() { return field_11174; }

    public int method_10260() { return field_11173; }

    public double method_10262(class_2382 o) {
        double dx = field_11175 - o.field_11175, dy = field_11174 - o.field_11174, dz = field_11173 - o.field_11173;
        return dx * dx + dy * dy + dz * dz;
    }

    // Squared distance from this cell's centre to the position, as the game measures it
    public double method_19770(class_2374 p) {
        double dx = field_11175 + 0.5 - p.method_10216(), dy = field_11174 + 0.5 - p.method_10214(), dz = field_11173 + 0.5 - p.method_10215();
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && v.field_11175 == field_11175 && v.field_11174 == field_11174 && v.field_11173 == field_11173;
    }

    @Override
    public int hashCode() { return (field_11174 + field_11173 * 31) * 31 + field_11175; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + field_11175 + ", y=" + field_11174 + ", z=" + field_11173 + "}"; }
}
