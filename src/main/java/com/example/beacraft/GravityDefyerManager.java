package com.example.beacraft;

import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_3959;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GravityDefyerManager: Handles the "Water Bucket Clutch" safety mechanics.
 * 
 * Logic:
 * 1. Monitor fall distance.
 * 2. If the fall is long and ground is close:
 * a. Interrupt current action (ActionManager.stop(true)).
 * b. Look straight down.
 * c. Place Water Bucket on the ground/block below.
 * d. Wait for landing.
 * e. Pick up Water Bucket.
 */
public class GravityDefyerManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-gravity");
    
    /**
     * Only IDLE, WAITING_FOR_LANDING and RECOVERY are ever assigned by this class.
     */
    private enum State {
        IDLE,
        ENGAGING,
        WAITING_FOR_LANDING, // Falling with water below
        RECOVERY      // Picking up water
    }

    /**
     * All state is static, so at most one clutch runs at a time for the whole client. reset()
     * returns every field to its initial value.
     */
    private static State currentState = State.IDLE;
    private static int recoveryTimer = 0;
    private static double maxFallDist = 0;
    private static int waterSlot = -1;
    private static int originalSlot = -1;

    public static void reset() {
        currentState = State.IDLE;
        recoveryTimer = 0;
        maxFallDist = 0;
        waterSlot = -1;
        originalSlot = -1;
    }

    /**
     * Call this once per tick. RECOVERY relies on being called every tick for its countdown to
     * mean ticks.
     */
    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return;

        switch (currentState) {
            case IDLE:
                // Watch for a dangerous fall
                checkFall(client);
                break;

            case WAITING_FOR_LANDING:
                // Wait until landed
                if (client.field_1724.method_24828() || client.field_1724.method_52535()) {
                    LOGGER.info("GravityDefyer: Landed! Waiting to recover water...");
                    // The counter goes from 5 down to 0 over five calls, and pickupWater runs on
                    // the sixth call after landing.
                    recoveryTimer = 5; // Wait a few ticks
                    currentState = State.RECOVERY;
                }
                break;

            case RECOVERY:
                if (recoveryTimer > 0) {
                    recoveryTimer--;
                    return;
                }
                pickupWater(client);
                break;
        }
    }

    private static void checkFall(class_310 client) {
        // Simple heuristic: Fall distance > 3 blocks
        if (client.field_1724.field_6017 > 3.0) {
            int slot = findWaterBucketInHotbar(client);
            if (slot == -1) return; // No water, nothing to do

            // Check ground proximity: raycast down 5 blocks
            class_239 hit = raycastDown(client, 5.0);
            if (hit.method_17783() == class_239.class_240.field_1332) {
                double distToGround = client.field_1724.method_19538().field_1351 - hit.method_17784().field_1351;
                if (distToGround < 4.0) {
                    // EMERGENCY!
                    LOGGER.warn("GravityDefyer: Triggering MLG Clutch! (Fall: " + client.field_1724.field_6017 + ", DistToGround: " + distToGround + ")");
                    
                    // 1. Snapshot state
                    waterSlot = slot;
                    // These values are captured before performClutch so that pickupWater can
                    // restore the slot and notifyServer can report the fall distance.
                    maxFallDist = client.field_1724.field_6017;
                    originalSlot = client.field_1724.method_31548().field_7545;

                    // 2. Perform Clutch
                    performClutch(client);
                }
            }
        }
    }

    private static void performClutch(class_310 client) {
        // The state changes first so that later ticks leave IDLE and checkFall cannot trigger a
        // second clutch during the same fall.
        currentState = State.WAITING_FOR_LANDING;

        // Interrupt Action to take control
        ActionManager.stop(true);

        // Look Down
        client.field_1724.method_36457(90.0f);

        // Select Slot
        if (client.field_1724.method_31548().field_7545 != waterSlot) {
            // The local slot change and the packet stay together so that client and server agree
            // on the held slot before the use call.
            client.field_1724.method_31548().field_7545 = waterSlot;
            client.method_1562().method_52787(new class_2868(waterSlot));
        }

        // Place Water
        client.field_1761.method_2919(client.field_1724, class_1268.field_5808); // Simple "Use" trigger looking down uses the bucket on ground
        client.field_1724.method_6104(class_1268.field_5808);

        // Notify Server
        notifyServer(client, true, false);
    }

    private static void pickupWater(class_310 client) {
        // Look Down again (Pitch 90)
        client.field_1724.method_36457(90f);

        // Use Bucket (Right Click on water source target)
        client.field_1761.method_2919(client.field_1724, class_1268.field_5808); 
        client.field_1724.method_6104(class_1268.field_5808);

        LOGGER.info("GravityDefyer: Water recovered.");

        // Restore Slot
        if (originalSlot != -1 && originalSlot != client.field_1724.method_31548().field_7545) {
            client.field_1724.method_31548().field_7545 = originalSlot;
            client.method_1562().method_52787(new class_2868(originalSlot));
        }
        
        notifyServer(client, true, true);
        // Returning to IDLE re-arms checkFall. The snapshot fields keep their values until the
        // next trigger or reset().
        currentState = State.IDLE;
    }

    private static int findWaterBucketInHotbar(class_310 client) {
        for (int i = 0; i < 9; i++) {
            if (client.field_1724.method_31548().method_5438(i).method_7909() == class_1802.field_8705) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The ray runs straight down from method_33571 for the given distance. checkFall acts only on
     * a field_1332 hit type.
     */
    private static class_239 raycastDown(class_310 client, double distance) {
        class_243 start = client.field_1724.method_33571();
        class_243 end = start.method_1031(0, -distance, 0);
        // Raycast context: Ignore Fluids
        return client.field_1687.method_17742(new class_3959(
            start, end, 
            class_3959.class_3960.field_17558, 
            class_3959.class_242.field_1348, 
            client.field_1724
        ));
    }

    /**
     * Placement and recovery send the same "INTERRUPTED" envelope. "success" is always true from
     * both callers, so only "water_recovered" tells the two apart.
     */
    private static void notifyServer(class_310 client, boolean success, boolean recovered) {
        JsonObject alert = new JsonObject();
        alert.addProperty("status", "INTERRUPTED");
        alert.addProperty("reason", "Gravity Clutch Performed");
        
        JsonObject event = new JsonObject();
        event.addProperty("type", "water_bucket_clutch_performed");
        event.addProperty("fall_distance", maxFallDist);
        event.addProperty("success", success);
        event.addProperty("water_recovered", recovered);
        
        alert.add("event", event);
        ActionManager.broadcast(alert.toString());
    }
}
