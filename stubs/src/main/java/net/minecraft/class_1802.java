// Stand-in for Minecraft's Items (class_1802): registers the items of the demo world, the recipes
// and the mod's item constants in the item registry. Only the constants that code names get fields.
package net.minecraft;

import net.minecraft.class_1738.class_8051;

public class class_1802 {
    /**
     * Only the attack damage bonus is given: wood 0, stone 1 and iron 2, as in the game.
     * Durability goes in through each item's settings instead of coming from the material.
     */
    private static final class_1832 WOOD = () -> 0.0f, STONE = () -> 1.0f, IRON = () -> 2.0f;

    public static final class_1792 field_8162 = method_7991("air", new class_1792(settings()));

    static {
        for (String id : new String[] {"stone", "cobblestone", "dirt", "grass_block", "oak_log", "oak_planks",
                "oak_leaves", "crafting_table", "chest", "furnace", "iron_ore", "deepslate_iron_ore", "coal_ore"}) {
            method_7991(id, new class_1747(class_7923.field_41175.method_10223(class_2960.method_60656(id)), settings()));
        }
        for (String id : new String[] {"stick", "raw_iron", "iron_ingot", "coal"}) {
            method_7991(id, new class_1792(settings()));
        }
        method_7991("wooden_pickaxe", new class_1831(WOOD, settings().method_7895(59)));
        method_7991("stone_pickaxe", new class_1831(STONE, settings().method_7895(131)));
        method_7991("iron_sword", new class_1829(IRON, settings().method_7895(250)));
        method_7991("iron_axe", new class_1743(IRON, settings().method_7895(250)));
        method_7991("iron_helmet", new class_1738(class_8051.field_41934, 2, settings().method_7895(165)));
        method_7991("iron_chestplate", new class_1738(class_8051.field_41935, 6, settings().method_7895(240)));
        method_7991("iron_leggings", new class_1738(class_8051.field_41936, 5, settings().method_7895(225)));
        method_7991("iron_boots", new class_1738(class_8051.field_41937, 2, settings().method_7895(195)));
        food("cooked_beef", 8, 12.8f);
        food("beef", 3, 1.8f);
    }

    public static final class_1792 field_8255 = method_7991("shield", new class_1792(settings().method_7895(336)));
    public static final class_1792 field_8229 = food("bread", 5, 6.0f);
    public static final class_1792 field_8279 = food("apple", 4, 2.4f);
    public static final class_1792 field_8071 = food("golden_carrot", 6, 14.4f);
    public static final class_1792 field_8179 = food("carrot", 3, 3.6f);
    public static final class_1792 field_8463 = food("golden_apple", 4, 9.6f);
    public static final class_1792 field_8367 = food("enchanted_golden_apple", 4, 9.6f);
    public static final class_1792 field_8497 = food("melon_slice", 2, 1.2f);
    public static final class_1792 field_8512 = food("baked_potato", 5, 6.0f);
    public static final class_1792 field_8511 = food("rotten_flesh", 4, 0.8f);
    public static final class_1792 field_8680 = food("spider_eye", 2, 3.2f);
    public static final class_1792 field_8705 = method_7991("water_bucket", new class_1792(settings().method_7889(1)));
    public static final class_1792 field_8550 = method_7991("bucket", new class_1792(settings().method_7889(16)));

    private static class_1792.class_1793 settings() {
        return new class_1792.class_1793();
    }

    private static class_1792 food(String id, int nutrition, float saturation) {
        return method_7991(id, new class_1792(settings().method_19265(new class_4174(nutrition, saturation))));
    }

    private static class_1792 method_7991(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }
}
