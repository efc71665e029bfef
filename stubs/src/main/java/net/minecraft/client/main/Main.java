// Stand-in for Minecraft's client start (and Fabric Loader's part in it): builds the client from a world file,
// calls each "main" entrypoint of every fabric.mod.json on the class path, then ticks 20 times a second.
package net.minecraft.client.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    public static void main(String[] args) throws Exception {
        class_310 client;
        // Minecraft's client takes launch options instead; here the first argument is the path of
        // a JSON world file that builds the client and its world.
        try (Reader r = Files.newBufferedReader(Path.of(args[0]))) {
            client = createClient(r);
        }
        // Entrypoints run after the world is built, whereas Fabric Loader runs them during game
        // start, before any world exists.
        loadEntrypoints();
        LOGGER.info("World {} loaded, ticking", args[0]);
        long next = System.nanoTime();
        while (true) {
            client.method_1574();
            next += 50_000_000L;
            long wait = (next - System.nanoTime()) / 1_000_000L;
            if (wait > 0) Thread.sleep(wait);
        }
    }

    public static class_310 createClient(Reader worldFile) {
        return createClient(JsonParser.parseReader(worldFile).getAsJsonObject());
    }

    // World file: spawn [x,y,z]; player {name, pos, yaw, health, food, inventory [{slot, item, count}]};
    // boxes [{from, to, block}] set in order; blocks [{pos, block}]; entities [{type, pos, health}]
    public static class_310 createClient(JsonObject w) {
        class_310 client = new class_310();
        class_638 world = new class_638();
        class_2338 spawn = blockPos(w.getAsJsonArray("spawn"));
        world.method_27873(spawn, 0.0F);
        for (JsonElement e : array(w, "boxes")) {
            JsonObject b = e.getAsJsonObject();
            class_2338 a = blockPos(b.getAsJsonArray("from")), c = blockPos(b.getAsJsonArray("to"));
            var state = get(class_7923.field_41175, b.get("block").getAsString()).method_9564();
            for (int x = Math.min(a.method_10263(), c.method_10263()); x <= Math.max(a.method_10263(), c.method_10263()); x++)
                for (int y = Math.min(a.method_10264(), c.method_10264()); y <= Math.max(a.method_10264(), c.method_10264()); y++)
                    for (int z = Math.min(a.method_10260(), c.method_10260()); z <= Math.max(a.method_10260(), c.method_10260()); z++)
                        world.method_8501(new class_2338(x, y, z), state);
        }
        for (JsonElement e : array(w, "blocks")) {
            JsonObject b = e.getAsJsonObject();
            world.method_8501(blockPos(b.getAsJsonArray("pos")), get(class_7923.field_41175, b.get("block").getAsString()).method_9564());
        }
        JsonObject p = w.getAsJsonObject("player");
        class_746 player = new class_746(client, world, p.has("name") ? p.get("name").getAsString() : "Player");
        if (p.has("pos")) place(player, p.getAsJsonArray("pos"));
        else player.method_5814(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        if (p.has("yaw")) player.method_36456(p.get("yaw").getAsFloat());
        if (p.has("health")) player.method_6033(p.get("health").getAsFloat());
        if (p.has("food")) player.method_7344().method_7580(p.get("food").getAsInt());
        for (JsonElement e : array(p, "inventory")) {
            JsonObject s = e.getAsJsonObject();
            int count = s.has("count") ? s.get("count").getAsInt() : 1;
            player.method_31548().method_5447(s.get("slot").getAsInt(), new class_1799(get(class_7923.field_41178, s.get("item").getAsString()), count));
        }
        world.method_53875(player);
        for (JsonElement e : array(w, "entities")) {
            JsonObject o = e.getAsJsonObject();
            class_1299<?> type = get(class_7923.field_41177, o.get("type").getAsString());
            class_1297 entity = type.method_5883(world);
            place(entity, o.getAsJsonArray("pos"));
            if (o.has("health")) ((class_1309) entity).method_6033(o.get("health").getAsFloat());
            world.method_53875(entity);
        }
        client.field_1687 = world;
        client.field_1724 = player;
        return client;
    }

    // Calls onInitialize() on every "main" entrypoint, as Fabric Loader does
    public static void loadEntrypoints() throws Exception {
        Enumeration<URL> mods = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            URL url = mods.nextElement();
            JsonObject mod;
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(r).getAsJsonObject();
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only main entrypoints are called; Fabric Loader on a client also calls each client
            // entrypoint.
            if (entrypoints == null || !entrypoints.has("main")) continue;
            for (JsonElement e : entrypoints.getAsJsonArray("main")) {
                // Each value must name a class with an accessible no-argument constructor; any
                // adapter is ignored, and Fabric Loader's method and field references are not
                // supported.
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                LOGGER.info("Loading entrypoint {} of {}", name, mod.get("id"));
                ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    private static <T> T get(class_2378<T> registry, String id) {
        T t = registry.method_10223(class_2960.method_60654(id));
        if (!registry.method_10221(t).equals(class_2960.method_60654(id))) throw new IllegalArgumentException("Unknown id in world file: " + id);
        return t;
    }

    private static JsonArray array(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }

    private static class_2338 blockPos(JsonArray a) { return new class_2338(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()); }

    private static void place(class_1297 e, JsonArray a) { e.method_5814(a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble()); }
}
