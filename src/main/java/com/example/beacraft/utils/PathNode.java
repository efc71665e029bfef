/*
 * Immutable search node linked back to its predecessor through parent, with fCost fixed as gCost
 * plus hCost. equals and hashCode use only pos, so two nodes at the same position count as equal
 * in hash-based collections, even if they were reached by different moves or at different costs.
 */
package com.example.beacraft.utils;

import net.minecraft.class_2338;

public class PathNode {
    public enum ActionType {
        WALK, JUMP, FALL, MINE, PLACE, PILLAR, MINE_DOWN, BRIDGE
    }

    public final class_2338 pos;
    public final ActionType action;
    public final PathNode parent;
    public final double gCost; // Distance from start
    public final double hCost; // Heuristic distance to end
    public final double fCost; // Total cost

    public PathNode(class_2338 pos, ActionType action, PathNode parent, double gCost, double hCost) {
        this.pos = pos;
        this.action = action;
        this.parent = parent;
        this.gCost = gCost;
        this.hCost = hCost;
        this.fCost = gCost + hCost;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PathNode) {
            return pos.equals(((PathNode) obj).pos);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return pos.hashCode();
    }
}
