/*
 * Raises the player a requested number of levels, one level per cycle, with all progress kept in
 * fields between ticks. Each level picks a block item, remembers the block underfoot in standOn,
 * and holds jump while looking straight down. Once the player is high enough, it sends one
 * placement against the top face of standOn and then waits for the player to land. Landing higher
 * completes the level; landing at the old height clears placed and retries the jump within the
 * same level.
 */
package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pillars up height levels: looks straight down, jumps, places a block on the block it stood on
 * once its feet are above that cell, lands on it, and repeats.
 */
public class PillarSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-pillar");
    /**
     * Budget per level, counted on every tick of that level, including ticks after the placement
     * and any retries.
     */
    private static final int LEVEL_TIMEOUT = 100;

    private boolean finished = false;
    private String result = "SUCCESS";
    /**
     * Levels still to climb; a value of zero or below makes the first tick finish with SUCCESS
     * without moving.
     */
    private int height = 1;
    private int levelsDone = 0;

    // Current level
    private boolean levelStarted = false;
    private boolean placed = false;
    /**
     * The block the player stood on when the level began; both the placement target and the
     * landing check are measured from it.
     */
    private class_2338 standOn;
    private int ticks = 0;

    @Override
    public void start(JsonObject params, class_310 client) {
        this.finished = false;
        this.result = "SUCCESS";
        // Clearing levelStarted makes the first tick reselect a block and reset placed, standOn
        // and ticks, so start does not need to.
        this.height = params.has("height") ? params.get("height").getAsInt() : 1;
        this.levelsDone = 0;
        this.levelStarted = false;
        LOGGER.info("Pillaring up " + height + " blocks");
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null)
            return;

        // Checked before anything else on each tick, so the level that completes on landing is
        // counted and the skill ends on the next tick.
        if (levelsDone >= height) {
            client.field_1690.field_1903.method_23481(false);
            LOGGER.info("Pillared up " + levelsDone + " blocks");
            finished = true;
            return;
        }

        if (!levelStarted) {
            // Selection runs once per level, so a stack used up on an earlier level is replaced by
            // the next block stack in the hotbar.
            if (!selectBlock(client)) {
                LOGGER.warn("No blocks in the hotbar to pillar with");
                result = "FAILURE_NO_BLOCKS";
                finished = true;
                return;
            }
            standOn = client.field_1724.method_24515().method_10074();
            placed = false;
            ticks = 0;
            levelStarted = true;
        }

        // The pre-increment makes the 101st tick of a level the failing one.
        if (++ticks > LEVEL_TIMEOUT) {
            LOGGER.warn("Could not rise above " + standOn);
            result = "FAILURE_STUCK";
            stop(client);
            return;
        }

        // Pitch is reset every tick so a turn of the view during the jump does not move the
        // placement off the block below.
        client.field_1724.method_36457(90.0f);

        if (!placed) {
            client.field_1690.field_1903.method_23481(true);
            // Feet above the cell the block goes into: place it on top of the block stood on.
            if (client.field_1724.method_23318() > standOn.method_10264() + 2.0) {
                // The hit is the centre of standOn's top face, and standOn itself is the clicked
                // block, so the new block goes into the cell above it.
                class_3965 hit = new class_3965(
                        new class_243(standOn.method_10263() + 0.5, standOn.method_10264() + 1.0, standOn.method_10260() + 0.5),
                        class_2350.field_11036, standOn, false);
                client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
                client.field_1724.method_6104(class_1268.field_5808);
                // Jump is let go right after the single placement so the player drops onto the new
                // block instead of jumping again.
                client.field_1690.field_1903.method_23481(false);
                placed = true;
            }
            return;
        }

        // Landed: on the new block, or back on the old one if the place did not take.
        if (client.field_1724.method_24828()) {
            // Continuing the example with standOn at y = 64: landing on the new block puts the
            // feet cell at 66, which is above 65, so the level is done. Landing back at 65 means
            // the block did not appear.
            if (client.field_1724.method_24515().method_10264() > standOn.method_10264() + 1) {
                levelsDone++;
                levelStarted = false;
            } else {
                // Retrying keeps standOn and the tick count, so repeated failed placements still
                // end at LEVEL_TIMEOUT.
                placed = false;
            }
        }
    }

    /**
     * Keeps a held block item, else selects the first one in the hotbar; BridgeSkill uses it too.
     */
    static boolean selectBlock(class_310 client) {
        // Returns true with nothing changed when the held stack is already a class_1747 item.
        // Otherwise it scans the nine hotbar slots 0 to 8 in order and selects the first match by
        // writing field_7545. It returns false when none of them holds one.
        class_1799 main = client.field_1724.method_6047();
        if (!main.method_7960() && main.method_7909() instanceof class_1747)
            return true;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_7909() instanceof class_1747) {
                client.field_1724.method_31548().field_7545 = i;
                return true;
            }
        }
        return false;
    }

    @Override
    public void stop(class_310 client) {
        // Only jump is released here, and result is left unchanged, so a stall sets FAILURE_STUCK
        // before calling this.
        if (client.field_1690 != null)
            client.field_1690.field_1903.method_23481(false);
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
        json.addProperty("height", height);
        json.addProperty("levels_done", levelsDone);
        return json;
    }
}
