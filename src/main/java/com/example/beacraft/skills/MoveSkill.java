/*
 * Drives the player to a block target. start asks Pathfinder once for a node list from the
 * player's current cell, and each later tick works on the node at nodeIndex. Walking nodes are
 * steered directly from tick through walk. The other nodes start a child skill in subSkill, which
 * tick keeps forwarding to until it reports finished. start must run before tick, and tick does
 * nothing once finished is set. result stays SUCCESS unless missing coordinates, a missing path, a
 * failed child skill or a node that takes too long replaces it with a failure code.
 */
package com.example.beacraft.skills;

import com.example.beacraft.utils.PathNode;
import com.example.beacraft.utils.Pathfinder;
import com.example.beacraft.utils.RotationUtils;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Walks the node list that Pathfinder finds, one node at a time: WALK, JUMP and FALL with the
 * movement keys, the other moves through MineSkill, MineDownSkill, PillarSkill and BridgeSkill.
 */
public class MoveSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-skill-move");

    /**
     * Ticks a node may take on foot before the move gives up as stuck.
     */
    private static final int NODE_TIMEOUT = 100;

    /**
     * Set on success, on every failure and by stop; once true, tick returns at once.
     */
    private boolean finished = false;
    private String result = "SUCCESS";
    private class_2338 target;
    private List<PathNode> path;
    /**
     * Index of the node being worked on; getFeedback also reports it as nodes_done, so it equals
     * the count of nodes already completed.
     */
    private int nodeIndex = 0;
    /**
     * Walk ticks spent on the current node, compared with NODE_TIMEOUT; nextNode and a successful
     * child skill reset it to zero.
     */
    private int nodeTicks = 0;

    // The sub-skill working on the current node, if any
    private Skill subSkill = null;

    /**
     * Parses the target and plans the whole path up front, so tick only follows the list and never
     * plans again.
     */
    @Override
    public void start(JsonObject params, class_310 client) {
        this.finished = false;
        this.result = "SUCCESS";
        // Any absent axis fails the move at once, before a path is looked for.
        if (!params.has("x") || !params.has("y") || !params.has("z")) {
            LOGGER.error("MoveSkill missing x/y/z params");
            result = "FAILURE_MISSING_ARGS";
            finished = true;
            return;
        }
        // FindSkill passes block centres such as 12.5, so coordinates are floored to the block.
        int x = (int) Math.floor(params.get("x").getAsDouble());
        int y = (int) Math.floor(params.get("y").getAsDouble());
        int z = (int) Math.floor(params.get("z").getAsDouble());
        // Both flags are false unless present and true, and they only reach Pathfinder.
        boolean allowPillaring = params.has("allowPillaring") && params.get("allowPillaring").getAsBoolean();
        boolean allowBridging = params.has("allowBridging") && params.get("allowBridging").getAsBoolean();
        this.target = new class_2338(x, y, z);

        // The search starts from the player's cell at this moment, so the first node is relative
        // to where start ran.
        path = Pathfinder.findPath(client.field_1724.method_24515(), target, client, allowPillaring, allowBridging);
        // A null path fails here; an empty list is not a failure, and the first tick then finishes
        // with SUCCESS.
        if (path == null) {
            LOGGER.warn("No path to " + x + " " + y + " " + z);
            result = "FAILURE_NO_PATH";
            finished = true;
            return;
        }
        LOGGER.info("Moving to " + x + " " + y + " " + z + " along " + path.size() + " nodes");
        nodeIndex = 0;
        nodeTicks = 0;
    }

    @Override
    public void tick(class_310 client) {
        if (finished || client.field_1724 == null || client.field_1687 == null)
            return;
        // Guards the list access below; a path whose last node was completed ends here with
        // SUCCESS.
        if (nodeIndex >= path.size()) {
            finished = true;
            return;
        }

        PathNode node = path.get(nodeIndex);

        // A running sub-skill owns the player until it finishes.
        if (subSkill != null) {
            subSkill.tick(client);
            if (!subSkill.isFinished())
                return;
            subSkill.stop(client);
            // The child's own failure code becomes this skill's result unchanged, so the caller
            // sees, for example, FAILURE_NO_BLOCKS from PillarSkill.
            if (!"SUCCESS".equals(subSkill.getResult())) {
                LOGGER.warn("Node " + node.action + " failed: " + subSkill.getResult());
                result = subSkill.getResult();
                finished = true;
                return;
            }
            subSkill = null;
            nodeTicks = 0;
            // A finished MINE run does not complete its node: control falls through to the switch,
            // which checks both cells again and either mines the next one or walks in. Every other
            // child run counts as the whole node.
            if (node.action != PathNode.ActionType.MINE) {
                nextNode();
                return;
            }
        }

        switch (node.action) {
            case MINE:
                // The node's cell first, then the cell above, then walk in.
                if (isSolid(client, node.pos)) {
                    // Each solid cell gets its own MineSkill run, and the tick that run ends on
                    // falls through to this check again. A node with both cells solid therefore
                    // takes two runs before walking starts.
                    startSub(client, new MineSkill(), blockParams(node.pos));
                    return;
                }
                if (isSolid(client, node.pos.method_10084())) {
                    startSub(client, new MineSkill(), blockParams(node.pos.method_10084()));
                    return;
                }
                walk(client, node);
                break;
            // MINE_DOWN and PILLAR nodes each cover exactly one level, so a drop or climb of three
            // is three nodes in a row.
            case MINE_DOWN: {
                JsonObject p = new JsonObject();
                p.addProperty("depth", 1);
                startSub(client, new MineDownSkill(), p);
                break;
            }
            case PILLAR: {
                JsonObject p = new JsonObject();
                p.addProperty("height", 1);
                startSub(client, new PillarSkill(), p);
                break;
            }
            case BRIDGE: {
                // Length 1 toward the node, from the cell the player stands in.
                class_2338 from = client.field_1724.method_24515();
                int dx = node.pos.method_10263() - from.method_10263();
                int dz = node.pos.method_10260() - from.method_10260();
                JsonObject p = new JsonObject();
                // z is checked first: from (4, 64, 7) to a node at (4, 64, 6), dz is -1 and the
                // direction is north. Only when dz is 0 does x decide, and dx = dz = 0 falls
                // through to west.
                p.addProperty("direction", dz < 0 ? "north" : dz > 0 ? "south" : dx > 0 ? "east" : "west");
                p.addProperty("length", 1);
                startSub(client, new BridgeSkill(), p);
                break;
            }
            default:
                // WALK, JUMP, FALL (and PLACE, which the pathfinder never makes)
                walk(client, node);
                break;
        }
    }

    /**
     * Moves toward the horizontal centre of the node cell and advances to the next node once close
     * enough. Each call counts toward the stuck timeout until the node is reached.
     */
    private void walk(class_310 client, PathNode node) {
        double px = client.field_1724.method_23317();
        double py = client.field_1724.method_23318();
        double pz = client.field_1724.method_23321();
        double cx = node.pos.method_10263() + 0.5;
        double cz = node.pos.method_10260() + 0.5;
        // Horizontal distance only: for a node at x = 3, z = 7, the centre is (3.5, 7.5). Height
        // is checked separately below.
        double dist = Math.sqrt((cx - px) * (cx - px) + (cz - pz) * (cz - pz));

        // Within 0.3 of the centre at the node's level: done. Forward stays held into the next node.
        if (dist < 0.3 && Math.abs(py - node.pos.method_10264()) < 1.0) {
            // Jump is let go on arrival so a JUMP node's key does not carry into a following WALK
            // node.
            client.field_1690.field_1903.method_23481(false);
            nextNode();
            // Forward is released only when the last node is reached, because released keys would
            // stop the player between nodes.
            if (finished)
                client.field_1690.field_1894.method_23481(false);
            return;
        }

        // Only walk ticks count. At 100 ticks without reaching the centre the move fails; stop
        // then releases both keys.
        if (++nodeTicks > NODE_TIMEOUT) {
            LOGGER.warn("Stuck on node " + nodeIndex + " (" + node.action + ")");
            result = "FAILURE_STUCK";
            stop(client);
            return;
        }

        // Re-aim every tick, then hold forward; jump only until the player is up at a JUMP node's level.
        client.field_1724.method_36456(RotationUtils.calculateYaw(px, pz, cx, cz));
        client.field_1690.field_1894.method_23481(true);
        if (node.action == PathNode.ActionType.JUMP) {
            // For a node at y = 65, jump is held while the player is at 64.0 and let go once y
            // reaches 65.0 or more.
            client.field_1690.field_1903.method_23481(py < node.pos.method_10264());
        }
    }

    /**
     * Releases the walking keys first so the child skill starts from a standstill. The child is
     * started right away, and later ticks reach it through the subSkill branch of tick.
     */
    private void startSub(class_310 client, Skill skill, JsonObject params) {
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
        subSkill = skill;
        subSkill.start(params, client);
    }

    /**
     * The only place nodeIndex advances; finishing here is the normal SUCCESS exit of the whole
     * move.
     */
    private void nextNode() {
        nodeIndex++;
        nodeTicks = 0;
        if (nodeIndex >= path.size()) {
            LOGGER.info("Reached target " + target);
            finished = true;
        }
    }

    /**
     * Whole block coordinates in the x/y/z form that MineSkill receives here.
     */
    private JsonObject blockParams(class_2338 pos) {
        JsonObject p = new JsonObject();
        p.addProperty("x", pos.method_10263());
        p.addProperty("y", pos.method_10264());
        p.addProperty("z", pos.method_10260());
        return p;
    }

    // Solid as the pathfinder sees it: any collision shape.
    private boolean isSolid(class_310 client, class_2338 pos) {
        return !client.field_1687.method_8320(pos).method_26220(client.field_1687, pos).method_1110();
    }

    /**
     * Stops a running child skill and releases both keys; result is left as it is, so the walk
     * timeout sets FAILURE_STUCK before calling this.
     */
    @Override
    public void stop(class_310 client) {
        if (subSkill != null)
            subSkill.stop(client);
        if (client.field_1690 != null) {
            client.field_1690.field_1894.method_23481(false);
            client.field_1690.field_1903.method_23481(false);
        }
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
        // target appears only after start has parsed coordinates, and both node counts read 0
        // while there is no path.
        JsonObject json = new JsonObject();
        if (target != null) {
            json.addProperty("target", target.method_10263() + " " + target.method_10264() + " " + target.method_10260());
        }
        json.addProperty("nodes_done", path != null ? nodeIndex : 0);
        json.addProperty("nodes_total", path != null ? path.size() : 0);
        return json;
    }
}
