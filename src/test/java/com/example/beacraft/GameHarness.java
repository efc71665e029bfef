package com.example.beacraft;

import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Test helper: builds a stand-in client from a small world, starts the mod from fabric.mod.json as
 * the stand-in's start does (WebSocket server on 8080, client tick registered), and plays the agent
 * over a WebSocket connection while ticking the client.
 */
public final class GameHarness {
    public static class_310 client;
    private static Agent agent;
    /**
     * Entrypoints run once for all tests. Later loads only build a new client.
     */
    private static boolean modLoaded = false;

    /** The agent side: every message the mod sends, in order. */
    public static class Agent extends WebSocketClient {
        public final BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();

        public Agent() throws Exception {
            // Must match the port of the mod's WebSocket server.
            super(new URI("ws://localhost:8080"));
        }

        @Override public void onOpen(ServerHandshake handshake) {}
        /**
         * Called on the socket thread. The blocking queue hands each message to the test thread.
         */
        @Override public void onMessage(String message) { inbox.add(JsonParser.parseString(message).getAsJsonObject()); }
        @Override public void onClose(int code, String reason, boolean remote) {}
        @Override public void onError(Exception ex) {}
    }

    /**
     * Loads a world: 17x17 flat ground (bedrock y0, stone y1-3, grass y4), spawn and player at
     * (0.5, 5, 0.5), plus the given fields (lenient JSON; "boxes" and "blocks" are added after the
     * ground). Connects the agent and runs one tick so automation is on.
     */
    public static class_310 load(String worldJson) throws Exception {
        JsonObject w = JsonParser.parseString(worldJson).getAsJsonObject();
        // Ground boxes come first, so boxes given by a test can replace ground blocks.
        JsonArray boxes = JsonParser.parseString("[{from:[-8,0,-8],to:[8,0,8],block:'bedrock'},"
                + "{from:[-8,1,-8],to:[8,3,8],block:'stone'},{from:[-8,4,-8],to:[8,4,8],block:'grass_block'}]").getAsJsonArray();
        if (w.has("boxes")) boxes.addAll(w.getAsJsonArray("boxes"));
        w.add("boxes", boxes);
        if (!w.has("spawn")) w.add("spawn", JsonParser.parseString("[0,5,0]"));
        if (!w.has("player")) w.add("player", new JsonObject());
        client = Main.createClient(w);

        if (!modLoaded) {
            Main.loadEntrypoints();
            modLoaded = true;
        }
        // One connection is shared across worlds and reopened only after it closes.
        if (agent == null || !agent.isOpen()) {
            agent = new Agent();
            agent.connectBlocking(5, TimeUnit.SECONDS);
        }
        // Static state of the managers carries over between worlds, as after a respawn
        ActionManager.stop(true);
        AutoEatManager.reset();
        GravityDefyerManager.reset();
        DeathManager.reset();
        SelfPreservationManager.reset(client);
        StuckManager.reset(client);
        tick(1);
        // Drop what the last world sent, including messages still on their way
        while (agent.inbox.poll(50, TimeUnit.MILLISECONDS) != null) {
        }
        return client;
    }

    public static Agent agent() {
        return agent;
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            client.method_1574();
        }
    }

    /** Sends one command as the agent does and waits until the mod has queued it. */
    public static void send(String action, String paramsJson) throws Exception {
        JsonObject cmd = new JsonObject();
        cmd.addProperty("action", action);
        if (paramsJson != null) cmd.add("parameters", JsonParser.parseString(paramsJson));
        agent.send(cmd.toString());
        Thread.sleep(50);
    }

    /** Ticks until a message matching the test arrives; fails after maxTicks. */
    public static JsonObject await(Predicate<JsonObject> test, int maxTicks) throws Exception {
        JsonObject m;
        for (int i = 0; i < maxTicks; i++) {
            tick(1);
            // The first three ticks wait 20 ms per poll to allow for the round trip after send.
            // Later ticks wait 1 ms.
            while ((m = agent.inbox.poll(i < 3 ? 20 : 1, TimeUnit.MILLISECONDS)) != null) {
                if (test.test(m)) return m;
            }
        }
        // Messages of the last ticks may still be on their way
        while ((m = agent.inbox.poll(500, TimeUnit.MILLISECONDS)) != null) {
            if (test.test(m)) return m;
        }
        fail("No matching message within " + maxTicks + " ticks");
        // fail throws, so this return only completes the method.
        return null;
    }

    /** Sends a command and returns its FINISHED result. */
    public static JsonObject run(String action, String paramsJson, int maxTicks) throws Exception {
        send(action, paramsJson);
        // Both status and action name must match, so FINISHED messages of other actions are
        // skipped.
        return await(m -> "FINISHED".equals(str(m, "status")) && action.equals(str(m, "action")), maxTicks);
    }

    public static String str(JsonObject o, String key) {
        // Null for a missing or non-primitive value, so constant.equals(str(...)) never throws.
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    public static String blockAt(int x, int y, int z) {
        return class_7923.field_41175.method_10221(client.field_1687.method_8320(new class_2338(x, y, z)).method_26204()).toString();
    }

    /** Items of that id across all 41 player inventory slots. */
    public static int count(String itemId) {
        int n = 0;
        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 s = client.field_1724.method_31548().method_5438(i);
            if (!s.method_7960() && class_7923.field_41178.method_10221(s.method_7909()).toString().equals(itemId)) n += s.method_7947();
        }
        return n;
    }
}
