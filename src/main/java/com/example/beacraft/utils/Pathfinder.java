package com.example.beacraft.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3486;

/**
 * Grid A* over block positions for the client's loaded world, with optional pillar and bridge
 * moves.
 */
public class Pathfinder {
    private static final int MAX_NODES = 50000;
    
    // Cost constants
    private static final double COST_WALK = 1.0;
    private static final double COST_JUMP = 2.0;
    private static final double COST_PILLAR = 3.0; // Place Block + Jump + Up
    private static final double COST_MINE = 4.0;   // Mine + Walk

    // Allow enabling/disabling complex moves
    public static List<PathNode> findPath(class_2338 start, class_2338 end, class_310 client, boolean allowPillaring, boolean allowBridging) {
        // Returns null with no world loaded or when no path is found within the node budget.
        if (client.field_1687 == null) return null;

        PriorityQueue<PathNode> openSet = new PriorityQueue<>(Comparator.comparingDouble(n -> n.fCost));
        // A node is re-queued only when a cheaper cost for its position turns up.
        Map<class_2338, PathNode> bestNodes = new HashMap<>();

        // The start heuristic is squared distance, but the start is expanded first anyway; every
        // queued neighbor gets its straight-line distance to the end.
        PathNode startNode = new PathNode(start, PathNode.ActionType.WALK, null, 0, start.method_10262(end));
        openSet.add(startNode);
        bestNodes.put(start, startNode);

        int nodesEvaluated = 0;
        // Caps the search at about MAX_NODES expansions so unreachable goals on open terrain
        // return in bounded time.
        while (!openSet.isEmpty() && nodesEvaluated++ <= MAX_NODES) {
            PathNode current = openSet.poll();

            if (current.pos.equals(end)) {
                return reconstructPath(current);
            }

            for (PathNode neighbor : getNeighbors(current, client, allowPillaring, allowBridging)) {
                double hCost = Math.sqrt(neighbor.pos.method_10262(end));
                neighbor = new PathNode(neighbor.pos, neighbor.action, neighbor.parent, neighbor.gCost, hCost);
                
                if (!bestNodes.containsKey(neighbor.pos) || neighbor.gCost < bestNodes.get(neighbor.pos).gCost) {
                    bestNodes.put(neighbor.pos, neighbor);
                    openSet.add(neighbor);
                }
            }
        }
        return null; // No path found
    }

    private static List<PathNode> reconstructPath(PathNode endNode) {
        List<PathNode> path = new ArrayList<>();
        PathNode current = endNode;
        while (current != null) {
            path.add(current);
            current = current.parent;
        }
        Collections.reverse(path);
        // The start is dropped, so the list holds only moves; a start equal to the end gives an
        // empty list.
        if (path.size() > 0) path.remove(0); // Remove start node
        return path;
    }

