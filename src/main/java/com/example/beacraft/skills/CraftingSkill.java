/*
 * Runs a per-tick state machine that crafts a requested item a requested number of times, then
 * checks the result by recounting the inventory. start reads the "item" and optional "quantity"
 * parameters and records the starting count. tick then goes from recipe lookup to opening a grid:
 * either through a nearby class_2246.field_9980 block, or through a class_490 screen when the
 * recipe fits 2x2. From there it repeats batch placement and result collection, and finally closes
 * the screen and compares counts. ticksWait pauses the machine between steps so earlier actions
 * can land before the next state reads them.
 */
package com.example.beacraft.skills;

import com.example.beacraft.RecipeCalculator;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1863;
import net.minecraft.class_2183;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_3965;
import net.minecraft.class_479;
import net.minecraft.class_490;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CraftingSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-crafting");
    /**
     * States in the order tick normally visits them. OPEN_GUI is entered both on the 2x2 path and
     * once a class_479 screen is showing, so it does not always open anything.
     */
    private enum State {
        START,
        OPEN_GUI, // Opens the inventory for 2x2 crafting if no screen is open
        FIND_RECIPE,
        FIND_TABLE,
        WAIT_FOR_TABLE,
        MOVE_ITEMS,
        COLLECT_RESULT,
        CLOSE_GUI,
        FINISHED,
        FAILED
    }

    private State state = State.START;
    private String targetItemName;
    /**
     * Defaults to 1 when "quantity" is absent. It is never changed afterwards, so getFeedback can
     * report quantity - remainingCrafts.
     */
    private int quantity = 1;
    /**
     * Drops by each batch size in MOVE_ITEMS; e.g. quantity 100 with ample ingredients gives
     * batches of 64 then 36.
     */
    private int remainingCrafts = 0;
    
    /**
     * Matching-item total taken when the target is set. CLOSE_GUI requires finalCount to exceed
     * it, so items held beforehand never count as crafted.
     */
    private int initialCount = 0;
    private int finalCount = 0;
    
    /**
     * Chosen in FIND_RECIPE and reused by every MOVE_ITEMS batch.
     */
    private class_8786<class_3955> targetRecipe;
    /**
     * Ticks to skip before the switch runs again. It is checked after the terminal and null
     * guards, so it does not run down while field_1724 is null.
     */
    private int ticksWait = 0;

    @Override
    public void start(JsonObject params, class_310 client) {
        // Without "item" the skill fails at once, and tick returns immediately because FAILED is
        // terminal.
        if (!params.has("item")) {
            LOGGER.error("CraftingSkill: missing 'item' parameter");
            state = State.FAILED;
            return;
        }
        targetItemName = params.get("item").getAsString();
        if (params.has("quantity")) {
            // A quantity of 0 or less makes the first batch size non-positive, so MOVE_ITEMS goes
            // straight to CLOSE_GUI.
            quantity = params.get("quantity").getAsInt();
        }
        remainingCrafts = quantity;
        LOGGER.info("Starting CraftingSkill for: " + targetItemName + " x" + quantity);
        
        initialCount = countItem(client, targetItemName);
        LOGGER.info("Initial count for " + targetItemName + ": " + initialCount);
        
        state = State.START;
    }

    @Override
    public void tick(class_310 client) {
        if (state == State.FINISHED || state == State.FAILED) return;
        if (client.field_1724 == null) return;

        if (ticksWait > 0) {
            ticksWait--;
            return;
        }

        switch (state) {
            case START:
                // START uses up one tick and does nothing else.
                state = State.FIND_RECIPE;
                break;

            case FIND_RECIPE:
                // One snapshot feeds both the exact lookup and the variant search, so both judge
                // craftability against the same counts.
                Map<String, Integer> invSnap = RecipeCalculator.getAvailableItems(client.field_1724.method_31548());
                Optional<class_8786<class_3955>> recipeOpt = findRecipe(client, targetItemName, invSnap);
                
                boolean exactCraftable = false;
                if (recipeOpt.isPresent()) {
                    exactCraftable = RecipeCalculator.canCraft(recipeOpt.get().comp_1933(), invSnap);
                }
                
                // When the exact recipe is missing or not craftable, a craftable variant wins over
                // it; e.g. "jungle_planks" without ingredients switches to a craftable recipe
                // whose output path ends in "_planks".
                if (!exactCraftable) {
                     LOGGER.info("Exact match for " + targetItemName + " not craftable or found. Searching for variants...");
                     // Try to find a craftable variant (e.g. wood planks if we don't have jungle)
                     Optional<class_8786<class_3955>> variantOpt = findVariantRecipe(client, targetItemName, invSnap);
                     if (variantOpt.isPresent()) {
                         class_8786<class_3955> varRecipe = variantOpt.get();
                         class_1799 res = varRecipe.comp_1933().method_8110(client.field_1687.method_30349());
                         // The variant output's full registry id becomes the new target, so later
                         // countItem calls match that namespaced id.
                         class_2960 varId = class_7923.field_41178.method_10221(res.method_7909());
                         
                         // Update target to what we can actually craft
                         String newItemName = varId.toString();
                         LOGGER.info("Found craftable variant! Switching target from " + targetItemName + " to " + newItemName);
                         
                         targetItemName = newItemName;
                         targetRecipe = varRecipe;
                         
                         // Re-calculate initial count for the NEW target
                         initialCount = countItem(client, targetItemName);
                         LOGGER.info("New Initial count for " + targetItemName + ": " + initialCount);
                     } else if (recipeOpt.isPresent()) {
                         // Fallback to original even if not craftable, let it struggle or fail naturally
                         targetRecipe = recipeOpt.get();
                     } else {
                         LOGGER.error("No recipe found for: " + targetItemName + " and no craftable variants found.");
                         // Fails only when there is neither an exact recipe nor a craftable
                         // variant.
                         state = State.FAILED;
                         return;
                     }
                } else {
                    targetRecipe = recipeOpt.get();
                }
                
                // If a crafting table screen is already open, go straight to crafting
                if (client.field_1755 instanceof class_479) {
                    // An open class_479 screen skips the table search: OPEN_GUI sees a non-null
                    // screen and moves straight on to MOVE_ITEMS.
                    state = State.OPEN_GUI; // Re-use this state to mark gui ready
                    return; 
                }

                // Determine crafting method
                class_2338 tablePos = findNearbyTable(client, 5);
                // This only matters when no table is found, since a found table is always
                // preferred over the 2x2 path.
                boolean fits2x2 = targetRecipe.comp_1933().method_8113(2, 2);

                if (tablePos != null) {
                    LOGGER.info("Crafting Table found at " + tablePos + ". Transitioning to FIND_TABLE.");
                    state = State.FIND_TABLE;
                } else if (fits2x2) {
                    LOGGER.info("No table nearby, but fits 2x2. Using Inventory.");
                    state = State.OPEN_GUI; // Will be handled in OPEN_GUI/MOVE_ITEMS
                } else {
                    LOGGER.error("Recipe requires 3x3 and NO Crafting Table found nearby.");
                    state = State.FAILED;
                }
                break;

            case FIND_TABLE:
                // The table is searched again here rather than reused from FIND_RECIPE; if none is
                // found now, the skill fails.
                class_2338 p = findNearbyTable(client, 5);
                if (p != null) {
                    // Calls method_5702 with the block centre. When field_1761 is non-null, it
                    // then calls method_2896 with a hit on the field_11036 face; WAIT_FOR_TABLE
                    // follows either way.
                    client.field_1724.method_5702(class_2183.class_2184.field_9851, class_243.method_24953(p));
                    if (client.field_1761 != null) {
                         client.field_1761.method_2896(client.field_1724, class_1268.field_5808, new class_3965(class_243.method_24953(p), class_2350.field_11036, p, false));
                    }
                    state = State.WAIT_FOR_TABLE;
                    // After 25 ticks, WAIT_FOR_TABLE checks the screen once. If class_479 is not
                    // showing by then, the skill fails without retrying.
                    ticksWait = 25;
                } else {
                    state = State.FAILED;
                }
                break;

            case WAIT_FOR_TABLE:
                if (client.field_1755 instanceof class_479) {
                    LOGGER.info("Crafting Table opened successfully.");
                    state = State.OPEN_GUI; // Ready to move items
                } else {
                    LOGGER.error("Failed to open Crafting Table.");
                    state = State.FAILED;
                }
                break;

            case OPEN_GUI:
                if (client.field_1755 == null) {
                    // Opens a class_490 screen only when none is showing, then waits 10 ticks. A
                    // screen that is already open is used as it is.
                    client.method_1507(new class_490(client.field_1724));
                    ticksWait = 10;
                }
                state = State.MOVE_ITEMS;
                break;

            case MOVE_ITEMS:
                // Batches need both field_1761 and field_7512, whose sync id the clicks use.
                if (client.field_1761 == null || client.field_1724.field_7512 == null) {
                    state = State.FAILED;
                    return;
                }
                
                // Calculate batch size based on max possible crafts and remaining needed
                
                // Get current inventory to check what we can make
                Map<String, Integer> invSnapBatch = RecipeCalculator.getAvailableItems(client.field_1724.method_31548());
                // maxPossible is recomputed from a fresh snapshot before each batch, so
                // ingredients spent by earlier batches lower it.
                int maxPossible = RecipeCalculator.calculateMaxCraftable(targetRecipe.comp_1933(), invSnapBatch);
                
                // e.g. remainingCrafts 10 and maxPossible 3 gives a batch of 3. A later pass may
                // compute 0, which ends early through CLOSE_GUI.
                int batchSize = Math.min(remainingCrafts, maxPossible);
                
                // Cap at 64 crafts per batch
                batchSize = Math.min(batchSize, 64); 

                if (batchSize > 0) {
                    LOGGER.info("Crafting Batch: " + batchSize + " (Remaining total: " + remainingCrafts + ")");
                    
                    // Each recipe click fills the grid for one craft of the recipe
                    for (int i = 0; i < batchSize; i++) {
                        // All method_2912 calls of a batch are issued in the same tick, with the
                        // same sync id and recipe.
                        client.field_1761.method_2912(client.field_1724.field_7512.field_7763, targetRecipe, false);
                    }
                    
                    // remainingCrafts falls by the requested batch before anything is verified.
                    // The real outcome is judged only by the count check in CLOSE_GUI.
                    remainingCrafts -= batchSize;
                    ticksWait = 25; // Wait for server sync
                    state = State.COLLECT_RESULT;
                } else {
                     LOGGER.info("Batch size is 0 (MaxPossible=" + maxPossible + ", Remaining=" + remainingCrafts + "). Finishing.");
                     state = State.CLOSE_GUI;
                }
                break;

            case COLLECT_RESULT:
                if (client.field_1724.field_7512 != null) {
                    // Clicks slot 0 with field_7794 once per batch, whatever the batch size.
                    client.field_1761.method_2906(client.field_1724.field_7512.field_7763, 0, 0, class_1713.field_7794, client.field_1724);
                }
                // This 20-tick wait applies to whichever state comes next.
                ticksWait = 20;
                
                if (remainingCrafts > 0) {
                    state = State.MOVE_ITEMS;
                } else {
                    state = State.CLOSE_GUI;
                }
                break;

            case CLOSE_GUI:
                // The screen is closed and the recount taken in the same tick.
                client.field_1724.method_7346();
                
                finalCount = countItem(client, targetItemName);
                LOGGER.info("Final count for " + targetItemName + ": " + finalCount);

                // Only a strict increase is required, not the full quantity; e.g. 0 -> 4 passes
                // even when 8 were asked for.
                if (finalCount > initialCount) {
                    LOGGER.info("Crafting verification PASSED.");
                    state = State.FINISHED;
                } else {
                    LOGGER.error("Crafting verification FAILED (Item count did not increase).");
                    state = State.FAILED;
                }
                break;
        }
    }

    /**
     * Sums stack sizes over every slot index below method_5439. An id matches when it equals the
     * name or ends with ":" plus it, so "oak_planks" and "minecraft:oak_planks" both match
     * "minecraft:oak_planks".
     */
    private int countItem(class_310 client, String targetName) {
        int count = 0;
        if (client.field_1724 == null) return 0;
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
                if (id.equals(targetName) || id.endsWith(":" + targetName)) {
                     count += stack.method_7947();
                }
            }
        }
        return count;
    }

    /**
     * Scans a (2*radius+1)^3 cube around method_24515, which is 1331 positions for radius 5. It
     * returns the first match in x, then y, then z order, not the closest one, and null when there
     * is none.
     */
    private class_2338 findNearbyTable(class_310 client, int radius) {
        class_2338 center = client.field_1724.method_24515();
        for(int x=-radius; x<=radius; x++) {
            for(int y=-radius; y<=radius; y++) {
                for(int z=-radius; z<=radius; z++) {
                    class_2338 p = center.method_10069(x,y,z);
                    if(client.field_1687.method_8320(p).method_26204() == class_2246.field_9980) {
                        return p;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * The suffix starts at the first underscore: "jungle_planks" gives "_planks", while
     * "dark_oak_planks" gives "_oak_planks". Names without an underscore get no variant.
     */
    private Optional<class_8786<class_3955>> findVariantRecipe(class_310 client, String originalItem, Map<String, Integer> inv) {
         // Basic variant matching: check if recipe output contains the suffix of original item
         // e.g. original "jungle_planks", try "*_planks"
         if (!originalItem.contains("_")) return Optional.empty();
         String suffix = originalItem.substring(originalItem.indexOf("_"));
         
         class_1863 rm = client.field_1687.method_8433();
         List<class_8786<class_3955>> recipes = rm.method_30027(class_3956.field_17545);
         
         for (class_8786<class_3955> entry : recipes) {
             class_1799 output = entry.comp_1933().method_8110(client.field_1687.method_30349());
             class_2960 outId = class_7923.field_41178.method_10221(output.method_7909());
             // The namespace is stripped so the output path can be compared with a bare item name.
             String minimalId = outId.toString().contains(":") ? outId.toString().split(":")[1] : outId.toString();
             
             if (minimalId.endsWith(suffix) && !minimalId.equals(originalItem)) {
                 // It's a variant (e.g. Oak Planks vs Jungle Planks). 
                 // Is it craftable?
                 if (RecipeCalculator.canCraft(entry.comp_1933(), inv)) {
                     LOGGER.info("Variant candidate found: " + minimalId);
                     // The first craftable variant in the recipe manager's list order wins.
                     return Optional.of(entry);
                 }
             }
         }
         return Optional.empty();
    }

    /**
     * Collects every recipe whose output id matches, then returns the first that is craftable and
     * passes method_14878. Failing that it returns the first craftable one, and failing that the
     * first match.
     */
    private Optional<class_8786<class_3955>> findRecipe(class_310 client, String itemId, Map<String, Integer> inv) {
        class_1863 rm = client.field_1687.method_8433();
        List<class_8786<class_3955>> recipes = rm.method_30027(class_3956.field_17545);

        // 1. Collect all recipes that match the target item ID
        List<class_8786<class_3955>> candidates = new ArrayList<>();
        for (class_8786<class_3955> entry : recipes) {
            class_1799 result = entry.comp_1933().method_8110(client.field_1687.method_30349());
            String rId = class_7923.field_41178.method_10221(result.method_7909()).toString();
            // Uses the same equals-or-":"-suffix rule as countItem.
            if (rId.equals(itemId) || rId.endsWith(":" + itemId)) {
                candidates.add(entry);
            }
        }

        if (candidates.isEmpty()) return Optional.empty();

        // 2. Pick by preference:
        // Return first Craftable+Unlocked. Else first Craftable. Else first candidate.

        Optional<class_8786<class_3955>> craftableMatch = Optional.empty();

        for (class_8786<class_3955> entry : candidates) {
            boolean canCraft = RecipeCalculator.canCraft(entry.comp_1933(), inv);
            
            if (canCraft) {
                // method_14878 is queried only for craftable candidates.
                boolean unlocked = client.field_1724.method_3130().method_14878(entry);
                
                if (unlocked) {
                    return Optional.of(entry); // Found a craftable & unlocked one! Return immediately.
                }
                
                if (craftableMatch.isEmpty()) {
                    craftableMatch = Optional.of(entry); // Hold onto first craftable as fallback
                }
            }
        }
        
        if (craftableMatch.isPresent()) return craftableMatch;
        // With matches but none craftable, this still returns a recipe, so FIND_RECIPE sees an
        // uncraftable one and tries variants.
        return Optional.of(candidates.get(0)); // Ultimate fallback
    }

    @Override
    public void stop(class_310 client) {
        // FAILED is kept, so a failure is not overwritten. Any other state, even one mid-craft,
        // becomes FINISHED.
        if (state != State.FAILED) state = State.FINISHED;
    }

    @Override
    public boolean isFinished() {
        return state == State.FINISHED || state == State.FAILED;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        if (state == State.FAILED) {
            json.addProperty("status", "failed"); 
            // Failure reports both counts; e.g. "Verified: 3 -> 3".
            json.addProperty("error", "Crafting failed (Verified: " + initialCount + " -> " + finalCount + ")");
        } else {
             json.addProperty("crafted_item", targetItemName);
             // This counts requested crafts, not verified items.
             json.addProperty("quantity", quantity - remainingCrafts);
        }
        return json;
    }

    @Override
    public String getResult() {
        // Every state except FAILED, including unfinished ones, reads as SUCCESS.
        return state == State.FAILED ? "FAILURE" : "SUCCESS"; 
    }
}
