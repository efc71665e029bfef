package com.example.beacraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The "Black Box" recorder.
 * 1. Captures death details (Pos, Cause, Inventory).
 * 2. Waits 4 seconds using DEAD_WAITING state.
 * 3. Auto-Respawns.
 * 4. Sends structured Death Report to Client.
 */
public class DeathManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-death");

    private enum State {
        ALIVE,
        DEAD_WAITING, // Player is dead, waiting 4s before respawning
        RESPAWNING // Request sent, waiting for server
    }

    private static State currentState = State.ALIVE;
    private static int timer = 0;

    // Captured Data
    private static class_243 lastDeathPos = null;
    private static String lastDimension = "";
    private static String lastKiller = "Unknown";
    private static List<String> lastLostItems = new ArrayList<>();
    private static long lastDeathTime = 0;

    public static void reset() {
        currentState = State.ALIVE;
        timer = 0;
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null)
            return;

        switch (currentState) {
            case ALIVE:
                // Check for death
                if (client.field_1724.method_29504() || client.field_1724.method_6032() <= 0) {
                    LOGGER.info("Death Detected! Initializing Black Box Snapshot...");

                    // 1. Snapshot Data
                    snapshot(client);

                    // 2. Alert Client (Interruption Protocol)
                    JsonObject interruption = new JsonObject();
                    interruption.addProperty("status", "INTERRUPTED");
                    interruption.addProperty("reason", "Death Detected");

                    JsonObject eventData = new JsonObject();
                    eventData.addProperty("type", "death_detected");
                    eventData.addProperty("timestamp", System.currentTimeMillis() / 1000);

                    interruption.add("event", eventData);

                    ActionManager.broadcast(interruption.toString());

                    // 3. Lock Actions & start Cinematic Wait
                    ActionManager.stop(true); // Stop any other skill
                    currentState = State.DEAD_WAITING;
                    timer = 80; // 4 seconds @ 20tps
                }
                break;

            case DEAD_WAITING:
                if (timer > 0) {
                    timer--;
                } else {
                    // 4. Trigger Respawn
                    LOGGER.info("Cinematic wait over. Requesting Respawn...");
                    client.field_1724.method_7331();
                    currentState = State.RESPAWNING;
                    timer = 20;
                }
                break;

            case RESPAWNING:
                // Check if we are back
                if (client.field_1724.method_5805() && client.field_1724.method_6032() > 0) {
                    LOGGER.info("Respawn confirmed. Sending Death Report.");

                    // 5. Send final report
                    broadcastDeathEvent(client);

                    currentState = State.ALIVE;
                }
                break;
        }
    }

    private static void snapshot(class_310 client) {
        lastDeathPos = client.field_1724.method_19538();
        lastDimension = client.field_1687.method_27983().method_29177().toString();

        // Try identifying killer
        if (client.field_1724.method_6065() != null) {
            lastKiller = client.field_1724.method_6065().method_5477().getString();
        } else {
            lastKiller = "Unknown";
        }

        lastDeathTime = System.currentTimeMillis() / 1000;

        // Snapshot Inventory
        lastLostItems.clear();
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                // Use getName().getString() instead of translation key for readability
                lastLostItems.add(stack.method_7909().method_7848().getString() + " x" + stack.method_7947());
            }
        }
    }

    private static void broadcastDeathEvent(class_310 client) {
        JsonObject payload = new JsonObject();
        payload.addProperty("type", "death_event");
        payload.addProperty("timestamp", lastDeathTime);

        // Details
        JsonObject details = new JsonObject();
        details.addProperty("cause", lastKiller);

        JsonObject deathPos = new JsonObject();
        if (lastDeathPos != null) {
            deathPos.addProperty("x", lastDeathPos.field_1352);
            deathPos.addProperty("y", lastDeathPos.field_1351);
            deathPos.addProperty("z", lastDeathPos.field_1350);
        }
        details.add("death_pos", deathPos);

        details.addProperty("dimension", lastDimension);

        JsonArray lostItems = new JsonArray();
        for (String s : lastLostItems) {
            lostItems.add(s);
        }
        details.add("lost_items", lostItems);

        payload.add("details", details);

        // Current Status (After Respawn)
        JsonObject currentStatus = new JsonObject();
        currentStatus.addProperty("location", "respawn_point");

        JsonObject curPos = new JsonObject();
        curPos.addProperty("x", client.field_1724.method_23317());
        curPos.addProperty("y", client.field_1724.method_23318());
        curPos.addProperty("z", client.field_1724.method_23321());
        currentStatus.add("pos", curPos);

        currentStatus.addProperty("inventory", "empty");

        payload.add("current_status", currentStatus);

        ActionManager.broadcast(payload.toString());
    }

    /**
     * Returns the last saved death info as a JSON string.
     * If no death has occurred, returns a JSON error message.
     */
    public static String getLastDeathInfo() {
        if (lastDeathPos == null) {
            return "{\"error\": \"No death recorded yet.\"}";
        }

        JsonObject pl = new JsonObject();
        pl.addProperty("result", "death_log");
        pl.addProperty("timestamp", lastDeathTime);
        pl.addProperty("killer", lastKiller);
        pl.addProperty("dimension", lastDimension);

        JsonObject pos = new JsonObject();
        pos.addProperty("x", lastDeathPos.field_1352);
        pos.addProperty("y", lastDeathPos.field_1351);
        pos.addProperty("z", lastDeathPos.field_1350);
        pl.add("coordinates", pos);

        return pl.toString();
    }
}
