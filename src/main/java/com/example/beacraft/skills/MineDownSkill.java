/*
 * start records depth and calls startLevel, which either finishes or picks the block under the
 * current feet cell as below. tick walks each level through CENTER, BREAK and FALL: it steers to
 * below's centre, runs a nested MineSkill on below by calling its start and tick directly, and
 * waits for the player to land lower. Then it counts the level and calls startLevel again. ticks
 * is shared by all states and reset at each change; fail and stop release the forward key and stop
 * the nested MineSkill.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.RotationUtils;
import com.google.gson.JsonObject;

import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Digs straight down depth blocks: steps to the middle of its cell, looks down, breaks the block
 * under its feet and waits to land on the next one.
 */
public class MineDownSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-minedown");
    /**
     * Ticks allowed for centring and for falling, each counted from the state's start; BREAK
     * relies on MineSkill's own limit.
     */
    private static final int STEP_TIMEOUT = 100;

    private enum State {
        CENTER, // Stand in the middle so the box rests on the block below only
        BREAK, // MineSkill faces the block below and breaks it
        FALL
    }

    private State state = State.CENTER;
    private boolean finished = false;
    private String result = "SUCCESS";
    private int depth = 1;
    private int levelsDone = 0;
    private class_2338 below;
    /**
     * Set only during BREAK: created on the first BREAK tick and cleared once it succeeds.
     */
    private MineSkill mineSkill = null;
    private int ticks = 0;

    @Override
    public void start(JsonObject params, class_310 client) {
        this.finished = false;
        this.result = "SUCCESS";
        this.depth = params.has("depth") ? params.get("depth").getAsInt() : 1;
        this.levelsDone = 0;
        LOGGER.info("Mining down " + depth + " blocks");
        startLevel(client);
    }

    private void startLevel(class_310 client) {
        // A depth of 0 or less finishes during start with SUCCESS and no level dug.
        if (levelsDone >= depth) {
            LOGGER.info("Mined down " + levelsDone + " blocks");
            finished = true;
            return;
        }
        // below is recomputed from the feet at each level, so the column follows where the player
        // actually landed.
        below = client.field_1724.method_24515().method_10074();
        // The level fails before digging if the shape below is empty, which also ends the descent
        // when it opens into a space.
        if (client.field_1687.method_8320(below).method_26220(client.field_1687, below).method_1110()) {
            LOGGER.warn("Nothing solid under the feet at " + below);
            result = "FAILURE_NO_BLOCK";
            finished = true;
            return;
        }
        mineSkill = null;
        ticks = 0;
        state = State.CENTER;
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null || client.field_1687 == null)
            return;
        // Counted before the switch, so ticks is 1 on the first tick of a state.
        ticks++;

        switch (state) {
            case CENTER:
                double px = client.field_1724.method_23317();
                double pz = client.field_1724.method_23321();
                double cx = below.method_10263() + 0.5;
                double cz = below.method_10260() + 0.5;
                // Centring needs under 0.15 in x and z, compared squared: 0.1 off in each gives
                // 0.02, which is under 0.0225.
                if ((cx - px) * (cx - px) + (cz - pz) * (cz - pz) < 0.15 * 0.15) {
                    client.field_1690.field_1894.method_23481(false);
                    ticks = 0;
                    state = State.BREAK;
                    return;
                }
                if (ticks > STEP_TIMEOUT) {
                    fail(client, "FAILURE_STUCK");
                    return;
                }
                client.field_1724.method_36456(RotationUtils.calculateYaw(px, pz, cx, cz));
                client.field_1690.field_1894.method_23481(true);
                break;

            case BREAK:
                // MineSkill gets below's whole-number coordinates; it floors them, so they map
                // back to the same block.
                if (mineSkill == null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("x", below.method_10263());
                    p.addProperty("y", below.method_10264());
                    p.addProperty("z", below.method_10260());
                    mineSkill = new MineSkill();
                    mineSkill.start(p, client);
                }
                mineSkill.tick(client);
                // If MineSkill's start already finished it, for example out of reach, its failure
                // result is passed on in this same tick.
                if (!mineSkill.isFinished())
                    return;
                if (!"SUCCESS".equals(mineSkill.getResult())) {
                    fail(client, mineSkill.getResult());
                    return;
                }
                mineSkill = null;
                ticks = 0;
                state = State.FALL;
                break;

            case FALL:
                // Landed once standing on the ground lower than before.
                if (client.field_1724.method_24828() && client.field_1724.method_23318() < below.method_10264() + 0.5) {
                    // With below at y 63 and the feet first at 64, the level counts once the
                    // player is on the ground under 63.5, for example standing at 63.0.
                    levelsDone++;
                    startLevel(client);
                    return;
                }
                if (ticks > STEP_TIMEOUT) {
                    fail(client, "FAILURE_STUCK");
                }
                break;
        }
    }

    /**
     * The reason is set before stop, which leaves result untouched, so the failure is what
     * getResult reports.
     */
    private void fail(class_310 client, String reason) {
        LOGGER.warn("Mine down stopped at " + below + ": " + reason);
        result = reason;
        stop(client);
    }

    @Override
    public void stop(class_310 client) {
        if (client.field_1690 != null)
            client.field_1690.field_1894.method_23481(false);
        // The nested MineSkill exists only during BREAK; stopping it cancels its breaking if that
        // had begun.
        if (mineSkill != null)
            mineSkill.stop(client);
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
        json.addProperty("depth", depth);
        json.addProperty("levels_done", levelsDone);
        return json;
    }
}
