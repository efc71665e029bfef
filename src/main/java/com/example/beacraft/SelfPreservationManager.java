package com.example.beacraft;

import com.google.gson.JsonObject;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the player from drowning: when it is under water with less than a third of its air left,
 * it stops the running action and holds jump to swim up until it can breathe again.
 */
public class SelfPreservationManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-self-preservation");

    /**
     * True while this manager holds the jump key.
     */
    private static boolean escaping = false;

    /**
     * Releases jump only if this manager pressed it, so a jump held by anything else is left
     * alone.
     */
    public static void reset(class_310 client) {
        if (escaping) {
            client.field_1690.field_1903.method_23481(false);
        }
        escaping = false;
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null)
            return;

        int air = client.field_1724.method_5669();
        int maxAir = client.field_1724.method_5748();

        // Outside an escape only the entry check runs, and during one only the exit check runs, so
        // the stop and the notice happen once per escape.
        if (!escaping) {
            // Integer division sets the threshold: with a maximum of 300, the escape starts at 99
            // air or less.
            if (client.field_1724.method_5869() && air < maxAir / 3) {
                LOGGER.warn("Drowning risk (air " + air + "/" + maxAir + "). Swimming up.");
                escaping = true;
                // The running action is stopped before jump is pressed, so it no longer drives the
                // player during the swim.
                ActionManager.stop(true);
                client.field_1690.field_1903.method_23481(true);
                notifyServer(air, maxAir);
            }
            return;
        }

        // Swim up until the air is full again or the player is out of the water.
        if (air >= maxAir || !client.field_1724.method_5799()) {
            LOGGER.info("Breathing again. Releasing jump.");
            client.field_1690.field_1903.method_23481(false);
            escaping = false;
        } else if (!client.field_1690.field_1903.method_1434()) {
            // Keep the key held in case something released it
            client.field_1690.field_1903.method_23481(true);
        }
    }

    private static void notifyServer(int air, int maxAir) {
        JsonObject alert = new JsonObject();
        alert.addProperty("status", "INTERRUPTED");
        alert.addProperty("reason", "Drowning Risk");

        JsonObject event = new JsonObject();
        event.addProperty("type", "drowning_escape");
        event.addProperty("air", air);
        event.addProperty("max_air", maxAir);

        alert.add("event", event);
        ActionManager.broadcast(alert.toString());
    }
}
