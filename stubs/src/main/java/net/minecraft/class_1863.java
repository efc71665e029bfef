// Stand-in for Minecraft's RecipeManager (class_1863): the crafting recipes of the demo items. The
// real one is built from data packs with the registries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1863 {
    private final List<class_8786<?>> recipes = new ArrayList<>();

    public class_1863() {
        // Each ingredient is a single item. The game's recipes for planks, sticks, the crafting
        // table, chest, furnace and pickaxe accept item tags instead, such as any oak log, any
        // planks or several kinds of stone.
        class_1856 log = ingredient("oak_log"), planks = ingredient("oak_planks"), stick = ingredient("stick");
        class_1856 cobble = ingredient("cobblestone"), none = class_1856.field_9017;
        add("oak_planks", new class_1867(stack("oak_planks", 4), list(log)));
        add("stick", new class_1869(1, 2, list(planks, planks), stack("stick", 4)));
        add("crafting_table", new class_1869(2, 2, list(planks, planks, planks, planks), stack("crafting_table", 1)));
        add("chest", new class_1869(3, 3, list(planks, planks, planks, planks, none, planks, planks, planks, planks),
                stack("chest", 1)));
        add("furnace", new class_1869(3, 3, list(cobble, cobble, cobble, cobble, none, cobble, cobble, cobble, cobble),
                stack("furnace", 1)));
        add("wooden_pickaxe", new class_1869(3, 3, list(planks, planks, planks, none, stick, none, none, stick, none),
                stack("wooden_pickaxe", 1)));
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60656(id));
    }

    private static class_1856 ingredient(String id) {
        return class_1856.method_8091(item(id));
    }

    private static class_1799 stack(String id, int count) {
        return new class_1799(item(id), count);
    }

    private static class_2371<class_1856> list(class_1856... ingredients) {
        class_2371<class_1856> list = class_2371.method_10213(ingredients.length, class_1856.field_9017);
        for (int i = 0; i < ingredients.length; i++) list.set(i, ingredients[i]);
        return list;
    }

    private void add(String id, class_1860 recipe) {
        recipes.add(new class_8786<>(class_2960.method_60656(id), recipe));
    }

    @SuppressWarnings("unchecked")
    public <T extends class_1860> List<class_8786<T>> method_30027(class_3956<T> type) {
        List<class_8786<T>> out = new ArrayList<>();
        for (class_8786<?> entry : recipes) {
            if (entry.comp_1933().method_17716() == type) out.add((class_8786<T>) entry);
        }
        return out;
    }
}
