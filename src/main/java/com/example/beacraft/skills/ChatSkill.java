package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends one chat line, or a command when it starts with "/", and finishes at once.
 */
public class ChatSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-chat");
    private String message;
    private String result = "SUCCESS";

    @Override
    public void start(JsonObject params, class_310 client) {
        // Without a message nothing is sent, but isFinished still reports true, so the skill ends
        // at once with this failure.
        if (!params.has("message")) {
            LOGGER.error("ChatSkill missing 'message' parameter");
            result = "FAILURE_MISSING_ARGS";
            return;
        }

        this.message = params.get("message").getAsString();
        LOGGER.info("Sending chat: " + message);

        // Only a leading "/" marks a command; the rest of the text is sent as it is.
        if (message.startsWith("/")) {
            // Commands are sent without their leading slash.
            client.method_1562().method_45730(message.substring(1));
        } else {
            client.method_1562().method_45729(message);
        }
    }

    @Override
    public void tick(class_310 client) {
        // Instant action
    }

    @Override
    public void stop(class_310 client) {
        // Nothing to stop
    }

    @Override
    public boolean isFinished() {
        // All the sending happens in start, so the skill is done as soon as start returns.
        return true; // Instant action
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        // message is null here when the parameter was missing.
        json.addProperty("message", message);
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
