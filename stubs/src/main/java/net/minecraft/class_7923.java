// Stand-in for Minecraft's Registries (class_7923): the block, item and entity type registries.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_2348<>("air");
    public static final class_7922<class_1792> field_41178 = new class_2348<>("air");
    public static final class_7922<class_1299<?>> field_41177 = new class_2348<>("pig");

    static {
        // Blocks are registered here, before class_2246 and the items (which may name blocks) load
        class_3610 no = class_3610.EMPTY;
        // Only these sixteen blocks exist, and they are registered here; Minecraft registers its
        // blocks in class_2246 and has many more.
        block("air", new class_2248(false, no, -1, null));
        block("stone", new class_2248(true, no, 20, "cobblestone", class_3481.field_25806));
        block("cobblestone", new class_2248(true, no, 20, "cobblestone"));
        block("dirt", new class_2248(true, no, 8, "dirt", class_3481.field_29822));
        block("grass_block", new class_2248(true, no, 9, "dirt", class_3481.field_29822));
        block("oak_log", new class_2248(true, no, 30, "oak_log", class_3481.field_15475));
        block("oak_planks", new class_2248(true, no, 30, "oak_planks", class_3481.field_15471));
        block("oak_leaves", new class_2248(true, no, 4, null, class_3481.field_15503));
        block("iron_ore", new class_2248(true, no, 30, "raw_iron", class_3481.field_28988));
        block("deepslate_iron_ore", new class_2248(true, no, 45, "raw_iron", class_3481.field_28988));
        block("coal_ore", new class_2248(true, no, 30, "coal", class_3481.field_29193));
        block("crafting_table", new class_2248(true, no, 25, "crafting_table"));
        block("chest", new class_2248(true, no, 25, "chest"));
        block("furnace", new class_2248(true, no, 35, "furnace"));
        block("water", new class_2248(false, class_3610.WATER, -1, null));
        block("bedrock", new class_2248(true, no, -1, null));
        // Likewise only three entity types, each with a name and box size; Minecraft registers its
        // entity types in class_1299.
        class_2378.method_10230(field_41177, class_2960.method_60656("player"), new class_1299<>("Player", 0.6F, 1.8F));
        class_2378.method_10230(field_41177, class_2960.method_60656("cow"), new class_1299<>("Cow", 0.9F, 1.4F));
        class_2378.method_10230(field_41177, class_2960.method_60656("zombie"), new class_1299<>("Zombie", 0.6F, 1.95F));
        try {
            Class.forName("net.minecraft.class_2246");
            Class.forName("net.minecraft.class_1802");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void block(String id, class_2248 b) { class_2378.method_10230(field_41175, class_2960.method_60656(id), b); }
}
