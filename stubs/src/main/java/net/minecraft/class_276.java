// Stand-in for Minecraft's Framebuffer (class_276): nothing is drawn, its colour texture stays blank.
package net.minecraft;

public class class_276 {
    private final int field_1475 = 1; // colour attachment texture id

    /**
     * Always 1 here, while the game returns the texture id OpenGL assigned.
     */
    public int method_30277() { return field_1475; }
}
