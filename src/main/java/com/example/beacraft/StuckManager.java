package com.example.beacraft;

import com.google.gson.JsonObject;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches for walking without moving: while the forward key is held and the player has moved less
 * than 0.1 block across the ground in 3 seconds, it jumps for a few ticks to get free. After three
 * tries in a row it stops the action and tells the client.
 */
public class StuckManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-stuck");

    /**
     * Each check covers 60 ticks of walking, and MAX_TRIES jumps are made before giving up.
     */
    private static final int CHECK_TICKS = 60; // 3 seconds at 20 ticks a second
    private static final int JUMP_TICKS = 5;
    private static final int MAX_TRIES = 3;

    /**
     * Position at the start of the current 3 second window.
     */
    private static class_243 lastPos = null;
    private static int walkTicks = 0;
    private static int jumpTimer = 0;
    private static int tries = 0;

    /**
     * Needs a player, because the new window starts from its current position. Unlike tick, this
     * does not check for one.
     */
    public static void reset(class_310 client) {
        if (jumpTimer > 0) {
            client.field_1690.field_1903.method_23481(false);
        }
        jumpTimer = 0;
        walkTicks = 0;
        tries = 0;
        lastPos = client.field_1724.method_19538();
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null)
            return;

        class_243 pos = client.field_1724.method_19538();

        // Jumping free: hold the key, then release it and start a new window.
        if (jumpTimer > 0) {
            jumpTimer--;
            if (jumpTimer == 0) {
                client.field_1690.field_1903.method_23481(false);
            }
            return;
        }

        if (!client.field_1690.field_1894.method_1434()) {
            // Not walking, so not stuck.
            walkTicks = 0;
            tries = 0;
            lastPos = pos;
            return;
        }

        // The count only grows while forward is held, because releasing it restarts the window.
        walkTicks++;
        if (walkTicks < CHECK_TICKS)
            return;

        // Across the ground only: jumping up and down in place is no progress.
        double dist = Math.hypot(pos.field_1352 - lastPos.field_1352, pos.field_1350 - lastPos.field_1350);
        walkTicks = 0;
        lastPos = pos;
        // Any progress clears tries, so only stuck windows in a row add up.
        if (dist >= 0.1) {
            tries = 0;
            return;
        }

        // tries counts jumps already made, so the fourth stuck window in a row stops the action.
        // Clearing it lets the next action start fresh.
        if (tries >= MAX_TRIES) {
            LOGGER.warn("Still stuck after " + MAX_TRIES + " tries at " + pos + ". Stopping action.");
            tries = 0;
            ActionManager.stop(true);
            notifyServer(pos);
            return;
        }

        tries++;
        LOGGER.info("Stuck at " + pos + ". Jumping (try " + tries + ").");
        client.field_1690.field_1903.method_23481(true);
        // Jump stays held for 5 ticks, and no stuck check runs during them.
        jumpTimer = JUMP_TICKS;
    }

    private static void notifyServer(class_243 pos) {
        JsonObject alert = new JsonObject();
        alert.addProperty("status", "INTERRUPTED");
        alert.addProperty("reason", "Stuck Detected");

        JsonObject event = new JsonObject();
        event.addProperty("type", "stuck_detected");

        JsonObject position = new JsonObject();
        position.addProperty("x", pos.field_1352);
        position.addProperty("y", pos.field_1351);
        position.addProperty("z", pos.field_1350);
        event.add("position", position);

        alert.add("event", event);
        ActionManager.broadcast(alert.toString());
    }
}
