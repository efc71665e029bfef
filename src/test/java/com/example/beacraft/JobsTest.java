/*
 * Plays each skill end to end through the agent connection. Every test first calls load with a
 * compact JSON world, then either sends an action and waits on the reply or runs it to its result.
 * It ticks the client and checks blocks, inventory counts, open screens and the game_state packets
 * the agent receives. The helpers read the shared harness client directly. Several tests call load
 * a second time partway through to set up another scene on the same client.
 */
package com.example.beacraft;

import static com.example.beacraft.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_1263;
import net.minecraft.class_1707;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3858;
import net.minecraft.class_3873;
import net.minecraft.class_476;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** One test per job 1-16 of jobs.md, played through the agent's connection. */
class JobsTest {
    /** The next game_state packet sent after now. */
    private static JsonObject state() throws Exception {
        // Each poll waits up to 50 ms and the loop ends on the first empty poll, discarding
        // everything already queued; the await that follows can therefore only match a game_state
        // sent after this call, not a stale one.
        while (agent().inbox.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS) != null) {
        }
        return await(m -> "game_state".equals(str(m, "type")), 25);
    }

    private static class_243 pos() {
        return client.field_1724.method_19538();
    }

    private static boolean forwardHeld() {
        return client.field_1690.field_1894.method_1434();
    }

    /**
     * Returns true as soon as any object in the array has value under key. value sits on the left
     * of equals, so no method is called on whatever str returns for an object without that key.
     */
    private static boolean has(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (value.equals(str(e.getAsJsonObject(), key))) return true;
        return false;
    }

    private static void assertAt(int x, int y, int z) {
        assertEquals(new class_2338(x, y, z), client.field_1724.method_24515());
    }

    /**
     * Records the position, runs ten more ticks and then requires method_1022 between the two
     * positions to be 0 within 1e-6, so any drift after a skill has stopped fails the test.
     */
    private static void assertStill() {
        class_243 p = pos();
        tick(10);
        assertEquals(0, p.method_1022(pos()), 1e-6);
    }

    /**
     * Reads a slot of the block entity at (2,5,0), where smeltItem places its furnace, and formats
     * it as count and registry id, e.g. "2 minecraft:raw_iron"; an emptied slot reads "0
     * minecraft:air", which smeltItem relies on.
     */
    private static String furnaceSlot(int slot) {
        class_1263 inv = (class_1263) client.field_1687.method_8321(new class_2338(2, 5, 0));
        return inv.method_5438(slot).method_7947() + " " + class_7923.field_41178.method_10221(inv.method_5438(slot).method_7909());
    }

    @Test
    void start() throws Exception {
        load("{player:{name:'Alex'}}");
        assertTrue(agent().isOpen());
        JsonObject p = state().getAsJsonObject("player");
        assertEquals("Alex", str(p, "name"));
    }

    /**
     * move_to is started and seen holding forward after 10 ticks, then the agent connection is
     * closed mid-skill; once the close has had time to reach the game, forward must be released,
     * ActionManager idle and the player motionless.
     */
    @Test
    void automationOffStopsSkill() throws Exception {
        load("{}");
        send("move_to", "{x:7,y:5,z:7}");
        tick(10);
        assertTrue(forwardHeld());
        agent().closeBlocking();
        // The 200 ms sleep and three ticks give the close time to take effect before the checks;
        // without them the assertions could run while the skill still holds the key.
        Thread.sleep(200);
        tick(3);
        assertFalse(forwardHeld());
        assertFalse(ActionManager.isBusy());
        assertStill();
    }

    @Test
    void gameState() throws Exception {
        // Eight planks in total, split between hotbar slot 0 and main slot 9, with a crafting
        // table at (2,5,0) and a cow at (3,5,3).
        load("{player:{inventory:[{slot:0,item:'oak_planks',count:4},{slot:9,item:'oak_planks',count:4}]},"
                + "blocks:[{pos:[2,5,0],block:'crafting_table'}], entities:[{type:'cow',pos:[3,5,3]}]}");
        JsonObject s = state();
        JsonObject inv = s.getAsJsonObject("inventory");
        assertEquals("none", str(inv.getAsJsonObject("context"), "screen_open"));
        // Opening the table is what switches the context: screen_open goes from none to
        // crafting_table, and the 3x3 list becomes the one that includes chest.
        assertEquals("SUCCESS", str(run("use_block", "{x:2,y:5,z:0}", 40), "result"));
        s = state();
        assertEquals(0.5, s.getAsJsonObject("player").getAsJsonObject("position").get("x").getAsDouble(), 1e-6);
        inv = s.getAsJsonObject("inventory");
        // hotbar has exactly 9 entries, and main's first entry holds the planks placed in
        // inventory slot 9.
        assertEquals(9, inv.getAsJsonArray("hotbar").size());
        assertEquals("minecraft:oak_planks", str(inv.getAsJsonArray("hotbar").get(0).getAsJsonObject(), "item"));
        assertEquals("minecraft:oak_planks", str(inv.getAsJsonArray("main").get(0).getAsJsonObject(), "item"));
        JsonObject ctx = inv.getAsJsonObject("context");
        // With eight planks the 2x2 grid offers a crafting_table but not a chest, which shows up
        // only in the 3x3 list.
        assertTrue(has(ctx.getAsJsonArray("craftable_2x2"), "item", "minecraft:crafting_table"));
        assertFalse(has(ctx.getAsJsonArray("craftable_2x2"), "item", "minecraft:chest"));
        assertTrue(has(ctx.getAsJsonArray("craftable_3x3"), "item", "minecraft:chest"));
        assertEquals("crafting_table", str(ctx, "screen_open"));
        // The same packet also has to carry the placed table in the lidar scan, the cow among the
        // entities and the open GUI type.
        assertTrue(has(s.getAsJsonObject("lidar").getAsJsonArray("blocks"), "name", "minecraft:crafting_table"));
        assertTrue(has(s.getAsJsonArray("entities"), "type", "minecraft:cow"));
        assertEquals("crafting_table", str(s.getAsJsonObject("gui_state"), "type"));
    }

    @Test
    void moveToJumpsAWall() throws Exception {
        // A stone wall at x=2 spans z -8 to 8, so no detour around it is possible. Reaching
        // (4,5,0) requires crossing it, and the wall block must still be stone afterwards.
        load("{boxes:[{from:[2,5,-8],to:[2,5,8],block:'stone'}]}");
        JsonObject r = run("move_to", "{x:4,y:5,z:0}", 300);
        assertEquals("SUCCESS", str(r, "result"));
        assertAt(4, 5, 0);
        assertEquals("minecraft:stone", blockAt(2, 5, 0));

        // Tens of blocks away over open ground: found within the node budget only when the
        // search heads for the target
        load("{boxes:[{from:[-100,0,-100],to:[100,3,100],block:'stone'},{from:[-100,4,-100],to:[100,4,100],block:'grass_block'}]}");
        // The floor is stone from y0 to y3 under a grass layer at y4, 201 blocks square (-100 to
        // 100), so a target at y5 stands on open ground.
        assertEquals("SUCCESS", str(run("move_to", "{x:50,y:5,z:25}", 1500), "result"));
        assertAt(50, 5, 25);
    }

    @Test
    void stopMoving() throws Exception {
        load("{}");
        send("move_to", "{x:7,y:5,z:7}");
        tick(10);
        // stop_moving while move_to runs must end the skill with result INTERRUPTED and status
        // FINISHED. It must release forward and leave the player still.
        send("stop_moving", null);
        JsonObject r = await(m -> "INTERRUPTED".equals(str(m, "result")), 5);
        assertEquals("FINISHED", str(r, "status"));
        assertFalse(forwardHeld());
        assertFalse(ActionManager.isBusy());
        assertStill();
    }

    @Test
    void lookAtTurnsSmoothly() throws Exception {
        load("{}");
        double eyeY = client.field_1724.method_33571().field_1351;
        // The target is 5 blocks east of x 0.5 and 5 below eye level, so the finished turn has yaw
        // -90 and pitch 45 (dy -5 over dx 5).
        send("look_at", "{x:5.5,y:" + (eyeY - 5) + ",z:0.5}");
        tick(1);
        // After one tick the yaw may be at most 10.01 degrees from 0, so a turn of 90 degrees
        // cannot be done in a single step; the extra 0.01 absorbs float error.
        assertTrue(Math.abs(client.field_1724.method_36454()) <= 10.01);
        assertEquals("SUCCESS", str(await(m -> "look_at".equals(str(m, "action")), 40), "result"));
        // floorMod maps the game's -90 to 270, so either representation of the yaw passes within 1
        // degree.
        assertEquals(270, Math.floorMod(Math.round(client.field_1724.method_36454()), 360), 1);
        assertEquals(45, client.field_1724.method_36455(), 1);
    }

    @Test
    void mineBlock() throws Exception {
        load("{blocks:[{pos:[2,5,1],block:'stone'}]}");
        // Mining stone must report the block in details, leave air behind and yield one
        // cobblestone.
        JsonObject r = run("mine_block", "{x:2,y:5,z:1}", 60);
        assertEquals("SUCCESS", str(r, "result"));
        assertEquals("minecraft:stone", str(r.getAsJsonObject("details"), "block"));
        assertEquals("minecraft:air", blockAt(2, 5, 1));
        assertEquals(1, count("minecraft:cobblestone"));
    }

    @Test
    void placeBlock() throws Exception {
        load("{player:{inventory:[{slot:0,item:'dirt',count:2},{slot:4,item:'cobblestone',count:3}]}}");
        // The given position (2,4,0) is the ground block, and the cobblestone lands on top of it
        // at (2,5,0). One of the three in slot 4 is used, while the dirt in slot 0 is never placed
        // and keeps its count of 2.
        JsonObject r = run("place_block", "{x:2,y:4,z:0,block:'cobblestone'}", 20);
        assertEquals("SUCCESS", str(r, "result"));
        assertEquals("minecraft:cobblestone", blockAt(2, 5, 0));
        assertEquals(2, count("minecraft:cobblestone"));
        assertEquals(2, count("minecraft:dirt"));
    }

    @Test
    void selectSlot() throws Exception {
        load("{player:{inventory:[{slot:3,item:'dirt',count:4}]}}");
        JsonObject r = run("select_slot", "{slot:3}", 20);
        assertEquals("SUCCESS", str(r, "result"));
        tick(1); // the slot changes on the next tick
        assertEquals(3, client.field_1724.method_31548().field_7545);
        JsonObject s = state();
        assertEquals("minecraft:dirt", s.getAsJsonObject("inventory").getAsJsonObject("hand_main").get("item").getAsString());
    }

    @Test
    void findBlockCollectsCount() throws Exception {
        // Two logs lie within six blocks of spawn and a third at (-6,5,-6). With count 2, the two
        // nearer logs are taken and the far one must still stand.
        load("{blocks:[{pos:[5,5,0],block:'oak_log'},{pos:[5,5,3],block:'oak_log'},{pos:[-6,5,-6],block:'oak_log'}]}");
        send("find_block", "{block:'oak_log',count:2}");
        // its FINISHED message names the phase it ended in (move_to here), not find_block
        JsonObject r = await(m -> "FINISHED".equals(str(m, "status")), 600);
        assertEquals("SUCCESS", str(r, "result"));
        assertEquals(2, r.getAsJsonObject("details").get("total_collected").getAsInt());
        assertEquals(2, count("minecraft:oak_log"));
        assertEquals("minecraft:air", blockAt(5, 5, 0));
        assertEquals("minecraft:oak_log", blockAt(-6, 5, -6));

        // The nearest log sits behind bedrock; after the move fails there, the rescan starts next
        // to the player again and finds the log that is nearer to it now
        load("{boxes:[{from:[5,5,0],to:[5,6,0],block:'bedrock'},{from:[7,5,0],to:[7,6,0],block:'bedrock'},"
                + "{from:[6,5,1],to:[6,6,1],block:'bedrock'},{from:[6,5,-1],to:[6,6,-1],block:'bedrock'}],"
                + "blocks:[{pos:[6,5,0],block:'oak_log'},{pos:[7,5,-5],block:'oak_log'}]}");
        // The log at (6,5,0) is walled on all four sides by two-high bedrock, so only the log at
        // (7,5,-5), within radius 12, can be collected.
        send("find_block", "{block:'oak_log',count:1,radius:12}");
        r = await(m -> "FINISHED".equals(str(m, "status")), 1200);
        assertEquals("SUCCESS", str(r, "result"));
        assertEquals("minecraft:air", blockAt(7, 5, -5));

        // Plain stone is no redstone ore
        load("{}");
        assertEquals("FAILURE", str(run("find_block", "{block:'redstone_ore',radius:3}", 100), "result"));
        // The failed search must not have dug into the ground under spawn.
        assertEquals("minecraft:stone", blockAt(0, 3, 0));
    }

    @Test
    void pillarUp() throws Exception {
        // Height 2 uses two of the three dirt, filling y5 and y6 beneath the player, who ends
        // standing at y7 with one dirt left.
        load("{player:{inventory:[{slot:0,item:'dirt',count:3}]}}");
        assertEquals("SUCCESS", str(run("pillar_up", "{height:2}", 200), "result"));
        assertEquals("minecraft:dirt", blockAt(0, 5, 0));
        assertEquals("minecraft:dirt", blockAt(0, 6, 0));
        assertAt(0, 7, 0);
        assertEquals(1, count("minecraft:dirt"));
    }

    @Test
    void mineDown() throws Exception {
        load("{}");
        // Depth 2 clears y4 and y3 under spawn and lowers the player to y3; the two blocks dug
        // yield one dirt and one cobblestone.
        assertEquals("SUCCESS", str(run("mine_down", "{depth:2}", 200), "result"));
        assertEquals("minecraft:air", blockAt(0, 4, 0));
        assertEquals("minecraft:air", blockAt(0, 3, 0));
        assertAt(0, 3, 0);
        assertEquals(1, count("minecraft:dirt"));
        assertEquals(1, count("minecraft:cobblestone"));
    }

    @Test
    void bridgeOverTrench() throws Exception {
        // The trench is air at x2 and x3 from y1 to y4. Bridging east for 3 blocks needs blocks
        // only over those two columns, so blocks_placed is 2, two of the four cobblestone remain
        // and the player ends at x3.
        load("{boxes:[{from:[2,1,-8],to:[3,4,8],block:'air'}], player:{inventory:[{slot:0,item:'cobblestone',count:4}]}}");
        JsonObject r = run("bridge", "{direction:'east',length:3}", 300);
        assertEquals("SUCCESS", str(r, "result"));
        assertEquals(2, r.getAsJsonObject("details").get("blocks_placed").getAsInt());
        assertEquals("minecraft:cobblestone", blockAt(2, 4, 0));
        assertEquals("minecraft:cobblestone", blockAt(3, 4, 0));
        assertAt(3, 5, 0);
        assertEquals(2, count("minecraft:cobblestone"));
    }

    @Test
    void craftItem2x2And3x3() throws Exception {
        // One log gives four planks in the 2x2 grid with no table present. The chest needs the
        // table at (3,5,2) and consumes all eight planks.
        load("{player:{inventory:[{slot:0,item:'oak_log',count:1}]}}");
        assertEquals("SUCCESS", str(run("craft_item", "{item:'oak_planks'}", 200), "result"));
        assertEquals(4, count("minecraft:oak_planks"));
        assertEquals(0, count("minecraft:oak_log"));

        load("{player:{inventory:[{slot:0,item:'oak_planks',count:8}]}, blocks:[{pos:[3,5,2],block:'crafting_table'}]}");
        assertEquals("SUCCESS", str(run("craft_item", "{item:'chest'}", 200), "result"));
        assertEquals(1, count("minecraft:chest"));
        assertEquals(0, count("minecraft:oak_planks"));
    }

    @Test
    void useBlockOpensChest() throws Exception {
        // Both the client screen and the player's field_7512 must change to the chest types, not
        // just one of them.
        load("{blocks:[{pos:[2,5,0],block:'chest'}]}");
        assertEquals("SUCCESS", str(run("use_block", "{x:2,y:5,z:0}", 40), "result"));
        assertInstanceOf(class_476.class, client.field_1755);
        assertInstanceOf(class_1707.class, client.field_1724.field_7512);
    }

    @Test
    void smeltItem() throws Exception {
        // use_block opens the furnace first, since smelt_item alone expects its GUI to be open.
        // smelt_item then moves both raw_iron into slot 0 and the coal out of the inventory. After
        // 200 ticks one ingot is in output slot 2, and smelt_item with no arguments takes it into
        // the inventory, emptying slot 2.
        load("{player:{inventory:[{slot:0,item:'raw_iron',count:2},{slot:1,item:'coal',count:1}]},"
                + "blocks:[{pos:[2,5,0],block:'furnace'}]}");
        run("use_block", "{x:2,y:5,z:0}", 40);
        assertInstanceOf(class_3873.class, client.field_1755);
        assertInstanceOf(class_3858.class, client.field_1724.field_7512);
        assertEquals("SUCCESS", str(run("smelt_item", "{input_item:'raw_iron',fuel_item:'coal'}", 100), "result"));
        assertEquals("2 minecraft:raw_iron", furnaceSlot(0));
        assertEquals(0, count("minecraft:raw_iron") + count("minecraft:coal"));
        tick(200);
        assertEquals("1 minecraft:iron_ingot", furnaceSlot(2));
        assertEquals("SUCCESS", str(run("smelt_item", "{}", 100), "result"));
        assertEquals(1, count("minecraft:iron_ingot"));
        assertEquals("0 minecraft:air", furnaceSlot(2));
    }
}
