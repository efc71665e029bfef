// Stand-in for Minecraft's Blocks (class_2246): the blocks mod code names. Every block is registered in class_7923.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = get("air");
    public static final class_2248 field_10382 = get("water");
    public static final class_2248 field_9980 = get("crafting_table");

    private static class_2248 get(String id) { return class_7923.field_41175.method_10223(class_2960.method_60656(id)); }
}
