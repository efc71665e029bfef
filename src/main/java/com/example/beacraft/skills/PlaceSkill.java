/*
 * Runs a one-shot action that aims at the block at the requested x/y/z and sends a single
 * main-hand interaction against that block's top face. Before that it can switch the selected
 * hotbar slot, either to an item whose id matches the optional block name or to the first
 * class_1747 item it finds. start checks the coordinates right away, then queues the remaining
 * work with client.execute, so finished and result are settled only when that task runs. tick and
 * stop do nothing, so callers poll isFinished and then read getResult.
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
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaceSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-place");
    /**
     * Set true on every return path of start, covering the missing-argument exit, each exit inside
     * the queued task and the task's normal end.
     */
    private boolean finished = false;
    private String result = "SUCCESS";

    @Override
    public void start(JsonObject params, class_310 client) {
        // A missing block key leaves this null, which later means keep a held block or auto-pick
        // one rather than search by name.
        String blockName = params.has("block") ? params.get("block").getAsString() : null;
        
        if (!params.has("x") || !params.has("y") || !params.has("z")) {
            LOGGER.error("PlaceSkill missing x/y/z params");
            result = "FAILURE_MISSING_ARGS";
            finished = true;
            return;
        }

        // Clears state from any earlier run of the same instance; the missing-argument branch
        // above sets its own values before returning, so it skips this reset.
        this.finished = false;
        this.result = "SUCCESS";
        int x = params.get("x").getAsInt();
        int y = params.get("y").getAsInt();
        int z = params.get("z").getAsInt();
        // The look target and hit point below add 0.5 to x and z so that they sit at the centre of
        // this block column.
        class_2338 pos = new class_2338(x, y, z);

        // Everything that reads the player or inventory runs inside this queued task, so start
        // returns before any placement and isFinished stays false until the task ends.
        client.execute(() -> {
            // 1. Ensure player exists
            if (client.field_1724 == null) {
                result = "FAILURE_NO_PLAYER";
                finished = true;
                return;
            }

            // 2. Select Block Item if requested
            if (blockName != null && !blockName.isEmpty()) {
                // Matching is a substring test on the lowercased registry id, so "oak planks"
                // becomes "oak_planks" and matches "minecraft:oak_planks".
                boolean found = selectItemInHotbar(client, blockName);
                if (!found) {
                    LOGGER.warn("Requested block not found in hotbar: " + blockName);
                    result = "FAILURE_BLOCK_NOT_FOUND";
                    finished = true; // Abort
                    return;
                }
            } else {
                // If no block name, check if we're even holding a block. 
                // If not, try to auto-select the first block in hotbar.
                class_1799 main = client.field_1724.method_6047();
                // An empty hand, or a held item that is not a class_1747, triggers the hotbar
                // search for a block.
                if (main.method_7960() || !(main.method_7909() instanceof class_1747)) {
                    boolean found = selectFirstBlockInHotbar(client);
                    // If no block is found but the hand holds some other item, the code carries on
                    // and interacts with that item; only an empty hand fails here.
                    if (!found && main.method_7960()) { // Only fail if we truly have nothing
                        result = "FAILURE_NO_BLOCKS";
                        finished = true;
                        return;
                    }
                }
            }

            // 3. Calculate Hit Vector
            // We click the top face of the block at 'pos'.
            
            // Look at center of the target
            lookAt(client, pos.method_10263() + 0.5, pos.method_10260() + 0.5);
            
            // Construct Hit Result
            class_3965 hitResult = new class_3965(
                new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5), // Hit point (top of pos)
                class_2350.field_11036, // Top face
                pos, // The block we are interacting with
                false
            );

            // 4. Send Interaction
            if (client.field_1761 != null) {
                // interactBlock uses the Hand (Main Hand) and the hitResult
                client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hitResult);
                // Also swing hand for visual feedback
                client.field_1724.method_6104(class_1268.field_5808);
            }

            // Reached even when client.field_1761 is null and no interaction was sent, so a
            // SUCCESS result does not by itself prove that anything was placed.
            finished = true;
        });
    }
    
    /**
     * Checks hotbar slots 0 to 8 in order and selects the first whose id contains the query, so a
     * query of "stone" also matches "minecraft:cobblestone" if that sits in a lower slot.
     */
    private boolean selectItemInHotbar(class_310 client, String itemNamePart) {
        String query = itemNamePart.toLowerCase().replace(" ", "_");
        
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            String id = class_7923.field_41178.method_10221(stack.method_7909()).toString().toLowerCase();
            if (id.contains(query)) {
                // Assigning field_7545 directly changes the selected slot; both selectors rely on
                // the caller having already checked that client.field_1724 is non-null.
                client.field_1724.method_31548().field_7545 = i;
                LOGGER.info("Selected item " + id + " in slot " + i);
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same slot order as selectItemInHotbar, but matches on item type instead of on the
     * name.
     */
    private boolean selectFirstBlockInHotbar(class_310 client) {
        for (int i = 0; i < 9; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_7909() instanceof class_1747) {
                client.field_1724.method_31548().field_7545 = i;
                LOGGER.info("Selected first block found in slot " + i);
                return true;
            }
        }
        return false;
    }

    /**
     * Turns only the yaw toward (x, z) and levels the pitch to 0, using the same formula as
     * RotationUtils.calculateYaw. For example, a target 3 blocks along +x gives atan2(0, 3) = 0°,
     * then minus 90 = -90.
     */
    private void lookAt(class_310 client, double x, double z) {
        if (client.field_1724 != null) {
            // Simple instant look, can be refined
            class_243 pPos = client.field_1724.method_19538();
            double dx = x - pPos.field_1352;
            double dz = z - pPos.field_1350;
            float targetYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            client.field_1724.method_36456(targetYaw);
            client.field_1724.method_36457(0.0F);
        }
    }

    @Override
    public void stop(class_310 client) {
        // No continuous action
    }

    @Override
    public void tick(class_310 client) {
        // Single frame action
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
    
    /**
     * The message is fixed whatever the outcome; the outcome itself comes only from getResult.
     */
    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("message", "Place action executed");
        return json;
    }

    @Override
    public String getResult() {
        return result;
    }
}
