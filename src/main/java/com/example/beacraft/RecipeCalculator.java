/*
 * Counts how many times each crafting recipe could be made from the player's inventory.
 * getCraftableItems totals item counts per registry id and keeps recipes that pass method_8113 for
 * the given grid size. For each of those, it simulates repeated crafting on a copy of the totals
 * through calculateMaxCraftable, checkRecipeLimit and canCraftSingle, capped at 64 crafts.
 * mergeResults then collapses recipes with the same output to the highest count. No state survives
 * between calls.
 */
package com.example.beacraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1863;
import net.minecraft.class_310;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

public class RecipeCalculator {
    public static List<CraftableResult> getCraftableItems(class_310 client, int gridWidth, int gridHeight) {
        List<CraftableResult> results = new ArrayList<>();
        // Returns an empty list, not null, when field_1724 or field_1687 is null.
        if (client.field_1724 == null || client.field_1687 == null) return results;

        class_1863 recipeManager = client.field_1687.method_8433();
        List<class_8786<class_3955>> recipes = recipeManager.method_30027(class_3956.field_17545);
        class_1661 inv = client.field_1724.method_31548();

        // 1. Build Inventory Map
        Map<String, Integer> availableItems = new HashMap<>();
        // Sums counts per id across every slot up to method_5439, so stacks of 32 and 10 of one id
        // give 42. Slot position is lost, which is all the simulation needs.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960()) {
                String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
                availableItems.put(itemId, availableItems.getOrDefault(itemId, 0) + stack.method_7947());
            }
        }

        // 2. Check recipes
        for (class_8786<class_3955> entry : recipes) {
            class_3955 recipe = entry.comp_1933();
            if (recipe.method_8113(gridWidth, gridHeight)) {
                // Check if materials exist
                if (canCraft(recipe, availableItems)) {
                    // The result's id names the entry, but its stack count is never used. The
                    // reported number is crafts, not output items.
                    class_1799 result = recipe.method_8110(client.field_1687.method_30349());
                    String resultId = class_7923.field_41178.method_10221(result.method_7909()).toString();
                    
                    // Calculate how many times we can craft (iterative check)
                    int max = calculateMaxCraftable(recipe, availableItems);
                    if (max > 0) {
                        results.add(new CraftableResult(resultId, max));
                    }
                }
            }
        }

        // Keep the highest count per result item
        return mergeResults(results);
    }

    /**
     * True when at least one craft is possible. It still runs the full simulation, up to 64
     * crafts, to find that out.
     */
    public static boolean canCraft(class_3955 recipe, Map<String, Integer> availableItems) {
        return calculateMaxCraftable(recipe, availableItems) > 0;
    }
    
    public static int calculateMaxCraftable(class_3955 recipe, Map<String, Integer> availableItems) {
        // Simulate crafting against a copy of the inventory
        return checkRecipeLimit(recipe, availableItems);
    }
    
    /**
     * Works on a copy so the caller's map is not changed. Each successful canCraftSingle leaves
     * its deductions in temp, so later rounds see fewer items. For example, a recipe needing 4 of
     * one id with 9 available succeeds twice (8 used), fails on the third try, and returns 2.
     */
    private static int checkRecipeLimit(class_3955 recipe, Map<String, Integer> totalAvailable) {
         int max = 0;
         // Try to consume virtual inventory
         Map<String, Integer> temp = new HashMap<>(totalAvailable);
         
         // Safety limit 64
         for (int k=0; k<64; k++) {
             if (canCraftSingle(recipe, temp)) {
                 max++;
             } else {
                 break;
             }
         }
         return max;
    }
    
    private static boolean canCraftSingle(class_3955 recipe, Map<String, Integer> currentInv) {
        // Try to satisfy every ingredient
        for (class_1856 ing : recipe.method_8117()) {
             // Ingredients where method_8103 is true are skipped, so they cost nothing.
             if (ing.method_8103()) continue;
             
             boolean consumed = false;
             // Takes one unit from the first alternative, in listed order, whose count is
             // positive. The choice is fixed at that point and is not revisited if a later
             // ingredient fails.
             for (class_1799 s : ing.method_8105()) {
                 String id = class_7923.field_41178.method_10221(s.method_7909()).toString();
                 Integer count = currentInv.get(id);
                 if (count != null && count > 0) {
                     currentInv.put(id, count - 1); // Consume 1
                     consumed = true;
                     break;
                 }
             }
             // Stops at the first ingredient that cannot be met. Units already taken for earlier
             // ingredients stay deducted in currentInv.
             if (!consumed) return false;
        }
        return true;
    }
    
    /**
     * Duplicate output ids keep the larger count rather than the sum, so recipes giving 3 and 5
     * for one id yield 5. The list order follows HashMap iteration, so it is unspecified.
     */
    private static List<CraftableResult> mergeResults(List<CraftableResult> input) {
         // Simple dedupe by ID
         Map<String, Integer> map = new HashMap<>();
         for (CraftableResult r : input) {
             map.put(r.itemId, Math.max(map.getOrDefault(r.itemId, 0), r.count));
         }
         List<CraftableResult> out = new ArrayList<>();
         for (Map.Entry<String, Integer> e : map.entrySet()) {
             out.add(new CraftableResult(e.getKey(), e.getValue()));
         }
         return out;
    }
    
    // Counts inventory items by item id
    public static Map<String, Integer> getAvailableItems(class_1661 inv) {
        Map<String, Integer> availableItems = new HashMap<>();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960()) {
                String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
                availableItems.put(itemId, availableItems.getOrDefault(itemId, 0) + stack.method_7947());
            }
        }
        return availableItems;
    }

    /**
     * Mutable holder for an output registry id and the number of times it can be crafted.
     */
    public static class CraftableResult {
        public String itemId;
        public int count;
        public CraftableResult(String itemId, int count) {
            this.itemId = itemId;
            this.count = count;
        }
    }
}
