/*
 * Picks the highest-scoring edible stack, brings it into the selected hotbar slot, then holds
 * field_1904 pressed for 35 ticks before releasing it. tick walks through step 0 (choose and
 * move), step 1 (press) and step 2 (count down, pressing again if needed), with timer delaying
 * each step change. An exception or stop releases the key so it is not left pressed. result is
 * FAILURE_NO_FOOD when no slot qualifies.
 */
package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EatSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-eat");
    private boolean finished = false;
    private int timer = 0;
    /**
     * Counts down inside step 2, separately from timer, which stays 0 during the eating wait.
     */
    private int eatTimer = 0;
    private int step = 0;
    private String result = "SUCCESS";

    @Override
    public void start(JsonObject params, class_310 client) {
        this.step = 0;
        this.timer = 0;
        this.eatTimer = 0;
        this.finished = false;
        this.result = "SUCCESS";
        LOGGER.info("Starting EatSkill.");
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null) return;
        
        if (timer > 0) {
            timer--;
            return;
        }

        try {
            switch (step) {
                case 0: // Find best food
                    int bestFoodSlot = findBestFoodSlot(client);
                    if (bestFoodSlot == -1) {
                        LOGGER.warn("No suitable food found in inventory.");
                        this.result = "FAILURE_NO_FOOD";
                        finished = true;
                        return;
                    }
                    
                    LOGGER.info("Found best food at slot " + bestFoodSlot);

                    // Swap preparation: ensure food is in hotbar
                    if (bestFoodSlot >= 36 && bestFoodSlot <= 44) {
                        // Already in hotbar
                        int hotbarSlot = bestFoodSlot - 36;
                        // Slots 36 to 44 map to index 0 to 8; e.g. slot 40 gives 4. That index is
                        // set locally and sent in a class_2868 only when it differs from the
                        // current one.
                        if (client.field_1724.method_31548().field_7545 != hotbarSlot) {
                            client.field_1724.method_31548().field_7545 = hotbarSlot;
                            client.method_1562().method_52787(new class_2868(hotbarSlot));
                        }
                    } else {
                        // Move to the currently selected hotbar slot
                        int currentHotbarSlot = client.field_1724.method_31548().field_7545;
                        // e.g. selected index 2 gives handler slot 38.
                        int targetSlot = 36 + currentHotbarSlot;
                        
                        // Pick up the food, put it in the target slot, put any swapped-out item back
                        int syncId = client.field_1724.field_7498.field_7763;
                        // Three field_7790 clicks: pick from the source, place into the target,
                        // and, if method_34255 is still non-empty, place that stack back into the
                        // source, so the two slots swap.
                        client.field_1761.method_2906(syncId, bestFoodSlot, 0, class_1713.field_7790, client.field_1724); // Pick
                        client.field_1761.method_2906(syncId, targetSlot, 0, class_1713.field_7790, client.field_1724); // Put
                        if (!client.field_1724.field_7498.method_34255().method_7960()) {
                            client.field_1761.method_2906(syncId, bestFoodSlot, 0, class_1713.field_7790, client.field_1724); // Put back
                        }
                    }
                    
                    // Step 1 reads the moved slot 5 ticks later.
                    this.timer = 5; // Wait for slot update
                    this.step = 1;
                    break;

                case 1: // Start Eating
                    LOGGER.info("Starting to eat...");
                    client.field_1690.field_1904.method_23481(true);
                    // Step 2 counts these 35 ticks down, one per tick.
                    this.eatTimer = 35; // Minecraft eating takes ~32 ticks
                    this.step = 2;
                    break;

                case 2: // Wait for eating to finish
                    if (eatTimer > 0) {
                        eatTimer--;
                        // Keep the use key held in case it was released
                        if (!client.field_1690.field_1904.method_1434()) {
                            client.field_1690.field_1904.method_23481(true);
                        }
                        return;
                    }
                    
                    LOGGER.info("Finished eating.");
                    // Finishing does not check whether anything was eaten, so result stays
                    // SUCCESS.
                    client.field_1690.field_1904.method_23481(false);
                    finished = true;
                    break;
            }
        } catch (Exception e) {
            LOGGER.error("Error in EatSkill", e);
            // Releases the key so a failure mid-eat does not leave it pressed.
            client.field_1690.field_1904.method_23481(false);
            this.result = "FAILURE_EXCEPTION";
            finished = true;
        }
    }

    /**
     * Scans handler slots 9 to 45, stopping early if the handler has fewer slots, and returns -1
     * when nothing qualifies. Slot 45 lies outside 36 to 44, so step 0 swaps it into the selected
     * slot.
     */
    private int findBestFoodSlot(class_310 client) {
        int bestSlot = -1;
        int bestScore = Integer.MIN_VALUE;
        
        class_1723 handler = client.field_1724.field_7498;
        
        for (int i = 9; i <= 45; i++) { // Main inventory, hotbar, and offhand
            if (i >= handler.field_7761.size()) break;
            class_1799 stack = handler.method_7611(i).method_7677();
            if (stack.method_7960()) continue;
            
            // A stack qualifies when method_57824(field_50075) is non-null, or when its item is
            // field_8367 or field_8463.
            boolean isFood = stack.method_57824(class_9334.field_50075) != null;
            // Golden apples count as edible too
            if (!isFood && stack.method_7909() != class_1802.field_8367 && stack.method_7909() != class_1802.field_8463) {
                continue;
            }
            
            int score = getFoodScore(stack);
            // A strict comparison keeps the first slot on ties; bestScore starts below every
            // score, so a -10 last-resort item is still picked when nothing scores higher.
            if (score > bestScore) {
                bestScore = score;
                bestSlot = i;
            }
        }
        
        return bestSlot;
    }

    private int getFoodScore(class_1799 stack) {
        class_1792 item = stack.method_7909();
        // Checks run top to bottom and the first match wins; e.g. an id containing "cooked" and
        // "chicken" returns 600 before the plain "cooked" rule. Anything uncovered scores 100.
        String id = class_7923.field_41178.method_10221(item).toString();
        
        // Scoring priority
        if (item == class_1802.field_8367) return 1000; // Enchanted golden apple
        if (item == class_1802.field_8463) return 900; // Golden apple
        if (item == class_1802.field_8071) return 800; // Golden carrot
        if (id.contains("cooked") && (id.contains("beef") || id.contains("pork") || id.contains("mutton") || id.contains("chicken"))) return 600;
        if (id.contains("cooked")) return 550; // Other cooked food
        if (item == class_1802.field_8229) return 500; 
        if (item == class_1802.field_8512) return 450;
        // Only ids without "cooked" reach this rule, since any "cooked" id has already returned.
        if (id.contains("beef") || id.contains("pork")) return 400; // Raw meats
        if (item == class_1802.field_8179) return 300;
        if (item == class_1802.field_8279) return 250;
        if (item == class_1802.field_8497) return 200;
        if (item == class_1802.field_8511 || item == class_1802.field_8680) return -10; // Last resort
        
        return 100; // Default for other food
    }

    @Override
    public void stop(class_310 client) {
        // Releases the key before finishing, so a stop mid-eat does not leave it pressed.
        client.field_1690.field_1904.method_23481(false);
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        // The same message is sent whatever result holds.
        json.addProperty("message", "Finished eating");
        return json;
    }
}
