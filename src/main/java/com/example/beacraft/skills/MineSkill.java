/*
 * start turns x/y/z into a block position and rejects a cell that is air or whose centre is beyond
 * REACH from the eyes. It keeps the block's id for logs and feedback. tick finishes as soon as the
 * cell reads as air; otherwise it counts toward MAX_TICKS, re-aims at the block centre and sends a
 * call with the face chosen by sideFacing. The started flag links tick and stop: stop sends
 * method_2925 only once breaking has begun.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.RotationUtils;
import com.google.gson.JsonObject;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Breaks the block at x/y/z: faces it, attackBlock once, then updateBlockBreakingProgress every
 * tick until the cell is air.
 */
public class MineSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-mine");
    private static final double REACH = 4.5;
    /**
     * Ticks with the block still present before FAILURE_TIMEOUT: 30 seconds at 20 ticks a second.
     */
    private static final int MAX_TICKS = 600;

    private boolean finished = false;
    private String result = "SUCCESS";
    private class_2338 pos;
    /**
     * Stays "minecraft:air" in feedback when start fails before reading the block.
     */
    private String blockId = "minecraft:air";
    private boolean started = false;
    private int ticks = 0;

    @Override
    public void start(JsonObject params, class_310 client) {
        this.finished = false;
        this.result = "SUCCESS";
        this.started = false;
        this.ticks = 0;
        if (!params.has("x") || !params.has("y") || !params.has("z")) {
            LOGGER.error("MineSkill missing x/y/z params");
            result = "FAILURE_MISSING_ARGS";
            finished = true;
            return;
        }
        // Flooring maps each coordinate to the cell that contains it: x -0.5 becomes -1, where an
        // int cast would give 0.
        pos = new class_2338((int) Math.floor(params.get("x").getAsDouble()),
                (int) Math.floor(params.get("y").getAsDouble()), (int) Math.floor(params.get("z").getAsDouble()));

        class_2680 state = client.field_1687.method_8320(pos);
        if (state.method_26215()) {
            LOGGER.warn("Nothing to mine at " + pos);
            result = "FAILURE_NO_BLOCK";
            finished = true;
            return;
        }
        blockId = class_7923.field_41175.method_10221(state.method_26204()).toString();

        // Reach is measured from the eyes to the block's centre.
        if (client.field_1724.method_33571().method_1025(pos.method_46558()) > REACH * REACH) {
            // The squared distance is compared with 20.25. A centre 4 across and 2 up gives 20 and
            // passes; 4 across and 2.5 up gives 22.25 and fails.
            LOGGER.warn("Block " + blockId + " at " + pos + " is out of reach");
            result = "FAILURE_TOO_FAR";
            finished = true;
            return;
        }
        LOGGER.info("Mining " + blockId + " at " + pos);
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null || client.field_1687 == null)
            return;

        // The air check comes first, so a block removed by anything ends the skill with SUCCESS,
        // and the timeout counts only ticks where the block remains.
        if (client.field_1687.method_8320(pos).method_26215()) {
            LOGGER.info("Mined " + blockId + " at " + pos);
            finished = true;
            return;
        }
        if (++ticks > MAX_TICKS) {
            LOGGER.warn("Gave up mining " + blockId + " at " + pos);
            result = "FAILURE_TIMEOUT";
            stop(client);
            return;
        }

        // Face the block every tick
        class_243 eye = client.field_1724.method_33571();
        class_243 center = pos.method_46558();
        double dx = center.field_1352 - eye.field_1352;
        double dy = center.field_1351 - eye.field_1351;
        double dz = center.field_1350 - eye.field_1350;
        client.field_1724.method_36456(RotationUtils.calculateYaw(eye.field_1352, eye.field_1350, center.field_1352, center.field_1350));
        client.field_1724.method_36457(RotationUtils.calculatePitch(eye.field_1352, eye.field_1351, eye.field_1350, center.field_1352, center.field_1351, center.field_1350));

        // The face is recomputed from the current eye offset every tick and sent with both the
        // first call and the later ones.
        class_2350 side = sideFacing(dx, dy, dz);
        // started flips after the first call, so the opening call is sent exactly once per start,
        // which resets the flag.
        if (!started) {
            client.field_1761.method_2910(pos, side);
            started = true;
        } else {
            client.field_1761.method_2902(pos, side);
        }
    }

    /**
     * The face of the block that looks toward the eyes; dx/dy/dz point from the eyes to the block.
     */
    private class_2350 sideFacing(double dx, double dy, double dz) {
        // The axis with the largest offset decides; on a tie, y wins over x and z, and x wins over
        // z. Example: dx 0.2, dy -1.6, dz 0.3 takes the y branch, and dy below zero means the
        // block lies under the eyes, so the first face is returned.
        if (Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz))
            return dy < 0 ? class_2350.field_11036 : class_2350.field_11033;
        if (Math.abs(dx) >= Math.abs(dz))
            return dx < 0 ? class_2350.field_11034 : class_2350.field_11039;
        return dz < 0 ? class_2350.field_11035 : class_2350.field_11043;
    }

    @Override
    public void stop(class_310 client) {
        // Cancels breaking only if a start call was sent. result is not changed, so a timeout
        // keeps FAILURE_TIMEOUT.
        if (started && client.field_1761 != null)
            client.field_1761.method_2925();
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
        json.addProperty("block", blockId);
        // pos is null when start failed on missing coordinates, so only the block id is sent.
        if (pos != null) {
            json.addProperty("x", pos.method_10263());
            json.addProperty("y", pos.method_10264());
            json.addProperty("z", pos.method_10260());
        }
        return json;
    }
}