    private static List<PathNode> getNeighbors(PathNode current, class_310 client, boolean allowPillaring, boolean allowBridging) {
        List<PathNode> neighbors = new ArrayList<>();
        class_2338 p = current.pos;
        
        // Standard 4 directions
        int[][] dirs = {{1,0}, {-1,0}, {0,1}, {0,-1}};

        // Only four horizontal directions; diagonal steps are not generated.
        for (int[] d : dirs) {
            class_2338 target = p.method_10069(d[0], 0, d[1]);
            
            // 1. Walk (same level, solid or water below)
            if (isPassable(target, client) && isPassable(target.method_10084(), client) && (isSolid(target.method_10074(), client) || isWater(target.method_10074(), client))) {
                 // A walk move skips the fall, mine and bridge checks for that direction.
                 neighbors.add(new PathNode(target, PathNode.ActionType.WALK, current, current.gCost + COST_WALK, 0));
                 continue;
            } 
            // 1b. Jump (Target is solid, Target+1 is passable)
            else if (isSolid(target, client) && isPassable(target.method_10084(), client) && isPassable(target.method_10084().method_10084(), client)) {
                neighbors.add(new PathNode(target.method_10084(), PathNode.ActionType.JUMP, current, current.gCost + COST_JUMP, 0));
                continue;
            }

            // 2. Fall (Safe Fall)
            if (isPassable(target, client) && isPassable(target.method_10084(), client)) {
                // Falls up to 3 blocks, landing on the first solid or water block found, which
                // needs two passable blocks above it.
                for (int i = 1; i <= 3; i++) {
                     if (isSolid(target.method_10087(i), client) || isWater(target.method_10087(i), client)) {
                         if (isPassable(target.method_10087(i).method_10084(), client) && isPassable(target.method_10087(i).method_10084().method_10084(), client)) {
                              // Check clear path
                              boolean clear = true;
                              for(int k=1; k<i; k++) {
                                  if(!isPassable(target.method_10087(k), client)) { clear = false; break; }
                              }
                              if (clear) {
                                  neighbors.add(new PathNode(target.method_10087(i).method_10084(), PathNode.ActionType.FALL, current, current.gCost + 1.0, 0)); 
                              }
                         }
                         // Stops at the first ground found, even when that landing is rejected, so
                         // deeper landings are not tried.
                         break; 
                     }
                }
            }

            // 3. Mine (Move into) - Penalized to favor bridging
            if ((isSolid(target, client) || isSolid(target.method_10084(), client)) && isSolid(target.method_10074(), client)) {
                 // Cost 4.0 (Very expensive)
                 neighbors.add(new PathNode(target, PathNode.ActionType.MINE, current, current.gCost + COST_MINE, 0));
            } 
            // 4. Bridging (Place block)
            // Only if target, above it and below it are all empty.
            else if (allowBridging && isPassable(target, client) && isPassable(target.method_10084(), client) && isPassable(target.method_10074(), client)) {
                 // We need material later, but A* generates path first.
                 double cost = current.gCost + 2.0; // Walk + Place
                 // Soft penalty for shallow water (keep deep bridging cost at 2.0)
                 boolean hasLandBelow = false;
                 // Bridging over ground 2 to 5 blocks down adds 20, so walking down is preferred;
                 // over deeper drops the cost stays 2.
                 for(int k=2; k<=5; k++) {
                     if (isSolid(target.method_10087(k), client)) { hasLandBelow = true; break; }
                 }
                 if(hasLandBelow) cost += 20.0; // Penalty when land is close below (Shallow)
                 // If no land within 5 blocks below, no penalty
                 neighbors.add(new PathNode(target, PathNode.ActionType.BRIDGE, current, cost, 0)); 
            }
        }

        // 5. Pillar (Up)
        if (allowPillaring) {
             class_2338 up = p.method_10084();
             if (isPassable(up, client) && isPassable(up.method_10084(), client)) {
                 neighbors.add(new PathNode(up, PathNode.ActionType.PILLAR, current, current.gCost + COST_PILLAR, 0));
             }
        }
        // 6. Mine Down
        class_2338 down = p.method_10074();
        // Mine-down is always offered, even without pillaring or bridging enabled.
        if (isSolid(down, client)) {
             neighbors.add(new PathNode(down, PathNode.ActionType.MINE_DOWN, current, current.gCost + 3.0, 0));
        }

        return neighbors;
    }

    private static boolean isPassable(class_2338 pos, class_310 client) {
        class_2680 state = client.field_1687.method_8320(pos);
        if (state.method_26220(client.field_1687, pos).method_1110()) return true;
        // Allow walking through low shapes (collision max Y up to 0.625)
        if (state.method_26220(client.field_1687, pos).method_1105(class_2350.class_2351.field_11052) <= 0.625) return true; 
        return false; // Solid
    }

    private static boolean isSolid(class_2338 pos, class_310 client) {
        class_2680 state = client.field_1687.method_8320(pos);
        // Any non-empty collision shape counts as solid, so low blocks are both solid and
        // passable.
        return !state.method_26220(client.field_1687, pos).method_1110();
    }
    
    private static boolean isWater(class_2338 pos, class_310 client) {
        // Checks the fluid tag, so flowing water also counts.
        return client.field_1687.method_8320(pos).method_26227().method_15767(class_3486.field_15517);
    }
}
