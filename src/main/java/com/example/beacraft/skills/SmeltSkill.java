/*
 * Loads an already open class_3858 screen over several ticks: it collects any output from slot 2,
 * moves a matching input stack into slot 0 and a matching fuel stack into slot 1, then finishes.
 * start only checks that this screen is open and stores the two item names. tick advances step
 * from 0 to 3 and waits 10 ticks after each step that clicked something. The skill fails if the
 * screen stops being a class_3858 midway. Items are located with SmartBlockMatcher.countsAs over
 * handler slots from 3 up, and every outcome is reported through result.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3858;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmeltSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-smelt");
    private boolean finished = false;
    /**
     * step 0 collects output, 1 loads input, 2 loads fuel and 3 completes; timer holds how many
     * ticks to skip before the next step.
     */
    private int step = 0;
    private int timer = 0;
    private String inputItem;
    private String fuelItem;
    private String result = "SUCCESS";

    @Override
    public void start(JsonObject params, class_310 client) {
        // Fails immediately when the open handler is not a class_3858, and the item names are then
        // never stored.
        if (client.field_1724 == null || !(client.field_1724.field_7512 instanceof class_3858)) {
            LOGGER.warn("SmeltSkill failed: Furnace GUI not open.");
            result = "FAILURE_GUI_NOT_OPEN";
            finished = true;
            return;
        }

        // A missing key leaves the name null, and tick then skips that loading step instead of
        // failing.
        this.inputItem = params.has("input_item") ? params.get("input_item").getAsString() : null;
        this.fuelItem = params.has("fuel_item") ? params.get("fuel_item").getAsString() : null;
        this.step = 0;
        this.timer = 0;
        this.finished = false;
        
        LOGGER.info("Starting SmeltSkill. Input: " + inputItem + ", Fuel: " + fuelItem);
    }

    @Override
    public void tick(class_310 client) {
        // Once finished, later ticks do nothing.
        if (finished || client.field_1724 == null) return;
        if (!(client.field_1724.field_7512 instanceof class_3858)) {
            LOGGER.warn("GUI Closed unexpectedly.");
            result = "FAILURE_GUI_LOST";
            finished = true;
            return;
        }

        // Each tick while the timer is positive is used up here, so setting timer = 10 delays the
        // next step by 10 ticks.
        if (timer > 0) {
            timer--;
            return;
        }

        class_3858 handler = (class_3858) client.field_1724.field_7512;
        // The syncId of the open handler is passed with every click below.
        int syncId = handler.field_7763;

        try {
            switch (step) {
            case 0:
                // 1. Collect Output (Slot 2)
                class_1799 output = handler.method_7611(2).method_7677();
                if (!output.method_7960()) {
                    LOGGER.info("Collecting output: " + output.method_7909());
                    // The timer is set only when there was output to collect; with an empty slot 2
                    // the input step runs on the very next tick.
                    client.field_1761.method_2906(syncId, 2, 0, class_1713.field_7794, client.field_1724);
                    timer = 10;
                }
                step++;
                break;

            case 1:
                // 2. Put Input (Slot 0)
                if (inputItem != null) {
                    // CURSOR logic: Pick from inv, click slot 0.
                    
                    int slotToMove = findSlotWithItem(handler, inputItem);
                    if (slotToMove != -1) {
                        LOGGER.info("Moving " + inputItem + " from " + slotToMove + " to Input (0)");
                        // Pick-up-then-place sequence: the first click lifts the found stack onto
                        // the cursor and the second clicks input slot 0. If the cursor still holds
                        // something after that, a third click returns it to slotToMove.
                        client.field_1761.method_2906(syncId, slotToMove, 0, class_1713.field_7790, client.field_1724);
                        
                        // If input not empty, we might need to swap
                        client.field_1761.method_2906(syncId, 0, 0, class_1713.field_7790, client.field_1724);
                        // Put back whatever was in 0 if not empty
                        class_1799 cursor = client.field_1724.field_7512.method_34255();
                        if(!cursor.method_7960()) {
                             client.field_1761.method_2906(syncId, slotToMove, 0, class_1713.field_7790, client.field_1724);
                        }
                        timer = 10;
                    } else {
                        LOGGER.warn("Input item " + inputItem + " not found in inventory.");
                        // If we can't find it, don't retry forever: fail.
                        result = "FAILURE_ITEM_NOT_FOUND";
                        // Fails the whole skill rather than moving on to fuel, so fuel is never
                        // loaded when the input is missing.
                        finished = true; 
                        return;
                    }
                }
                step++;
                break;

            case 2:
                // 3. Put Fuel (Slot 1)
                if (fuelItem != null) {
                    int slotToMove = findSlotWithItem(handler, fuelItem);
                    if (slotToMove != -1) {
                        LOGGER.info("Moving " + fuelItem + " from " + slotToMove + " to Fuel (1)");
                        // Uses the same three-click pattern as the input step, aimed at fuel slot
                        // 1 instead.
                        client.field_1761.method_2906(syncId, slotToMove, 0, class_1713.field_7790, client.field_1724);
                        client.field_1761.method_2906(syncId, 1, 0, class_1713.field_7790, client.field_1724);
                        // Put back if something was in fuel
                        class_1799 cursor = client.field_1724.field_7512.method_34255();
                        if(!cursor.method_7960()) {
                             client.field_1761.method_2906(syncId, slotToMove, 0, class_1713.field_7790, client.field_1724);
                        }
                        timer = 10;
                    } else {
                        LOGGER.warn("Fuel item " + fuelItem + " not found in inventory.");
                        result = "FAILURE_ITEM_NOT_FOUND";
                        finished = true;
                        return;
                    }
                }
                step++;
                break;

            case 3:
                // 4. Setup done; smelting continues in the background.
                LOGGER.info("Smelting setup complete.");
                // Finishing here only means the slots were loaded; nothing waits for the smelting
                // itself.
                finished = true;
                break;
            }
        } catch (Exception e) {
            // Any exception from a step, such as calling through a null client.field_1761, ends
            // the skill with FAILURE_EXCEPTION instead of escaping from tick.
            LOGGER.error("Error in SmeltSkill", e);
            result = "FAILURE_EXCEPTION";
            finished = true;
        }
    }

    /**
     * Returns the first handler slot index from 3 upward whose full registry id countsAs itemId,
     * or -1 if none matches. For example, with slot 3 empty and slot 5 holding a match, it returns
     * 5.
     */
    private int findSlotWithItem(class_3858 handler, String itemId) {
        // handler slots include the furnace slots too.
        // 0: Input, 1: Fuel, 2: Output.
        // Player inv starts at 3.
        
        for (int i = 3; i < handler.field_7761.size(); i++) {
            class_1799 s = handler.method_7611(i).method_7677();
            if (!s.method_7960()) {
                String id = class_7923.field_41178.method_10221(s.method_7909()).toString();
                // Use SmartBlockMatcher
                if (SmartBlockMatcher.countsAs(id, itemId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Stopping leaves result unchanged, so a stopped run still reports whatever result was last
     * set.
     */
    @Override
    public void stop(class_310 client) {
        // Just stop.
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("input", inputItem);
        json.addProperty("fuel", fuelItem);
        json.addProperty("message", "Smelting setup finished");
        return json;
    }
    
    @Override
    public String getResult() {
        return result;
    }
}
