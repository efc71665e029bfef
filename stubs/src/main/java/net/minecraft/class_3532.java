// Stand-in for Minecraft's MathHelper (class_3532).
package net.minecraft;

public class class_3532 {
    public static final float field_29848 = 57.295776F;

    public static float method_15379(float f) { return Math.abs(f); }

    public static int method_15357(double d) { return (int) Math.floor(d); }

    public static float method_15393(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
