/*
 * Works one step at a time, switching on whether ahead is set. With ahead unset, tick reads the
 * feet cell and picks the next cell along direction. If the cell below that one is empty, it
 * selects a hotbar block through PillarSkill.selectBlock, aims with lookAt and clicks the side of
 * the block underfoot. With ahead set, later ticks steer and hold the forward key until the player
 * is near that cell's centre. Each arrival counts one step and clears ahead, so the next step is
 * planned from where the player actually stands.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.RotationUtils;
import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges length blocks in one direction: where the cell ahead below the feet is empty, places a
 * block against the side of the block underfoot, then walks onto the next cell.
 */
public class BridgeSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-bridge");
    /**
     * Ticks allowed to walk onto one cell before giving up with FAILURE_STUCK; at 20 ticks a
     * second that is 5 seconds.
     */
    private static final int STEP_TIMEOUT = 100;
    // Yaw 0 faces south (+Z), 90 west, 180 north, 270 east
    private static final String[] FACINGS = {"south", "west", "north", "east"};

    private boolean finished = false;
    private String result = "SUCCESS";
    private String directionName;
    private class_2350 direction;
    /**
     * length and blocksDone count steps walked; blocksPlaced counts only cells that were empty and
     * got a block, so it can be lower than blocksDone.
     */
    private int length = 1;
    private int blocksDone = 0;
    private int blocksPlaced = 0;

    // Current step: the cell to walk into, once the block under it is there
    private class_2338 ahead = null;
    /**
     * Ticks spent walking toward ahead, reset each time a new step is planned.
     */
    private int ticks = 0;

    @Override
    public void start(JsonObject params, class_310 client) {
        this.finished = false;
        this.result = "SUCCESS";
        this.blocksDone = 0;
        this.blocksPlaced = 0;
        this.ahead = null;
        // A length of 0 or less makes the first tick finish at once with SUCCESS, since blocksDone
        // 0 already meets it.
        this.length = params.has("length") ? params.get("length").getAsInt() : 1;
        // Without a direction, the yaw is rounded to the nearest quarter turn: yaw -90 gives
        // round(-1.0) = -1, floorMod to 3, east; yaw 200 gives round(2.22) = 2, north.
        this.directionName = params.has("direction") ? params.get("direction").getAsString().toLowerCase()
                : FACINGS[Math.floorMod(Math.round(client.field_1724.method_36454() / 90.0f), 4)];

        switch (directionName) {
            case "north":
                direction = class_2350.field_11043;
                break;
            case "south":
                direction = class_2350.field_11035;
                break;
            case "east":
                direction = class_2350.field_11034;
                break;
            case "west":
                direction = class_2350.field_11039;
                break;
            // Any other name fails here, and because finished is set, every later tick returns at
            // once.
            default:
                LOGGER.error("Unknown bridge direction: " + directionName);
                result = "FAILURE_INVALID_ARGS";
                finished = true;
                return;
        }
        LOGGER.info("Bridging " + length + " blocks " + directionName);
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null || client.field_1687 == null)
            return;

        // Planning tick: it only places the support block if needed and sets ahead; walking starts
        // on the next tick.
        if (ahead == null) {
            // Completion is checked here rather than on arrival, so the skill finishes one tick
            // after the last step.
            if (blocksDone >= length) {
                LOGGER.info("Bridged " + blocksDone + " blocks, placed " + blocksPlaced);
                finished = true;
                return;
            }
            class_2338 feet = client.field_1724.method_24515();
            class_2338 under = feet.method_10074();
            // ahead is the feet cell shifted by direction's x and z offsets, at the same height.
            ahead = feet.method_10069(direction.method_10148(), 0, direction.method_10165());
            class_2338 aheadBelow = ahead.method_10074();
            ticks = 0;

            // When the cell below ahead already has a shape, nothing is placed and the step is
            // simply walked.
            if (isEmpty(client, aheadBelow)) {
                if (!PillarSkill.selectBlock(client)) {
                    LOGGER.warn("No blocks in the hotbar to bridge with");
                    result = "FAILURE_NO_BLOCKS";
                    finished = true;
                    return;
                }
                // Click the side of the block underfoot that faces the way we go.
                class_243 hitPos = new class_243(under.method_10263() + 0.5 + direction.method_10148() * 0.5,
                        under.method_10264() + 0.5, under.method_10260() + 0.5 + direction.method_10165() * 0.5);
                // hitPos is the middle of under's face on the direction side: under at 10, 64, 5
                // with an x offset of 1 and a z offset of 0 gives 11.0, 64.5, 5.5. Yaw and pitch
                // are aimed at that point before the click.
                lookAt(client, hitPos);
                // The hit names under as the clicked block and direction as the face; the check
                // below expects the new block to be in aheadBelow.
                client.field_1761.method_2896(client.field_1724, class_1268.field_5808,
                        new class_3965(hitPos, direction, under, false));
                client.field_1724.method_6104(class_1268.field_5808);
                // Checked in the same tick, so a placement only counts if the interaction has
                // already changed the local world state.
                if (isEmpty(client, aheadBelow)) {
                    LOGGER.warn("Could not place a block at " + aheadBelow);
                    result = "FAILURE_CANNOT_PLACE";
                    finished = true;
                    return;
                }
                blocksPlaced++;
            }
            return;
        }

        // Walk onto the cell ahead
        double px = client.field_1724.method_23317();
        double pz = client.field_1724.method_23321();
        double cx = ahead.method_10263() + 0.5;
        double cz = ahead.method_10260() + 0.5;
        // Compares squared distances: arriving means within 0.3 of the cell centre in x and z. For
        // example, 0.2 off in each gives 0.08, which is under 0.09.
        if ((cx - px) * (cx - px) + (cz - pz) * (cz - pz) < 0.3 * 0.3) {
            // Forward is released on arrival, and the planning tick that follows does not press
            // it.
            client.field_1690.field_1894.method_23481(false);
            blocksDone++;
            ahead = null;
            return;
        }
        // stop releases the forward key and leaves the FAILURE_STUCK result in place.
        if (++ticks > STEP_TIMEOUT) {
            LOGGER.warn("Could not walk onto " + ahead);
            result = "FAILURE_STUCK";
            stop(client);
            return;
        }
        // Yaw is re-aimed from the current position every tick, so sideways drift is corrected
        // while walking.
        client.field_1724.method_36456(RotationUtils.calculateYaw(px, pz, cx, cz));
        client.field_1690.field_1894.method_23481(true);
    }

    /**
     * The same shape test decides both whether to place and whether the placement took.
     */
    private boolean isEmpty(class_310 client, class_2338 pos) {
        return client.field_1687.method_8320(pos).method_26220(client.field_1687, pos).method_1110();
    }

    /**
     * Points yaw and pitch from the eyes at target, so the use click is aimed at hitPos.
     */
    private void lookAt(class_310 client, class_243 target) {
        class_243 eye = client.field_1724.method_33571();
        client.field_1724.method_36456(RotationUtils.calculateYaw(eye.field_1352, eye.field_1350, target.field_1352, target.field_1350));
        client.field_1724.method_36457(RotationUtils.calculatePitch(eye.field_1352, eye.field_1351, eye.field_1350, target.field_1352, target.field_1351, target.field_1350));
    }

    /**
     * Used both for an outside cancel and for the timeout. It does not change result, so an
     * outside stop keeps SUCCESS unless a failure came first.
     */
    @Override
    public void stop(class_310 client) {
        if (client.field_1690 != null)
            client.field_1690.field_1894.method_23481(false);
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

    /**
     * blocks_done minus blocks_placed is the number of cells that already had a block below them.
     */
    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("direction", directionName);
        json.addProperty("length", length);
        json.addProperty("blocks_done", blocksDone);
        json.addProperty("blocks_placed", blocksPlaced);
        return json;
    }
}
