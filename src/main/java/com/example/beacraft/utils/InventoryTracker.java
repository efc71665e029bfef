/*
 * Measures how many items matching a query the player has gained since this object was created.
 * The constructor stores a count of matching stacks in field_7547, and each tick recounts and
 * compares with that snapshot until the gain reaches targetCount. After that, tick returns at once
 * and isFinished stays true. Matching passes the method_12832 value of each stack's registry id to
 * SmartBlockMatcher.countsAs.
 */
package com.example.beacraft.utils;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InventoryTracker {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-tracker");
    
    private final String query;
    private final int targetCount;
    private int initialCount = 0;
    private int currentCollected = 0;
    private boolean isFinished = false;

    public InventoryTracker(class_310 client, String query, int targetCount) {
        this.query = query;
        this.targetCount = targetCount;
        
        // Snapshot initial state
        this.initialCount = countItems(client);
        this.currentCollected = 0;
        this.isFinished = false;
        
        LOGGER.info("[InventoryTracker] Initialized for '" + query + "'. Initial Count: " + initialCount + ", Target Delta: " + targetCount);
    }

    public void tick(class_310 client) {
        if (isFinished) return;

        // The gain is the difference from the snapshot, clamped at 0. For example, an initial 10
        // that drops to 7 gives 0, while a rise to 15 gives 5.
        int currentTotal = countItems(client);
        
        // We calculate gained items.
        // Note: This simple delta approach assumes we ONLY gain items.
        // If we throw items away or craft, this breaks. 
        // But for "Collect" tasks (mining/picking up), it works well.
        currentCollected = Math.max(0, currentTotal - initialCount);

        // Log occasionally
        if (client.field_1724 != null && client.field_1724.field_6012 % 20 == 0) {
             // Logs only when client.field_1724.field_6012 is divisible by 20.
             LOGGER.info("[InventoryTracker] " + query + ": " + currentCollected + "/" + targetCount + " (Total: " + currentTotal + ")");
        }

        // A targetCount of 0 or less finishes on the first tick, because currentCollected is never
        // negative.
        if (currentCollected >= targetCount) {
            isFinished = true;
            LOGGER.info("[InventoryTracker] Goal Reached! Collected " + currentCollected + " " + query);
        }
    }

    public boolean isFinished() {
        return isFinished;
    }

    public int getCollectedCount() {
        return currentCollected;
    }
    
    public int getInitialCount() {
        return initialCount;
    }

    private int countItems(class_310 client) {
        if (client.field_1724 == null) return 0;
        
        int count = 0;
        for (int i = 0; i < client.field_1724.method_31548().field_7547.size(); i++) {
            class_1799 stack = client.field_1724.method_31548().field_7547.get(i);
            if (!stack.method_7960()) {
                String itemId = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
                if (SmartBlockMatcher.countsAs(itemId, query)) {
                    // Sums method_7947 over the matching stacks instead of counting the stacks.
                    count += stack.method_7947();
                }
            }
        }
        // Only the main inventory is counted, not armor or offhand.
        return count;
    }
}
