/*
 * start validates and records the chest position, mode, item query and count. tick then runs a
 * state machine one step per tick: click the chest, wait up to 20 ticks for a class_1707 screen,
 * repeatedly find a matching slot with findMatchingSlot and quick-move it, then close the screen
 * and pick the result. The timer field pauses the machine between moves. moved is the one tally
 * shared by the move step, the final result and getFeedback. Any mode other than exactly "store"
 * behaves as retrieve.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the chest at x/y/z, shift-clicks matching stacks from the player's part into the chest
 * ("store") or from the chest into the player's part ("retrieve"), one stack every few ticks,
 * then closes it.
 */
public class ContainerSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-container");

    private enum State {
        OPEN_CHEST,
        WAIT_FOR_GUI,
        MOVE_ITEMS,
        CLOSE_GUI,
        FINISHED
    }

    private State state = State.OPEN_CHEST;
    private class_2338 chestPos;
    private String mode;
    private String itemQuery;
    /**
     * Items still wanted; each quick move takes a whole stack, so the last one can move more.
     */
    private int count;
    private int moved = 0;
    /**
     * Ticks to skip before the state machine runs again; set to 2 after each move.
     */
    private int timer = 0;
    /**
     * Ticks left to wait for the screen, set when the chest is clicked.
     */
    private int waitTicks = 0;
    private String result = "SUCCESS";

    @Override
    public void start(JsonObject params, class_310 client) {
        this.mode = params.has("mode") ? params.get("mode").getAsString() : "store";
        this.itemQuery = params.has("item") ? params.get("item").getAsString() : null;

        // A missing item shows up here as a null itemQuery, since mode and item were read first.
        if (!params.has("x") || !params.has("y") || !params.has("z") || itemQuery == null) {
            LOGGER.error("ContainerSkill missing x/y/z or item params");
            result = "FAILURE_MISSING_ARGS";
            state = State.FINISHED;
            return;
        }

        this.chestPos = new class_2338(params.get("x").getAsInt(), params.get("y").getAsInt(), params.get("z").getAsInt());
        // Without a count every matching stack is moved.
        this.count = params.has("count") ? params.get("count").getAsInt() : Integer.MAX_VALUE;
        this.moved = 0;
        this.timer = 0;
        this.state = State.OPEN_CHEST;
        LOGGER.info("Starting ContainerSkill (" + mode + ") for " + itemQuery + " at " + chestPos);
    }

    @Override
    public void tick(class_310 client) {
        if (state == State.FINISHED)
            return;
        if (client.field_1724 == null || client.field_1687 == null)
            return;

        // While timer is positive the whole tick is skipped. With timer = 2, a move happens on one
        // tick, the next two ticks are skipped, and the next move comes on the third tick after.
        if (timer > 0) {
            timer--;
            return;
        }

        switch (state) {
            case OPEN_CHEST:
                // Right click the chest's top face, as InteractBlockSkill does.
                class_3965 hitResult = new class_3965(
                        new class_243(chestPos.method_10263() + 0.5, chestPos.method_10264() + 0.5, chestPos.method_10260() + 0.5),
                        class_2350.field_11036, chestPos, false);
                // The click only asks for the screen; whether it opens is checked in the following
                // ticks.
                client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hitResult);
                waitTicks = 20; // The server opens the screen within a second or not at all
                state = State.WAIT_FOR_GUI;
                break;

            case WAIT_FOR_GUI:
                // The screen check runs before the countdown, so a screen that appears on the 20th
                // waiting tick still counts; otherwise the 20th tick without it fails.
                if (client.field_1724.field_7512 instanceof class_1707) {
                    state = State.MOVE_ITEMS;
                } else if (--waitTicks <= 0) {
                    LOGGER.warn("Chest GUI did not open at " + chestPos);
                    result = "FAILURE_GUI_NOT_OPEN";
                    state = State.FINISHED;
                }
                break;

            case MOVE_ITEMS:
                // Checked on every move tick. If the screen closes midway, result becomes
                // FAILURE_GUI_LOST even when items were already moved, and moved still reports
                // them.
                if (!(client.field_1724.field_7512 instanceof class_1707)) {
                    LOGGER.warn("GUI Closed unexpectedly.");
                    result = "FAILURE_GUI_LOST";
                    state = State.FINISHED;
                    return;
                }
                class_1707 handler = (class_1707) client.field_1724.field_7512;
                // A count of 0 closes the chest on the first move tick with
                // FAILURE_ITEM_NOT_FOUND, since moved already meets count and nothing was moved.
                if (moved >= count) {
                    state = State.CLOSE_GUI;
                    return;
                }

                // Chest part is 0 to rows*9-1, the player's part follows it.
                int chestSlots = handler.method_17388() * 9;
                // store scans the player's part and retrieve scans the chest part. With 3 rows
                // chestSlots is 27, so store searches from 27 up to the slot list's size and
                // retrieve searches 0 to 26.
                boolean store = mode.equals("store");
                int from = store ? chestSlots : 0;
                int to = store ? handler.field_7761.size() : chestSlots;

                int slot = findMatchingSlot(handler, from, to);
                if (slot == -1) {
                    // None left
                    state = State.CLOSE_GUI;
                    return;
                }

                // Stack sizes are read right before and right after the quick-move click, so
                // progress is measured only from what the local handler shows at once.
                int before = handler.method_7611(slot).method_7677().method_7947();
                client.field_1761.method_2906(handler.field_7763, slot, 0, class_1713.field_7794, client.field_1724);
                int after = handler.method_7611(slot).method_7677().method_7947();
                if (after >= before) {
                    // Nothing moved: the other side is full.
                    LOGGER.info("No room left for " + itemQuery);
                    state = State.CLOSE_GUI;
                    return;
                }
                // The whole difference is added: with count 10, a stack of 64 makes moved 64, and
                // the next move tick closes the chest.
                moved += before - after;
                LOGGER.info("Moved " + (before - after) + " from slot " + slot + " (" + moved + " total)");
                timer = 2; // One stack every few ticks
                break;

            case CLOSE_GUI:
                // Reached after count is met, no match is left or no room is found; a screen lost
                // midway skips this step and goes straight to FINISHED.
                client.field_1724.method_7346();
                // Any moved item means SUCCESS, even short of count. None moved gives
                // FAILURE_ITEM_NOT_FOUND, also when the first move found no room.
                result = moved > 0 ? "SUCCESS" : "FAILURE_ITEM_NOT_FOUND";
                state = State.FINISHED;
                break;
        }
    }

    /**
     * Returns the first slot in [from, to) whose stack counts as the item, or -1.
     */
    private int findMatchingSlot(class_1707 handler, int from, int to) {
        // Empty stacks are skipped and the first match wins, so stacks are taken from the lowest
        // index upward.
        for (int i = from; i < to; i++) {
            class_1799 s = handler.method_7611(i).method_7677();
            if (!s.method_7960()) {
                // The item's id string is what SmartBlockMatcher.countsAs compares with the query.
                String id = class_7923.field_41178.method_10221(s.method_7909()).toString();
                if (SmartBlockMatcher.countsAs(id, itemQuery)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void stop(class_310 client) {
        // Only ends the state machine: the chest screen is left as it is and result is unchanged.
        state = State.FINISHED;
    }

    @Override
    public boolean isFinished() {
        return state == State.FINISHED;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("mode", mode);
        json.addProperty("item", itemQuery);
        json.addProperty("moved", moved);
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
