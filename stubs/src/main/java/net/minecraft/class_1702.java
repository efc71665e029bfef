// Stand-in for Minecraft's HungerManager (class_1702): food level and saturation.
package net.minecraft;

/**
 * Without exhaustion or ticking, food never drops by itself, unlike Minecraft.
 */
public class class_1702 {
    private int field_7756 = 20; // food level
    private float field_7753 = 5.0F; // saturation

    public int method_7586() { return field_7756; }

    public float method_7589() { return field_7753; }

    public void method_7580(int food) { field_7756 = food; }

    public void method_7581(float saturation) { field_7753 = saturation; }

    public void method_7585(int nutrition, float saturation) {
        field_7756 = Math.max(0, Math.min(20, field_7756 + nutrition));
        field_7753 = Math.max(0.0F, Math.min(field_7753 + saturation, field_7756));
    }
}
