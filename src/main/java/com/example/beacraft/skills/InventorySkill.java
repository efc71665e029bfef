/*
 * Sets the selected hotbar index from the "slot" parameter. The assignment is scheduled through
 * client.execute instead of done inline, and the skill always reports itself finished.
 */
package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_310;

public class InventorySkill implements Skill {
    private String result = "SUCCESS";

    @Override
    public void start(JsonObject params, class_310 client) {
        if (params.has("slot")) {
            int slot = params.get("slot").getAsInt();
            // Only 0–8 are accepted; 9 or -1, for example, give FAILURE_INVALID_ARGS.
            if (slot >= 0 && slot <= 8) {
                // Force main thread execution
                client.execute(() -> {
                    if (client.field_1724 != null) {
                        client.field_1724.method_31548().field_7545 = slot;
                    }
                });
            } else {
                result = "FAILURE_INVALID_ARGS";
            }
        } else {
            result = "FAILURE_MISSING_ARGS";
        }
    }

    @Override
    public void stop(class_310 client) {
        // Nothing to stop
    }

    @Override
    public void tick(class_310 client) {
        // Instant action
    }

    @Override
    public boolean isFinished() {
        return true; // Instant action
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("message", "Inventory slot selected");
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
