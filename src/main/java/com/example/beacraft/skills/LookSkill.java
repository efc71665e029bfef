/*
 * start reads the target point. Each tick then recomputes the target yaw and pitch from the
 * current eye position and moves both angles toward them through RotationUtils.smoothAngle, with
 * TURN_SPEED as the step. The skill finishes once both angles are within TOLERANCE. Because the
 * target is recomputed every tick, the aim follows the player's own movement.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.RotationUtils;
import com.google.gson.JsonObject;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns smoothly until the eyes face the point x/y/z.
 */
public class LookSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-look");
    private static final float TURN_SPEED = 10.0f; // degrees per tick
    /**
     * Degrees each angle may still differ from its target when the skill counts as done.
     */
    private static final float TOLERANCE = 1.0f;

    private boolean finished = false;
    private String result = "SUCCESS";
    private double x, y, z;

    @Override
    public void start(JsonObject params, class_310 client) {
        this.finished = false;
        this.result = "SUCCESS";
        // Missing coordinates is the only failure; once started, the skill always ends with
        // SUCCESS, stop included.
        if (!params.has("x") || !params.has("y") || !params.has("z")) {
            LOGGER.error("LookSkill missing x/y/z params");
            result = "FAILURE_MISSING_ARGS";
            finished = true;
            return;
        }
        x = params.get("x").getAsDouble();
        y = params.get("y").getAsDouble();
        z = params.get("z").getAsDouble();
        LOGGER.info("Looking at " + x + " " + y + " " + z);
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;

        class_243 eye = client.field_1724.method_33571();
        float targetYaw = RotationUtils.calculateYaw(eye.field_1352, eye.field_1350, x, z);
        float targetPitch = RotationUtils.calculatePitch(eye.field_1352, eye.field_1351, eye.field_1350, x, y, z);

        float yaw = RotationUtils.smoothAngle(client.field_1724.method_36454(), targetYaw, TURN_SPEED);
        float pitch = RotationUtils.smoothAngle(client.field_1724.method_36455(), targetPitch, TURN_SPEED);
        client.field_1724.method_36456(yaw);
        client.field_1724.method_36457(pitch);

        // Closeness is tested on the smoothed angles just applied, so the skill finishes on the
        // same tick it reaches the target.
        if (RotationUtils.isAngleClose(yaw, targetYaw, TOLERANCE) && RotationUtils.isAngleClose(pitch, targetPitch, TOLERANCE)) {
            finished = true;
        }
    }

    @Override
    public void stop(class_310 client) {
        // No keys held
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("x", x);
        json.addProperty("y", y);
        json.addProperty("z", z);
        json.addProperty("message", "Looking at target");
        return json;
    }
}
