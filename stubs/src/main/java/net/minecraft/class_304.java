// Stand-in for Minecraft's KeyBinding (class_304): a key's pressed state.
package net.minecraft;

public class class_304 {
    private boolean field_1653;

    public class_304(String translationKey, int code, String category) {}

    public boolean method_1434() { return field_1653; }

    public void method_23481(boolean pressed) { field_1653 = pressed; }
}
