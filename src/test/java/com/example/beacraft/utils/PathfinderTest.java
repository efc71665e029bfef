/*
 * Runs Pathfinder.findPath in small loaded worlds and compares the path against an expected
 * string. path() writes each node as its action followed by x,y,z, with nodes separated by spaces,
 * or returns null when no path is found. The cases cover walking, jumping, falling, mining out of
 * an enclosure, and pillar and bridge moves that happen only when their flag is set.
 */
package com.example.beacraft.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.beacraft.GameHarness;
import java.util.List;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

class PathfinderTest {
    static String path(String world, int[] from, int[] to, boolean pillar, boolean bridge) throws Exception {
        class_310 c = GameHarness.load(world);
        List<PathNode> p = Pathfinder.findPath(new class_2338(from[0], from[1], from[2]), new class_2338(to[0], to[1], to[2]), c, pillar, bridge);
        if (p == null) return null;
        StringBuilder s = new StringBuilder();
        // e.g. a node with action WALK at (1,5,0) is written as "WALK1,5,0".
        for (PathNode n : p) s.append(n.action).append(n.pos.method_10263()).append(',').append(n.pos.method_10264()).append(',').append(n.pos.method_10260()).append(' ');
        return s.toString().trim();
    }

    static int[] p(int x, int y, int z) {
        return new int[] {x, y, z};
    }

    @Test
    void walkJumpAndFall() throws Exception {
        assertEquals("WALK1,5,0 WALK2,5,0 WALK3,5,0", path("{}", p(0, 5, 0), p(3, 5, 0), false, false));
        // Stone at (1,5,0) makes the only route a single jump onto it, ending at (1,6,0).
        assertEquals("JUMP1,6,0", path("{blocks:[{pos:[1,5,0],block:'stone'}]}", p(0, 5, 0), p(1, 6, 0), false, false));
        // From a two-block pillar down to the ground
        assertEquals("FALL1,5,0", path("{boxes:[{from:[0,5,0],to:[0,6,0],block:'stone'}]}", p(0, 7, 0), p(1, 5, 0), false, false));
    }

    @Test
    void minesThroughWallWhenBoxedIn() throws Exception {
        // The stone box fills x and z from -1 to 1 at y5-6, except the two air cells the player
        // stands in, so every exit starts by mining.
        String box = "{boxes:[{from:[-1,5,-1],to:[1,6,1],block:'stone'}],blocks:[{pos:[0,5,0],block:'air'},{pos:[0,6,0],block:'air'}]}";
        assertEquals("MINE1,5,0 WALK2,5,0", path(box, p(0, 5, 0), p(2, 5, 0), false, false));
    }

    @Test
    void pillarAndBridgeOnlyWhenAllowed() throws Exception {
        // Going straight up two blocks needs pillaring, and allowing bridges alone is not enough.
        assertNull(path("{}", p(0, 5, 0), p(0, 7, 0), false, true));
        assertEquals("PILLAR0,6,0 PILLAR0,7,0", path("{}", p(0, 5, 0), p(0, 7, 0), true, false));
        // Past the east edge of the ground
        assertNull(path("{}", p(8, 5, 0), p(10, 5, 0), true, false));
        // With bridging allowed, one node is placed per block beyond the edge, at x9 and x10.
        assertEquals("BRIDGE9,5,0 BRIDGE10,5,0", path("{}", p(8, 5, 0), p(10, 5, 0), false, true));
    }
}
