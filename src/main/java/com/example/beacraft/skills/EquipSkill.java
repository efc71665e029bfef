/*
 * Moves the first inventory stack that matches the "item" query into the main hand, the offhand or
 * an armor slot, as chosen by "destination". start only stores the parameters. The first tick that
 * finds the player with no other screen open does all the work and sets finished. It either
 * changes the selected hotbar index or issues slot clicks on the player's own handler. Failures
 * are reported through result, and the feedback does not include it.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EquipSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-equip");

    /**
     * The only completion signal. Every path through tick sets it, except the wait for the timer
     * and the screen-closing step.
     */
    private boolean finished = false;
    /**
     * Ticks left to wait before tick acts again; set only after closing a screen.
     */
    private int timer = 0;

    private String itemQuery;
    private String destination; // "mainhand", "offhand", "armor"
    /**
     * tick overwrites this only on the failure paths; start leaves it unchanged.
     */
    private String result = "SUCCESS";

    @Override
    public void start(JsonObject params, class_310 client) {
        this.itemQuery = params.has("item") ? params.get("item").getAsString() : null;
        // A missing destination defaults to mainhand.
        this.destination = params.has("destination") ? params.get("destination").getAsString() : "mainhand";
        this.timer = 0;
        this.finished = false;
        LOGGER.info("Starting EquipSkill. Item: " + itemQuery + ", Dest: " + destination);
    }

    @Override
    public void tick(class_310 client) {
        // Does nothing until a player exists, so the skill can wait indefinitely.
        if (finished || client.field_1724 == null)
            return;

        if (timer > 0) {
            timer--;
            return;
        }

        try {
            // The clicks below use field_7498's syncId. When field_7512 differs, method_7346 is
            // called, then tick waits 5 ticks and checks again.
            if (client.field_1724.field_7512 != client.field_1724.field_7498) {
                client.field_1724.method_7346();
                timer = 5;
                return;
            }

            class_1723 handler = client.field_1724.field_7498;
            // Passed to every slot click below.
            int syncId = handler.field_7763; // Should be 0

            // 1. Find Item Slot
            int foundSlot = -1;

            // Standard: 9-35 Inventory, 36-44 Hotbar, 45 Offhand, 5-8 Armor

            for (int i = 9; i <= 45; i++) {
                // The scan covers 9 to 45, so an item already in the offhand is found there, but
                // one in the armor slots is not.
                class_1799 s = handler.method_7611(i).method_7677();
                // Empty stacks are skipped. The first match in slot order wins, so 9–35 are
                // searched before the hotbar at 36–44 and before 45.
                if (!s.method_7960()) {
                    // The stack's registry id string is what SmartBlockMatcher.countsAs compares
                    // with the query.
                    String id = class_7923.field_41178.method_10221(s.method_7909()).toString();
                    if (SmartBlockMatcher.countsAs(id, itemQuery)) {
                        foundSlot = i;
                        break;
                    }
                }
            }

            // A miss ends the skill as FAILURE_ITEM_NOT_FOUND on this same tick.
            if (foundSlot == -1) {
                LOGGER.warn("Item " + itemQuery + " not found in inventory.");
                result = "FAILURE_ITEM_NOT_FOUND";
                finished = true;
                return;
            }

            LOGGER.info("Found " + itemQuery + " at slot " + foundSlot);

            // 2. Logic based on Destination
            if (destination.equalsIgnoreCase("mainhand")) {
                // A hotbar hit needs no clicks. For example, slot 40 gives hotbarSlot 4.
                if (foundSlot >= 36 && foundSlot <= 44) {
                    // Quick Switch
                    int hotbarSlot = foundSlot - 36;
                    LOGGER.info("Item in hotbar (" + hotbarSlot + "). Switching selection.");
                    // Sets the local index and hands a class_2868 built from it to method_52787.
                    client.field_1724.method_31548().field_7545 = hotbarSlot;
                    client.method_1562()
                            .method_52787(new class_2868(hotbarSlot));
                    finished = true;
                } else {
                    // Swap logic
                    int currentHotbarSlot = client.field_1724.method_31548().field_7545; // 0-8
                    // For example, selected index 2 gives handler slot 38.
                    int targetSlot = 36 + currentHotbarSlot;

                    LOGGER.info("Swapping slot " + foundSlot + " with hotbar " + targetSlot);

                    // Swap: Pick up source, Place at target, Pick up whatever was at target and
                    // place at source
                    client.field_1761.method_2906(syncId, foundSlot, 0, class_1713.field_7790, client.field_1724);
                    client.field_1761.method_2906(syncId, targetSlot, 0, class_1713.field_7790, client.field_1724);

                    // If cursor not empty (replaced item), put it back
                    if (!handler.method_34255().method_7960()) {
                        // The third click back on foundSlot happens only when method_34255 reports
                        // a non-empty stack after the first two clicks.
                        client.field_1761.method_2906(syncId, foundSlot, 0, class_1713.field_7790, client.field_1724);
                    }

                    finished = true;
                }

            } else if (destination.equalsIgnoreCase("armor")) {
                // Quick Move into armor
                LOGGER.info("Equipping armor via Quick Move");
                // This is a single click of type field_7794, so this code does not choose which
                // armor slot receives the item.
                client.field_1761.method_2906(syncId, foundSlot, 0, class_1713.field_7794, client.field_1724);
                finished = true;

            } else if (destination.equalsIgnoreCase("offhand")) {
                // Swap with Offhand (Slot 45)
                int targetSlot = 45;
                // A hit at 45 is already in the offhand, so no clicks are made.
                if (foundSlot == 45) {
                    finished = true; // Already there
                    return;
                }

                LOGGER.info("Swapping slot " + foundSlot + " with Offhand (45)");
                client.field_1761.method_2906(syncId, foundSlot, 0, class_1713.field_7790, client.field_1724);
                client.field_1761.method_2906(syncId, targetSlot, 0, class_1713.field_7790, client.field_1724);

                if (!handler.method_34255().method_7960()) {
                    client.field_1761.method_2906(syncId, foundSlot, 0, class_1713.field_7790, client.field_1724);
                }
                finished = true;

            } else {
                // The destination is compared ignoring case, so only these three words are
                // accepted.
                LOGGER.warn("Unknown destination: " + destination);
                result = "FAILURE_INVALID_ARGS";
                finished = true;
            }

        } catch (Exception e) {
            // Any exception ends the skill as FAILURE_EXCEPTION instead of retrying on later
            // ticks.
            LOGGER.error("Error in EquipSkill", e);
            result = "FAILURE_EXCEPTION";
            finished = true;
        }
    }

    @Override
    public void stop(class_310 client) {
        // Only marks the skill finished; clicks already issued are not undone.
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public JsonObject getFeedback() {
        // The message is fixed, whatever the outcome.
        JsonObject json = new JsonObject();
        json.addProperty("item", itemQuery);
        json.addProperty("destination", destination);
        json.addProperty("message", "Equip action finished");
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
