package com.example.beacraft;

import com.example.beacraft.skills.AttackSkill;
import com.example.beacraft.skills.BridgeSkill;
import com.example.beacraft.skills.ChatSkill;
import com.example.beacraft.skills.ContainerSkill;
import com.example.beacraft.skills.CraftingSkill;
import com.example.beacraft.skills.DiscardSkill;
import com.example.beacraft.skills.EatSkill;
import com.example.beacraft.skills.EquipSkill;
import com.example.beacraft.skills.FindSkill;
import com.example.beacraft.skills.InteractBlockSkill;
import com.example.beacraft.skills.InventorySkill;
import com.example.beacraft.skills.LookSkill;
import com.example.beacraft.skills.MineDownSkill;
import com.example.beacraft.skills.MineSkill;
import com.example.beacraft.skills.MoveSkill;
import com.example.beacraft.skills.PillarSkill;
import com.example.beacraft.skills.PlaceSkill;
import com.example.beacraft.skills.Skill;
import com.example.beacraft.skills.SmeltSkill;
import com.example.beacraft.utils.RotationUtils;
import com.example.beacraft.utils.ScreenshotUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Random;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-action");
    private static final Gson gson = new Gson();
    private static Skill currentSkill = null;
    private static String currentActionName = "idle";

    public static Skill getCurrentSkill() {
        return currentSkill;
    }

    public static String getCurrentActionName() {
        return currentActionName != null ? currentActionName : "idle";
    }

    /**
     * Forcefully updates the current action name.
     * Useful for managers that take over control.
     */
    public static void updateCurrentAction(String name) {
        currentActionName = name;
    }

    public static boolean isBusy() {
        return currentSkill != null;
    }

    /**
     * Programmatically start a skill with given parameters.
     * Used by internal managers such as AutoEatManager.
     */
    public static void startSkill(Skill newSkill, JsonObject params) {
        if (newSkill != null) {
            stop(); // Stop what we were doing (soft stop)
            LOGGER.info("Starting skill programmatically: " + newSkill.getClass().getSimpleName());
            currentSkill = newSkill;
            currentActionName = "programmatic_" + newSkill.getClass().getSimpleName();
            currentSkill.start(params, class_310.method_1551());
        }
    }

    private static SimpleWebSocketServer server;

    public static void handleCommand(String message) {
        try {
            if (server == null || !server.hasActiveConnections()) {
                LOGGER.warn("Ignoring command because automation is disabled (no active WebSocket connection).");
                return;
            }
            JsonObject json = gson.fromJson(message, JsonObject.class);
            if (!json.has("action"))
                return;

            String action = json.get("action").getAsString();
            JsonObject params = json.has("parameters") ? json.getAsJsonObject("parameters") : new JsonObject();

            LOGGER.info("Executing action: " + action);

            // Always stop previous action when new command arrives
            stop();

            Skill newSkill = null;

            switch (action) {
                case "move_to":
                    newSkill = new MoveSkill();
                    break;
                case "stop_moving":
                    // Already stopped above, just return
                    return;
                case "look_at":
                    newSkill = new LookSkill();
                    break;
                case "mine_block":
                    newSkill = new MineSkill();
                    break;
                case "place_block":
                    newSkill = new PlaceSkill();
                    break;
                case "select_slot":
                    newSkill = new InventorySkill();
                    break;
                case "find_block":
                    newSkill = new FindSkill();
                    break;
                case "pillar_up":
                    newSkill = new PillarSkill();
                    break;
                case "mine_down":
                    newSkill = new MineDownSkill();
                    break;
                case "bridge":
                    newSkill = new BridgeSkill();
                    break;
                case "craft_item":
                    newSkill = new CraftingSkill();
                    break;
                case "use_block":
                    newSkill = new InteractBlockSkill();
                    break;
                case "smelt_item":
                    newSkill = new SmeltSkill();
                    break;
                case "store_item":
                    // Initialize ContainerSkill in Store Mode
                    params.addProperty("mode", "store");
                    newSkill = new ContainerSkill();
                    break;
                case "retrieve_item":
                    // Initialize ContainerSkill in Retrieve Mode
                    params.addProperty("mode", "retrieve");
                    newSkill = new ContainerSkill();
                    break;

                case "equip_item":
                    newSkill = new EquipSkill();
                    break;
                case "discard_item":
                    newSkill = new DiscardSkill();
                    break;
                case "eat_food":
                    newSkill = new EatSkill();
                    break;
                case "attack_entity":
                    newSkill = new AttackSkill();
                    break;
                case "check_death_log":
                    // Instant info fetch
                    broadcast(DeathManager.getLastDeathInfo());
                    break;
                case "request_screenshot":
                    // Instant Visual Fetch
                    ScreenshotUtils.captureAndBroadcast(class_310.method_1551(), server);
                    break;
                case "chat":
                    newSkill = new ChatSkill();
                    break;
                default:
                    LOGGER.warn("Unknown action: " + action);
                    break;
            }

            if (newSkill != null) {
                currentSkill = newSkill;
                currentActionName = action;
                currentSkill.start(params, class_310.method_1551());
            }

        } catch (Exception e) {
            LOGGER.error("Failed to parse command: " + message, e);
        }
    }

    public static void setServer(SimpleWebSocketServer newServer) {
        server = newServer;
    }

    public static void broadcast(String message) {
        if (server != null) {
            server.broadcast(message);
        }
    }

    public static void stop() {
        stop(false);
    }

    public static void stop(boolean silent) {
        if (currentSkill != null) {
            currentSkill.stop(class_310.method_1551());
            if (server != null && !silent) {
                server.broadcast("{\"status\": \"FINISHED\", \"action\": \"unknown\", \"result\": \"INTERRUPTED\"}");
            }
            currentSkill = null;
        }
        currentActionName = "idle";
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null)
            return;

        if (currentSkill != null) {
            // Reset Idle State so we don't take over immediately after a skill
            idleTimer = 0;
            centerYaw = client.field_1724.method_36454(); // Update center to prevent snap back

            currentSkill.tick(client);
            if (currentSkill.isFinished()) {
                LOGGER.info("Skill " + currentSkill.getClass().getSimpleName() + " finished. Result: "
                        + currentSkill.getResult());
                currentSkill.stop(client);

                // Broadcast Result
                if (server != null) {
                    JsonObject resultJson = new JsonObject();
                    resultJson.addProperty("status", "FINISHED");
                    resultJson.addProperty("result", currentSkill.getResult());
                    resultJson.addProperty("action", currentActionName);

                    if (currentSkill.getFeedback() != null) {
                        resultJson.add("details", currentSkill.getFeedback());
                    } else {
                        resultJson.addProperty("details", "Task completed");
                    }

                    server.broadcast(gson.toJson(resultJson));
                }

                currentSkill = null;
                currentActionName = "idle";
            }
        } else {
            handleIdle(client);
        }
    }

    // --- Idle Look-Around Logic ---
    private static int idleTimer = 0;
    private static float lastYaw = 0;
    private static float lastPitch = 0;

    // Strategic Center (Where the bot feels "at home")
    private static float centerYaw = 0;

    // Behavior State
    private static long lastIdleActionTime = 0;
    private static int nextIdleActionDelay = 0;
    private static float idleTargetYaw = 0;
    private static float idleTargetPitch = 0;

    private static final Random random = new Random();

    private static void handleIdle(class_310 client) {
        float currentYaw = client.field_1724.method_36454();
        float currentPitch = client.field_1724.method_36455();

        // Manual Override Detection
        float delta = Math.abs(currentYaw - lastYaw) + Math.abs(currentPitch - lastPitch);
        if (delta > 5.0f && idleTimer > 5) {
            idleTimer = 0; // Abort
            centerYaw = currentYaw; // New manual angle becomes our new center!
            lastYaw = currentYaw;
            lastPitch = currentPitch;
            return;
        }

        // Wait to be idle (3 seconds)
        idleTimer++;
        if (idleTimer < 60) {
            centerYaw = currentYaw; // Track potential manual center
            idleTargetYaw = currentYaw;
            idleTargetPitch = currentPitch;
            lastYaw = currentYaw;
            lastPitch = currentPitch;
            return;
        }

        // --- Strategic Behavior Selection ---
        long now = System.currentTimeMillis();
        if (now - lastIdleActionTime > nextIdleActionDelay) {
            lastIdleActionTime = now;
            // Schedule next action in 2-5 seconds
            nextIdleActionDelay = 2000 + random.nextInt(3000);

            // Pick a NEW Lazy Target
            // Instead of random 360, pick something nearby (+- 50 degrees) from center
            float relativeYaw = (random.nextFloat() - 0.5f) * 100; // +/- 50 deg spread
            float relativePitch = (random.nextFloat() - 0.5f) * 30; // +/- 15 deg spread

            idleTargetYaw = centerYaw + relativeYaw;
            idleTargetPitch = relativePitch;

            // 20% chance to return to center
            if (random.nextFloat() < 0.2f) {
                idleTargetYaw = centerYaw;
                idleTargetPitch = 0;
            }
        }

        // --- Smooth Movement ---
        // Slower speeds for "Lazy" feel
        float newYaw = RotationUtils.smoothAngle(currentYaw, idleTargetYaw, 1.5f);
        float newPitch = RotationUtils.smoothAngle(currentPitch, idleTargetPitch, 1.0f);

        // Add very subtle breathing (Organic Noise)
        float timeVar = (now % 100000) / 1000.0f;
        newPitch += Math.sin(timeVar * 1.5f) * 0.15f;
        newYaw += Math.cos(timeVar * 0.8f) * 0.1f;

        client.field_1724.method_36456(newYaw);
        client.field_1724.method_36457(newPitch);

        lastYaw = newYaw;
        lastPitch = newPitch;
    }
}
