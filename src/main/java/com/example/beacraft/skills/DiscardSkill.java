/*
 * Drops every stack whose id SmartBlockMatcher.countsAs accepts for the "item" query, one stack
 * per action with a 5-tick pause between drops. It stops when a full scan finds nothing more. Each
 * tick first makes sure field_7512 is field_7498, closing any other handler, and then scans slots
 * 9 to 44 of field_7498. result becomes FAILURE_ITEM_NOT_FOUND when a named item was never
 * dropped, and FAILURE_EXCEPTION on any exception.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscardSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-discard");
    private boolean finished = false;
    private int timer = 0;
    private String result = "SUCCESS";
    
    private String itemQuery;
    private boolean discardedAny = false;

    @Override
    public void start(JsonObject params, class_310 client) {
        // A missing "item" leaves itemQuery null, and it is passed to countsAs unchanged.
        this.itemQuery = params.has("item") ? params.get("item").getAsString() : null;
        this.timer = 0;
        this.finished = false;
        this.discardedAny = false;
        LOGGER.info("Starting DiscardSkill. Item: " + itemQuery);
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null) return;
        
        if (timer > 0) {
            timer--;
            return;
        }

        try {
            // Close any open GUIs to avoid sync issues
            if (client.field_1724.field_7512 != client.field_1724.field_7498) {
                // The next scan runs 5 ticks later, once field_7512 matches field_7498.
                client.field_1724.method_7346();
                timer = 5;
                return;
            }

            class_1723 handler = client.field_1724.field_7498;
            int syncId = handler.field_7763;
            
            boolean foundAny = false;
            
            // Scan player inventory (Hotbar + Main, excluding armor and offhand)
            for (int i = 9; i <= 44; i++) {
                class_1799 s = handler.method_7611(i).method_7677();
                if (s.method_7960()) continue;
                
                String id = class_7923.field_41178.method_10221(s.method_7909()).toString();
                if (SmartBlockMatcher.countsAs(id, itemQuery)) {
                    LOGGER.info("Discarding " + id + " from slot " + i);
                    // Throw action with button 1 drops the whole stack
                    client.field_1761.method_2906(syncId, i, 1, class_1713.field_7795, client.field_1724);
                    foundAny = true;
                    discardedAny = true;
                    timer = 5; // Small delay between discards
                    return; // One stack per tick to prevent flooding/sync issues
                }
            }
            
            // Every find returns early, so reaching here means a full scan matched nothing.
            if (!foundAny) {
                LOGGER.info("No more " + itemQuery + " found to discard.");
                // discardedAny carries across ticks, so dropping at least one stack keeps SUCCESS.
                // A null query never produces this failure.
                if (itemQuery != null && !discardedAny) {
                    result = "FAILURE_ITEM_NOT_FOUND";
                }
                finished = true;
            }
            
        } catch (Exception e) {
            LOGGER.error("Error in DiscardSkill", e);
            result = "FAILURE_EXCEPTION";
            finished = true;
        }
    }

    @Override
    public void stop(class_310 client) {
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("item", itemQuery);
        // The feedback is the same whatever result holds.
        json.addProperty("message", "Discard complete");
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
