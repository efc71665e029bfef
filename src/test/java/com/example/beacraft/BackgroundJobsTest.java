/*
 * Runs the mod's commands and background managers end to end through GameHarness. Each test loads
 * a small world, then sends commands, changes the player directly or starts its own Skill, and
 * ticks the client. It then checks both the messages the agent received and the player and world
 * state. Background behaviour is recognised by INTERRUPTED messages with a reason, and commands by
 * FINISHED results or typed messages.
 */
package com.example.beacraft;

import static com.example.beacraft.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.beacraft.skills.Skill;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

/**
 * Each test starts with load, which builds a new world and resets the managers, so the order the
 * tests run in does not change their outcome.
 */
class BackgroundJobsTest {
    /** Every message of the next n ticks. */
    private static List<JsonObject> collect(int n) throws Exception {
        // Drains after every tick and again after a 200 ms pause, so messages sent during the last
        // ticks that are still in transit are included, in arrival order.
        List<JsonObject> all = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            tick(1);
            agent().inbox.drainTo(all);
        }
        Thread.sleep(200);
        agent().inbox.drainTo(all);
        return all;
    }

    private static boolean alert(JsonObject m, String reason) {
        // str gives null for a missing key, so messages without a status or a reason never match.
        return "INTERRUPTED".equals(str(m, "status")) && reason.equals(str(m, "reason"));
    }

    /** A skill that runs until something stops it. */
    private static final Skill ENDLESS = new Skill() {
        public void start(JsonObject p, class_310 c) {}
        public void tick(class_310 c) {}
        public void stop(class_310 c) {}
        public boolean isFinished() { return false; }
    };

    @Test
    void checkDeathLog() throws Exception {
        load("{player:{pos:[3.5,5,2.5]}}");
        // method_6033(0) is called outside any command; the two ticks let the mod record the death
        // before the log is asked for.
        client.field_1724.method_6033(0);
        tick(2);
        send("check_death_log", null);
        JsonObject r = await(m -> "death_log".equals(str(m, "result")), 10);
        assertTrue(r.get("timestamp").getAsLong() > 0);
        assertEquals("Unknown", str(r, "killer"));
        assertEquals("minecraft:overworld", str(r, "dimension"));
        JsonObject c = r.getAsJsonObject("coordinates");
        // The logged coordinates must equal the position the world was loaded with, (3.5, 5, 2.5),
        // not a spawn or block-rounded value.
        assertEquals(3.5, c.get("x").getAsDouble());
        assertEquals(5.0, c.get("y").getAsDouble());
        assertEquals(2.5, c.get("z").getAsDouble());
    }

    @Test
    void requestScreenshot() throws Exception {
        load("{}");
        send("request_screenshot", null);
        JsonObject r = await(m -> "screenshot".equals(str(m, "type")), 10);
        // The data field is Base64 text; the decoded bytes are checked for a fixed 8-byte header,
        // the chunk tag at offset 12, and the big-endian int at offsets 16 to 19, which must be
        // 640.
        byte[] png = Base64.getDecoder().decode(str(r, "data"));
        assertArrayEquals(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10}, Arrays.copyOf(png, 8));
        assertEquals("IHDR", new String(png, 12, 4));
        assertEquals(640, ByteBuffer.wrap(png, 16, 4).getInt());
    }

    @Test
    void chat() throws Exception {
        load("{player:{name:'Bee'}}");
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // What the world prints is captured from System.out; the finally restores it even when an
        // assertion fails, so later tests are unaffected.
        System.setOut(new PrintStream(seen, true));
        try {
            assertEquals("SUCCESS", str(run("chat", "{message:'hello'}", 10), "result"));
            assertEquals("SUCCESS", str(run("chat", "{message:'/time set day'}", 10), "result"));
        } finally {
            System.setOut(out);
        }
        assertTrue(seen.toString().contains("<Bee> hello"));
        // A plain message is printed as chat from Bee, while one starting with a slash is printed
        // as an issued command, so the two go different ways.
        assertTrue(seen.toString().contains("Bee issued server command: /time set day"));
        assertEquals("FAILURE_MISSING_ARGS", str(run("chat", "{}", 10), "result"));
    }

    @Test
    void unknownActionAndMissingParameter() throws Exception {
        load("{}");
        send("fly_away", "{}");
        // An unknown action produces no FINISHED message and leaves nothing running.
        for (JsonObject m : collect(10)) assertNotEquals("FINISHED", str(m, "status"));
        assertFalse(ActionManager.isBusy());
        // store_item with coordinates but no item fails on arguments rather than on the container.
        assertEquals("FAILURE_MISSING_ARGS", str(run("store_item", "{x:2,y:5,z:0}", 10), "result"));
    }

    @Test
    void autoEat() throws Exception {
        load("{player:{food:14,inventory:[{slot:0,item:'bread',count:2}]}}");
        // The single tick inside load is enough for the hunger check to start eating on its own,
        // with no command sent.
        assertEquals("programmatic_EatSkill", ActionManager.getCurrentActionName());
        JsonObject r = await(m -> "programmatic_EatSkill".equals(str(m, "action")), 80);
        assertEquals("SUCCESS", str(r, "result"));
        // Hunger goes from 14 to 19, the 5 that one bread adds here, and one of the two breads is
        // used.
        assertEquals(19, client.field_1724.method_7344().method_7586());
        assertEquals(1, count("minecraft:bread"));
    }

    @Test
    void gravityClutch() throws Exception {
        // Start at y = 16 above ground whose top block is at y = 4, so the drop before standing
        // height 5 is large enough to trigger the clutch.
        load("{player:{pos:[0.5,16,0.5],inventory:[{slot:0,item:'dirt'},{slot:2,item:'water_bucket'}]}}");
        JsonObject placed = await(m -> alert(m, "Gravity Clutch Performed"), 60);
        assertFalse(placed.getAsJsonObject("event").get("water_recovered").getAsBoolean());
        assertTrue(placed.getAsJsonObject("event").get("fall_distance").getAsDouble() > 3);
        // The same reason is sent twice: once when water is placed, with water_recovered false,
        // and again after pickup, with it true.
        JsonObject back = await(m -> alert(m, "Gravity Clutch Performed"), 40);
        assertTrue(back.getAsJsonObject("event").get("water_recovered").getAsBoolean());
        assertEquals(20.0f, client.field_1724.method_6032());
        assertEquals(5.0, client.field_1724.method_23318());
        assertEquals(1, count("minecraft:water_bucket"));
        assertEquals(0, count("minecraft:bucket"));
        // After pickup, no water is left at the landing cell, the bucket is full again and slot 0
        // is selected again.
        assertEquals("minecraft:air", blockAt(0, 5, 0));
        assertEquals(0, client.field_1724.method_31548().field_7545);
    }

    @Test
    void deathAndRespawn() throws Exception {
        load("{player:{pos:[3.5,5,3.5],inventory:[{slot:0,item:'dirt'}]}}");
        client.field_1724.method_6033(0);
        // Within the first 70 ticks only the alert arrives; death_event comes only after the
        // respawn, in the next 30 ticks.
        List<JsonObject> first = collect(70);
        assertTrue(first.stream().anyMatch(m -> alert(m, "Death Detected")));
        assertTrue(first.stream().noneMatch(m -> "death_event".equals(str(m, "type"))));
        JsonObject r = await(m -> "death_event".equals(str(m, "type")), 30);
        assertEquals(3.5, r.getAsJsonObject("details").getAsJsonObject("death_pos").get("x").getAsDouble());
        // death_pos keeps the death position x = 3.5, while current_status already shows the spawn
        // x = 0.5.
        assertEquals(0.5, r.getAsJsonObject("current_status").getAsJsonObject("pos").get("x").getAsDouble());
        assertEquals(20.0f, client.field_1724.method_6032());
        assertEquals(0.5, client.field_1724.method_23317());
        assertEquals(0.5, client.field_1724.method_23321());
        // The dirt held before dying is gone after the respawn.
        assertEquals(0, count("minecraft:dirt"));
    }

    @Test
    void selfPreservation() throws Exception {
        // Water fills x and z from -2 to 2 at heights 5 to 7 around the player, so the player
        // starts under water.
        load("{boxes:[{from:[-2,5,-2],to:[2,7,2],block:'water'}]}");
        ActionManager.startSkill(ENDLESS, new JsonObject());
        client.field_1724.method_5855(60);
        JsonObject r = await(m -> alert(m, "Drowning Risk"), 5);
        assertEquals("drowning_escape", str(r.getAsJsonObject("event"), "type"));
        // The manager cancels the running ENDLESS skill before escaping, so nothing stays busy.
        assertFalse(ActionManager.isBusy());
        double maxY = 0;
        // Ticks while field_1903 stays pressed, at most 200 times, recording the highest y
        // reached; the check after the loop proves the press ended within that limit.
        for (int i = 0; i < 200 && client.field_1690.field_1903.method_1434(); i++) {
            tick(1);
            maxY = Math.max(maxY, client.field_1724.method_23318());
        }
        assertTrue(maxY > 6.5, "rose to " + maxY);
        assertFalse(client.field_1690.field_1903.method_1434());
        assertEquals(20.0f, client.field_1724.method_6032());
    }

    @Test
    void stuck() throws Exception {
        // A stone wall at z = 1, three blocks high from y = 5 to 7 and spanning x from -8 to 8,
        // which the player cannot jump over.
        load("{boxes:[{from:[-8,5,1],to:[8,7,1],block:'stone'}]}");
        // Walks into the wall and jumps whenever on the ground, as attack_entity does
        ActionManager.startSkill(new Skill() {
            public void start(JsonObject p, class_310 c) {}
            public void tick(class_310 c) { c.field_1690.field_1903.method_23481(c.field_1724.method_24828()); }
            public void stop(class_310 c) {}
            public boolean isFinished() { return false; }
        }, new JsonObject());
        client.field_1690.field_1894.method_23481(true);
        // No alert may arrive in the first 240 ticks while the skill is still running, so the
        // check waits past a delay before reporting.
        assertTrue(collect(240).stream().noneMatch(m -> alert(m, "Stuck Detected")));
        assertTrue(ActionManager.isBusy());
        JsonObject r = await(m -> alert(m, "Stuck Detected"), 120);
        client.field_1690.field_1894.method_23481(false);
        assertEquals("stuck_detected", str(r.getAsJsonObject("event"), "type"));
        // The reported position is still short of the wall at z = 1, so the player never got
        // through.
        assertTrue(r.getAsJsonObject("event").getAsJsonObject("position").get("z").getAsDouble() < 1);
        assertFalse(ActionManager.isBusy());
    }

    @Test
    void idleLookAround() throws Exception {
        load("{player:{yaw:90}}");
        // Running a skill restarts the idle clock, so the 50 ticks after it are measured from a
        // known point.
        run("select_slot", "{slot:0}", 10); // a skill restarts the idle clock
        tick(50);
        assertEquals(90.0f, client.field_1724.method_36454());
        assertEquals(0.0f, client.field_1724.method_36455());
        float moved = 0;
        for (int i = 0; i < 60; i++) {
            float yaw = client.field_1724.method_36454(), pitch = client.field_1724.method_36455();
            tick(1);
            float d = Math.abs(client.field_1724.method_36454() - yaw) + Math.abs(client.field_1724.method_36455() - pitch);
            // Yaw and pitch change together by less than 3 per tick, so looking around is gradual
            // rather than a jump.
            assertTrue(d < 3, "turned " + d + " in a tick");
            moved += d;
        }
        assertTrue(moved > 0);
        // After 60 more ticks the view has moved, but yaw stays within 52 of 90 and pitch within
        // 16 of 0.
        assertEquals(90, client.field_1724.method_36454(), 52);
        assertEquals(0, client.field_1724.method_36455(), 16);
    }
}
