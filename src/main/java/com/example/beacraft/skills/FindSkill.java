package com.example.beacraft.skills;

import com.example.beacraft.ActionManager;
import com.example.beacraft.utils.InventoryTracker;
import com.example.beacraft.utils.SmartBlockMatcher;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Searches outward from the player for a block matching the query, walks to it, vein mines it,
 * then rescans near the mined spot until the tracker quota is met or nothing is left.
 */
public class FindSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-find");

    // State Machine
    private enum SearchState {
        SEARCHING, // Scanning for blocks
        MOVING, // Moving to target
        MINING, // Vein mining
        FINISHED
    }

    private SearchState state = SearchState.SEARCHING;

    // Sub-skills
    private MoveSkill moveSkill = null;
    private MineSkill mineSkill = null;

    // Target data
    private class_2338 targetBlockPos = null;
    private String searchQuery;

    // Search State
    private int currentRadius = 0;
    private int maxRadius = 100;
    private boolean allowPillaring = false;
    private boolean allowBridging = false;

    /**
     * Budget of shell cells per tick; the radius loop stops once it is passed and resumes next
     * tick from currentRadius.
     */
    private static final int BLOCKS_PER_TICK = 40000;
    private InventoryTracker tracker;
    /**
     * Default quota of 7 when no "count" is given, used by the tracker.
     */
    private int targetCount = 7;

    // Discard / Locked Search State
    private boolean isLocked = false;
    /**
     * While locked, searches center on this position with radius 8, so nearby blocks of the same
     * vein are taken before moving away.
     */
    private class_2338 lastMinedPos = null;

    // Feedback
    private boolean foundAny = false;

    // Blacklist for failed paths
    private final Set<class_2338> unreachableBlocks = new HashSet<>();

    @Override
    public void start(JsonObject params, class_310 client) {
        // Without a query the skill ends at once and getResult reports FAILURE because foundAny
        // stays false.
        if (!params.has("block")) {
            LOGGER.warn("Find action missing 'block' parameter");
            this.state = SearchState.FINISHED;
            return;
        }

        this.searchQuery = params.get("block").getAsString();

        this.maxRadius = params.has("radius") ? params.get("radius").getAsInt() : 100;
        this.allowPillaring = params.has("allowPillaring") ? params.get("allowPillaring").getAsBoolean() : false;
        this.allowBridging = params.has("allowBridging") ? params.get("allowBridging").getAsBoolean() : false;

        if (params.has("count")) {
            this.targetCount = params.get("count").getAsInt();
        } else {
            this.targetCount = 7;
        }

        this.currentRadius = 0;
        this.targetBlockPos = null;
        this.moveSkill = null;
        this.mineSkill = null;
        this.isLocked = false;
        this.lastMinedPos = null;
        this.foundAny = false; // Reset feedback flag
        this.unreachableBlocks.clear(); // Clear blacklist
        this.state = SearchState.SEARCHING;

        // Init Tracker
        this.tracker = new InventoryTracker(client, searchQuery, targetCount);

        ActionManager.updateCurrentAction("find_block");
        LOGGER.info("Started searching for: " + searchQuery + " (Radius: " + maxRadius + ", MaxCount: " + targetCount
                + ")");
        LOGGER.info("Initial Inventory Count for '" + searchQuery + "': " + tracker.getInitialCount());
    }

    @Override
    public void tick(class_310 client) {
        if (state == SearchState.FINISHED)
            return;
        if (client.field_1724 == null || client.field_1687 == null)
            return;

        // Tick Tracker
        if (tracker != null) {
            tracker.tick(client);
            // The quota is checked before the state machine, so collecting enough ends the skill
            // even mid move or mid mine.
            if (tracker.isFinished()) {
                LOGGER.info("Target quota reached via Tracker. Stopping immediately.");
                if (moveSkill != null)
                    moveSkill.stop(client);
                if (mineSkill != null)
                    mineSkill.stop(client);

                foundAny = true;
                stop(client);
                return;
            }
        }

        switch (state) {
            case SEARCHING:
                ActionManager.updateCurrentAction("find_block"); // Refresh
                performSearchStep(client);
                break;

            case MOVING:
                if (moveSkill != null) {
                    moveSkill.tick(client);
                    if (moveSkill.isFinished()) {
                        String res = moveSkill.getResult();
                        // A move reporting success still counts as a miss if the player ended more
                        // than 6 blocks from the target.
                        if ("SUCCESS".equals(res) && checkArrival(client)) {
                            // Arrived! Start Mining
                            startMining(client);
                        } else {
                            LOGGER.warn("Failed to reach target " + targetBlockPos + ". Ignored and Retrying search.");
                            // Do NOT mine if not reached.
                            // Blacklist this target so we don't try again immediately
                            if (targetBlockPos != null) {
                                // Blacklisting keeps the same nearest block from being picked
                                // again on the next scan.
                                unreachableBlocks.add(targetBlockPos);
                            }
                            targetBlockPos = null;
                            moveSkill = null;
                            currentRadius = 0; // The player may have moved, so the rescan starts next to it
                            state = SearchState.SEARCHING;
                        }
                    }
                }
                break;

            case MINING:
                if (mineSkill != null) {
                    mineSkill.tick(client);
                    if (mineSkill.isFinished()) {
                        // Mining complete, Rescan area (No jump back to center)
                        LOGGER.info("Mining complete. Rescanning area...");
                        // After mining, the search restarts at radius 0 around the mined block
                        // instead of the player.
                        isLocked = true;
                        lastMinedPos = targetBlockPos;

                        foundAny = true; // Mark that we successfully mined something
                        mineSkill = null;
                        moveSkill = null;
                        targetBlockPos = null;
                        currentRadius = 0;
                        state = SearchState.SEARCHING;
                    }
                }
                break;
        }
    }

    private boolean checkArrival(class_310 client) {
        if (targetBlockPos == null)
            return false;
        // Compares squared distance to the block center against 36, i.e. a 6 block reach.
        double distSq = client.field_1724.method_19538().method_1025(targetBlockPos.method_46558());
        // Within 6 blocks of the target center
        return distSq < 36.0;
    }

    private void startMining(class_310 client) {
        // Double check if block still exists and matches
        class_2680 s = client.field_1687.method_8320(targetBlockPos);
        // The block may have been broken or changed while walking, so it is rechecked before
        // mining starts.
        if (!SmartBlockMatcher.matches(s, searchQuery)) {
            LOGGER.warn("Target block changed or vanished before mining: " + targetBlockPos);
            targetBlockPos = null;
            moveSkill = null;
            currentRadius = 0; // The player has moved, so the rescan starts next to it
            state = SearchState.SEARCHING;
            return;
        }

        LOGGER.info("Starting vein mine on target: " + targetBlockPos);
        ActionManager.updateCurrentAction("mine_block");

        mineSkill = new MineSkill();
        JsonObject mineParams = new JsonObject();
        mineParams.addProperty("x", targetBlockPos.method_10263());
        mineParams.addProperty("y", targetBlockPos.method_10264());
        mineParams.addProperty("z", targetBlockPos.method_10260());

        mineSkill.start(mineParams, client);
        state = SearchState.MINING;
    }

    private void performSearchStep(class_310 client) {
        // Locked? Search around LAST MINED pos. Else Player.
        class_2338 searchCenter = (isLocked && lastMinedPos != null) ? lastMinedPos
                : client.field_1724.method_24515();

        // If Locked, max radius is 8.
        int searchLimit = isLocked ? 8 : maxRadius;

        int blocksChecked = 0;

        // At least one whole shell is scanned per call even if it exceeds the budget, as the
        // budget is checked only between shells.
        while (currentRadius <= searchLimit && blocksChecked < BLOCKS_PER_TICK) {
            List<class_2338> matches = scanShell(client, searchCenter, currentRadius);
            // Filter blacklisted
            matches.removeIf(unreachableBlocks::contains);

            // Counted after the scan, so a shell is never cut off partway.
            blocksChecked += getShellVolume(currentRadius);

            if (!matches.isEmpty()) {
                // Hits in one shell are sorted by distance to the player, not to the search
                // center, since the player must walk there.
                matches.sort((b1, b2) -> Double.compare(b1.method_19770(client.field_1724.method_19538()),
                        b2.method_19770(client.field_1724.method_19538())));
                class_2338 bestPos = matches.get(0);

                LOGGER.info("Found " + searchQuery + " at " + bestPos + " (dist: "
                        + Math.sqrt(bestPos.method_19770(client.field_1724.method_19538())) + ")");
                startMovement(client, bestPos);
                return;
            }

            currentRadius++;
        }

        if (currentRadius > searchLimit) {
            // Check if we should Unlock (if we were locked)
            String msg = isLocked ? "Feature exhausted (Locked Search)."
                    : "No more valid " + searchQuery + " found within radius " + maxRadius + ".";

            // An exhausted locked search falls back to a full search around the player instead of
            // finishing.
            if (isLocked) {
                LOGGER.info(msg + " Unlocking to find more...");
                isLocked = false;
                lastMinedPos = null;
                currentRadius = 0;
                return; // Continue next tick with unlocked search
            }

            LOGGER.info(msg + " Finished.");
            // Only an unlocked search that reaches maxRadius with no hit ends the skill.
            stop(client);
        }
    }

    // Scan the "Shell" of the cube at distance 'r' (Optimized: Faces Only)
    private List<class_2338> scanShell(class_310 client, class_2338 center, int r) {
        List<class_2338> hits = new ArrayList<>();
        // Radius 0 is just the center block.
        if (r == 0) {
            check(client, center, hits);
            return hits;
        }

        // Optimization: Iterate Faces (Top, Bottom, Sides) instead of full volume shell
        // This reduces complexity from O(R^3) to ~O(R^2), making large radius feasible.

        int yMin = -r;
        int yMax = r;
        int xMin = -r;
        int xMax = r;
        int zMin = -r;
        int zMax = r;

        // 1. Top and Bottom Faces (Y = +/- r)
        for (int x = xMin; x <= xMax; x++) {
            for (int z = zMin; z <= zMax; z++) {
                // Top
                check(client, center.method_10069(x, yMax, z), hits);
                // Bottom
                check(client, center.method_10069(x, yMin, z), hits);
            }
        }

        // 2. Side Faces (Z = +/- r) -> Iterate X and Y (middle)
        // We use yMin+1 to yMax-1 to exclude the top/bottom edges which were already
        // checked
        for (int x = xMin; x <= xMax; x++) {
            // Side faces skip the top and bottom rows already covered by the Y faces.
            for (int y = yMin + 1; y <= yMax - 1; y++) {
                // Front (Z+)
                check(client, center.method_10069(x, y, zMax), hits);
                // Back (Z-)
                check(client, center.method_10069(x, y, zMin), hits);
            }
        }

        // 3. End Faces (X = +/- r)
        // Check remaining parts of X faces (Y middle, Z middle)
        for (int y = yMin + 1; y <= yMax - 1; y++) {
            // X faces skip both the Y and Z edges, so each cell of the shell is checked once.
            for (int z = zMin + 1; z <= zMax - 1; z++) {
                // Right (X+)
                check(client, center.method_10069(xMax, y, z), hits);
                // Left (X-)
                check(client, center.method_10069(xMin, y, z), hits);
            }
        }

        return hits;
    }

    private boolean check(class_310 client, class_2338 pos, List<class_2338> hits) {
        // Safety: Skip void or out of bounds
        if (pos.method_10264() < client.field_1687.method_31607() || pos.method_10264() > client.field_1687.method_31600()) {
            return false;
        }

        class_2680 state = client.field_1687.method_8320(pos);

        // Skip air early for performance
        if (state.method_26215()) {
            return false;
        }

        // Use SmartBlockMatcher to handle log/wood definitions
        if (SmartBlockMatcher.matches(state, searchQuery)) {
            hits.add(pos);
            return true;
        }
        return false;
    }

    private int getShellVolume(int r) {
        if (r == 0)
            return 1;
        // Surface area of a cube shell with side length (2r+1)
        // Area = 6 * s^2 where s = 2r+1
        // Also subtract edges/corners overlap (12 edges + 8 corners)
        // Simplified:
        return (int) (6L * (2L * r + 1L) * (2L * r + 1L) - 12L * (2L * r + 1L) + 8L);
    }

    private void startMovement(class_310 client, class_2338 target) {
        this.targetBlockPos = target;

        JsonObject moveParams = new JsonObject();
        // Aims the move at the block's horizontal center, keeping its own y.
        moveParams.addProperty("x", target.method_10263() + 0.5);
        moveParams.addProperty("y", target.method_10264());
        moveParams.addProperty("z", target.method_10260() + 0.5);
        moveParams.addProperty("allowPillaring", allowPillaring);
        moveParams.addProperty("allowBridging", allowBridging);

        ActionManager.updateCurrentAction("move_to"); // Update global status for feedback

        moveSkill = new MoveSkill();
        moveSkill.start(moveParams, client);
        state = SearchState.MOVING;
    }

    @Override
    public void stop(class_310 client) {
        if (moveSkill != null)
            moveSkill.stop(client);
        if (mineSkill != null)
            mineSkill.stop(client);
        state = SearchState.FINISHED;
    }

    @Override
    public boolean isFinished() {
        return state == SearchState.FINISHED;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        json.addProperty("query", searchQuery);
        // After a successful lock this reports the radius of the current scan, not the largest
        // reached.
        json.addProperty("radius_checked", currentRadius);
        json.addProperty("items_found", foundAny);

        // Use the tracker for the total collection
        int collected = (tracker != null) ? tracker.getCollectedCount() : 0;
        json.addProperty("total_collected", collected);

        json.addProperty("failed_paths", unreachableBlocks.size());
        json.addProperty("message", foundAny ? "Collected " + collected + " " + searchQuery
                : "No reachable resources found");
        return json;
    }

    @Override
    public String getResult() {
        return foundAny ? "SUCCESS" : "FAILURE";
    }
}
