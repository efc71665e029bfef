/*
 * Turns the player toward a given block and uses it once with hand field_5808, spread over several
 * ticks. start reads integer x, y and z, and any missing one ends the skill at once with
 * FAILURE_MISSING_ARGS. tick advances START, LOOKING, INTERACT, WAIT, FINISHED, with countdowns of
 * 2 and 10 ticks in between. The outcome of the use is never checked, so a started interaction
 * always reports SUCCESS.
 */
package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InteractBlockSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-interact");

    private class_2338 targetPos;
    private State state = State.START;
    private int timer = 0;
    private String result = "SUCCESS";

    private enum State {
        START, LOOKING, INTERACT, WAIT, FINISHED
    }

    @Override
    public void start(JsonObject params, class_310 client) {
        if (params.has("x") && params.has("y") && params.has("z")) {
            int x = params.get("x").getAsInt();
            int y = params.get("y").getAsInt();
            int z = params.get("z").getAsInt();
            this.targetPos = new class_2338(x, y, z);

            LOGGER.info("Starting InteractBlockSkill at " + targetPos);
            this.state = State.START;
        } else {
            LOGGER.error("InteractBlockSkill missing parameters");
            this.result = "FAILURE_MISSING_ARGS";
            this.state = State.FINISHED;
        }
    }

    @Override
    public void tick(class_310 client) {
        if (state == State.FINISHED)
            return;
        // While the player or world is absent, ticks pass without advancing the state.
        if (client.field_1724 == null || client.field_1687 == null)
            return;

        switch (state) {
            case START:
                // START only spends one tick before aiming.
                state = State.LOOKING;
                break;

            case LOOKING:
                // Aims at the block's center by adding 0.5 to each integer coordinate.
                class_243 targetCenter = new class_243(targetPos.method_10263() + 0.5, targetPos.method_10264() + 0.5, targetPos.method_10260() + 0.5);
                lookAt(client, targetCenter);

                // With 2, INTERACT decrements on two ticks and acts on the third.
                timer = 2; // Wait a bit
                state = State.INTERACT;
                break;

            case INTERACT:
                if (timer > 0) {
                    timer--;
                    return;
                }

                // Construct a hit result pointing to the block center, using the top face
                class_3965 hitResult = new class_3965(
                        new class_243(targetPos.method_10263() + 0.5, targetPos.method_10264() + 0.5, targetPos.method_10260() + 0.5), // Center
                        // pos
                        class_2350.field_11036, // Side (Fake)
                        targetPos, // Block Pos
                        false);

                // Interaction
                client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hitResult);
                // After method_2896 handles the hit, method_6104 is called with the same hand.
                client.field_1724.method_6104(class_1268.field_5808);

                // WAIT counts down 10 ticks, then finishes without looking at the result.
                timer = 10; // Wait for server response
                state = State.WAIT;
                break;

            case WAIT:
                if (timer > 0) {
                    timer--;
                    return;
                }

                // Success assuming action triggered
                this.state = State.FINISHED;
                break;
        }
    }

    private void lookAt(class_310 client, class_243 target) {
        // Angles are measured from the position given by method_33571.
        class_243 playerPos = client.field_1724.method_33571();
        double dX = target.field_1352 - playerPos.field_1352;
        double dY = target.field_1351 - playerPos.field_1351;
        double dZ = target.field_1350 - playerPos.field_1350;
        // Horizontal distance only, which pitch uses as its adjacent side.
        double dist = Math.sqrt(dX * dX + dZ * dZ);

        // Converts radians to degrees and shifts by 90. For example, dX 0 and dZ 1 give atan2 =
        // 90, so yaw is 0; dX 1 and dZ 0 give -90.
        float yaw = (float) (Math.atan2(dZ, dX) * 180.0 / Math.PI) - 90.0f;
        // Negated, so a target above gives negative pitch. For example, dY 1 and dist 1 give -45.
        float pitch = (float) -(Math.atan2(dY, dist) * 180.0 / Math.PI);

        client.field_1724.method_36456(yaw);
        client.field_1724.method_36457(pitch);
    }

    @Override
    public void stop(class_310 client) {
        // Ends the skill without undoing the rotation already applied.
        this.state = State.FINISHED;
    }

    @Override
    public boolean isFinished() {
        return state == State.FINISHED;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        // targetPos stays null when start lacked coordinates, so the feedback then holds only the
        // message.
        if (targetPos != null) {
            json.addProperty("x", targetPos.method_10263());
            json.addProperty("y", targetPos.method_10264());
            json.addProperty("z", targetPos.method_10260());
        }
        json.addProperty("message", "Interaction complete");
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
