/*
 * Checks RecipeCalculator against recipes taken from a loaded world rather than hand-built ones.
 * recipe() finds a recipe by id path, and sorted() turns a result list into a map keyed by bare
 * item name. The tests cover inventory totals, the maximum number of crafts, canCraft, the
 * grid-size filter and the private mergeResults, which is reached by reflection.
 */
package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.beacraft.RecipeCalculator.CraftableResult;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.class_310;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_8786;
import org.junit.jupiter.api.Test;

class RecipeCalculatorTest {
    /**
     * Scans the recipes of type class_3956.field_17545 for the first id whose path equals path. An
     * unknown path throws AssertionError carrying that path, so a typo fails the test at once.
     */
    static class_3955 recipe(class_310 c, String path) {
        for (class_8786<class_3955> e : c.field_1687.method_8433().method_30027(class_3956.field_17545))
            if (e.comp_1932().method_12832().equals(path)) return e.comp_1933();
        throw new AssertionError(path);
    }

    static Map<String, Integer> sorted(List<CraftableResult> list) {
        Map<String, Integer> m = new TreeMap<>();
        // put returns the previous value, so asserting null fails the test when the same item
        // appears twice in the list.
        for (CraftableResult r : list) assertEquals(null, m.put(r.itemId.replace("minecraft:", ""), r.count));
        return m;
    }

    @Test
    void countsAndLimits() throws Exception {
        class_310 c = GameHarness.load("{player:{inventory:[{slot:0,item:'oak_planks',count:10},{slot:20,item:'oak_planks',count:7},{slot:40,item:'oak_log',count:3}]}}");
        Map<String, Integer> inv = RecipeCalculator.getAvailableItems(c.field_1724.method_31548());
        // Slots 0 and 20 sum to 17 planks, and slot 40 is counted too, giving 3 logs.
        assertEquals(Map.of("minecraft:oak_planks", 17, "minecraft:oak_log", 3), inv);
        // One log per craft of planks gives 3 crafts, and chest at 8 planks each gives 17/8 = 2.
        // With 100 logs the answer is capped at 64.
        assertEquals(3, RecipeCalculator.calculateMaxCraftable(recipe(c, "oak_planks"), inv));
        assertEquals(2, RecipeCalculator.calculateMaxCraftable(recipe(c, "chest"), inv)); // 8 planks each
        assertEquals(64, RecipeCalculator.calculateMaxCraftable(recipe(c, "oak_planks"), Map.of("minecraft:oak_log", 100)));
        assertFalse(RecipeCalculator.canCraft(recipe(c, "furnace"), inv));
        assertFalse(RecipeCalculator.canCraft(recipe(c, "wooden_pickaxe"), inv)); // sticks missing
        assertTrue(RecipeCalculator.canCraft(recipe(c, "stick"), inv));
    }

    @Test
    void gridSizeFiltersRecipes() throws Exception {
        class_310 c = GameHarness.load("{player:{inventory:[{slot:0,item:'oak_planks',count:8},{slot:1,item:'cobblestone',count:8}]}}");
        // Eight planks allow 4 crafts of sticks (2 planks each) and 2 tables (4 each). Chest and
        // furnace, at 8 planks and 8 cobblestone each, appear only with the 3x3 grid.
        assertEquals(Map.of("stick", 4, "crafting_table", 2), sorted(RecipeCalculator.getCraftableItems(c, 2, 2)));
        assertEquals(Map.of("stick", 4, "crafting_table", 2, "chest", 1, "furnace", 1), sorted(RecipeCalculator.getCraftableItems(c, 3, 3)));
    }

    @Test
    void mergeKeepsHighestCount() throws Exception {
        // mergeResults is private, hence setAccessible. Entries for the same item collapse to the
        // largest count: a with 3, 7 and 5 becomes 7.
        Method merge = RecipeCalculator.class.getDeclaredMethod("mergeResults", List.class);
        merge.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<CraftableResult> out = (List<CraftableResult>) merge.invoke(null, List.of(new CraftableResult("a", 3),
                new CraftableResult("b", 1), new CraftableResult("a", 7), new CraftableResult("a", 5)));
        assertEquals(Map.of("a", 7, "b", 1), sorted(out));
    }
}
