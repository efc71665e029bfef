/*
 * Builds one JSON snapshot of the client's player and world as a string whose "type" is
 * "game_state". captureGamePacket fills the sections in a fixed order: busy status and action name
 * from ActionManager, player stats and pose, inventory slots with craftable counts from
 * RecipeCalculator, a cube scan of nearby blocks, entities inside a box around the player, an
 * events array that is always empty, and the contents of the open container. Every item slot goes
 * through itemStackToJson so all slots share one shape. addSlotIfNotEmpty wraps that for sparse
 * arrays. The only shared state is the Gson instance that serializes the finished tree.
 */
package com.example.beacraft;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1714;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3858;
import net.minecraft.class_7923;

public class GameStateGatherer {
    private static final Gson gson = new Gson();

    /**
     * Returns "{}" rather than null when field_1724 or field_1687 is null, so the result is always
     * parseable JSON. Every section below dereferences both fields without checking them again.
     */
    public static String captureGamePacket(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null)
            return "{}";

        JsonObject json = new JsonObject();
        json.addProperty("type", "game_state");
        // Integer division truncates milliseconds to whole seconds, so 12345678 ms becomes 12345.
        json.addProperty("timestamp", System.currentTimeMillis() / 1000L);

        // 0. Status (Beacraft State)
        json.addProperty("is_busy", ActionManager.isBusy());
        json.addProperty("current_action", ActionManager.getCurrentActionName());

        // 1. Player Status
        JsonObject playerJson = new JsonObject();
        class_1657 player = client.field_1724;
        playerJson.addProperty("name", player.method_5477().getString());
        playerJson.addProperty("health", player.method_6032());
        playerJson.addProperty("food", player.method_7344().method_7586());
        playerJson.addProperty("saturation", player.method_7344().method_7589());

        JsonObject pos = new JsonObject();
        pos.addProperty("x", player.method_23317());
        pos.addProperty("y", player.method_23318());
        pos.addProperty("z", player.method_23321());
        playerJson.add("position", pos);

        JsonObject rot = new JsonObject();
        rot.addProperty("yaw", player.method_36454());
        rot.addProperty("pitch", player.method_36455());
        playerJson.add("rotation", rot);

        playerJson.addProperty("is_alive", player.method_5805());
        playerJson.addProperty("is_moving", player.method_18798().method_1027() > 0.001);

        json.add("player", playerJson);

        // 2. Inventory
        JsonObject inv = new JsonObject();
        inv.addProperty("selected_slot", player.method_31548().field_7545);
        inv.add("hand_main", itemStackToJson(player.method_6047()));
        inv.add("hand_off", itemStackToJson(player.method_6079()));

        JsonArray hotbar = new JsonArray();
        // Slots 0–8 go to "hotbar" and 9–35 go to "main", and each entry carries its slot index.
        // Empty slots are kept as air with count 0, so the arrays always have 9 and 27 entries.
        for (int i = 0; i < 9; i++) {
            JsonObject slotObj = itemStackToJson(player.method_31548().method_5438(i));
            slotObj.addProperty("slot", i);
            hotbar.add(slotObj);
        }
        inv.add("hotbar", hotbar);

        JsonArray mainInv = new JsonArray();
        for (int i = 9; i < 36; i++) {
            JsonObject slotObj = itemStackToJson(player.method_31548().method_5438(i));
            slotObj.addProperty("slot", i);
            mainInv.add(slotObj);
        }
        inv.add("main", mainInv);

        // Recipe Analysis (Context)
        JsonObject craftingContext = new JsonObject();

        // Always calculate 2x2 (Survival Crafting)
        List<RecipeCalculator.CraftableResult> craftable2x2 = RecipeCalculator.getCraftableItems(client, 2, 2);
        // The 2x2 list is built on every call, whatever screen is open. Each result becomes {item,
        // max_craftable}, and max_craftable is a number of crafts, not a number of output items.
        JsonArray c2x2 = new JsonArray();
        for (RecipeCalculator.CraftableResult r : craftable2x2) {
            JsonObject o = new JsonObject();
            o.addProperty("item", r.itemId);
            o.addProperty("max_craftable", r.count);
            c2x2.add(o);
        }
        craftingContext.add("craftable_2x2", c2x2);

        // If Crafting Table is open, calculate 3x3
        if (client.field_1724.field_7512 instanceof class_1714) {
            List<RecipeCalculator.CraftableResult> craftable3x3 = RecipeCalculator.getCraftableItems(client, 3, 3);
            JsonArray c3x3 = new JsonArray();
            for (RecipeCalculator.CraftableResult r : craftable3x3) {
                JsonObject o = new JsonObject();
                o.addProperty("item", r.itemId);
                o.addProperty("max_craftable", r.count);
                c3x3.add(o);
            }
            craftingContext.add("craftable_3x3", c3x3);
            craftingContext.addProperty("screen_open", "crafting_table");
        } else {
            craftingContext.addProperty("screen_open", "none");
        }

        inv.add("context", craftingContext);

        json.add("inventory", inv);

        // 3. Lidar
        JsonObject lidar = new JsonObject();
        // The written "radius" and the loop bound r are separate literals, so they must be changed
        // together. The scan covers offsets −4..4 on each axis: 9×9×9 = 729 positions around the
        // player's block position.
        lidar.addProperty("radius", 4);
        JsonArray blocks = new JsonArray();

        class_2338 playerBlockPos = player.method_24515();
        int r = 4;
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    class_2338 target = playerBlockPos.method_10069(x, y, z);
                    class_2680 state = client.field_1687.method_8320(target);

                    // Only states for which method_26215 is false are listed, so the array is
                    // sparse. Each entry carries absolute coordinates and the registry id string.
                    if (!state.method_26215()) {
                        JsonObject b = new JsonObject();
                        b.addProperty("x", target.method_10263());
                        b.addProperty("y", target.method_10264());
                        b.addProperty("z", target.method_10260());
                        b.addProperty("name", class_7923.field_41175.method_10221(state.method_26204()).toString());
                        blocks.add(b);
                    }
                }
            }
        }
        lidar.add("blocks", blocks);
        json.add("lidar", lidar);

        // 4. Environment
        JsonArray entitiesJson = new JsonArray();
        class_243 pPos = player.method_19538();
        // The box extends 20 units each way from the player's position. Because it is a cube, an
        // entity near a corner can report a "distance" up to about 20·√3 ≈ 34.6 even though every
        // axis is within 20.
        class_238 searchBox = new class_238(pPos.method_1023(20.0, 20.0, 20.0), pPos.method_1031(20.0, 20.0, 20.0));

        List<class_1297> entities = client.field_1687.method_8335(player, searchBox);
        for (class_1297 e : entities) {
            JsonObject ent = new JsonObject();
            ent.addProperty("id", e.method_5628());
            ent.addProperty("type", class_7923.field_41177.method_10221(e.method_5864()).toString());
            ent.addProperty("name", e.method_5477().getString());

            JsonObject ePos = new JsonObject();
            ePos.addProperty("x", e.method_23317());
            ePos.addProperty("y", e.method_23318());
            ePos.addProperty("z", e.method_23321());
            ent.add("pos", ePos);
            ent.addProperty("distance", e.method_5739(player));

            // Only class_1309 instances get a "health" key. Other entities omit it entirely rather
            // than writing a placeholder.
            if (e instanceof class_1309) {
                ent.addProperty("health", ((class_1309) e).method_6032());
            }

            entitiesJson.add(ent);
        }
        json.add("entities", entitiesJson);

        // 5. Events (always sent empty)
        json.add("events", new JsonArray());

        // 6. GUI State
        JsonObject guiState = new JsonObject();
        // The GUI counts as open only when field_7512 is non-null and is a different object from
        // field_7498. A handler that matches none of the branches below is still reported as open,
        // with type "unknown" and empty content.
        if (client.field_1724.field_7512 != null && client.field_1724.field_7512 != client.field_1724.field_7498) {
            guiState.addProperty("is_open", true);
            class_1703 handler = client.field_1724.field_7512;

            String type = "unknown";
            JsonObject content = new JsonObject();

            if (handler instanceof class_3858) {
                type = "furnace";
                // For class_3858 handlers, slots 0, 1 and 2 are written as input, fuel and output,
                // and they are written even when empty.
                content.add("input_slot", itemStackToJson(handler.method_7611(0).method_7677()));
                content.add("fuel_slot", itemStackToJson(handler.method_7611(1).method_7677()));
                content.add("output_slot", itemStackToJson(handler.method_7611(2).method_7677()));
            } else if (handler instanceof class_1707) {
                type = "chest";
                class_1707 chest = (class_1707) handler;
                JsonArray items = new JsonArray();
                int rows = chest.method_17388();
                // Big inventory scan
                for (int i = 0; i < rows * 9; i++) {
                    class_1799 s = chest.method_7611(i).method_7677();
                    if (!s.method_7960()) {
                        JsonObject io = itemStackToJson(s);
                        io.addProperty("slot", i);
                        items.add(io);
                    }
                }
                content.add("items", items);
            } else if (handler instanceof class_1714) {
                type = "crafting_table";
                JsonArray grid = new JsonArray();
                // Slot 0 is always written as the result, even when empty. Grid slots 1–9 go
                // through addSlotIfNotEmpty and appear only when filled, so grid indices run 1–9
                // rather than 0–8.
                content.add("result_slot", itemStackToJson(handler.method_7611(0).method_7677()));
                for (int i = 1; i <= 9; i++) {
                    class_1799 s = handler.method_7611(i).method_7677();
                    addSlotIfNotEmpty(grid, i, s);
                }
                content.add("grid", grid);
            }

            guiState.addProperty("type", type);
            guiState.add("container_content", content);
        } else {
            guiState.addProperty("is_open", false);
        }
        json.add("gui_state", guiState);

        return gson.toJson(json);
    }

    /**
     * Appends the stack tagged with its slot index only when method_7960 is false. Callers use it
     * for arrays where gaps are expected.
     */
    private static void addSlotIfNotEmpty(JsonArray arr, int i, class_1799 s) {
        if (!s.method_7960()) {
            JsonObject o = itemStackToJson(s);
            o.addProperty("slot", i);
            arr.add(o);
        }
    }

    /**
     * Stacks for which method_7960 is true become {"item":"minecraft:air","count":0}, so
     * fixed-length arrays keep a uniform shape. Other stacks get their registry id and count.
     */
    private static JsonObject itemStackToJson(class_1799 stack) {
        JsonObject obj = new JsonObject();
        if (stack.method_7960()) {
            obj.addProperty("item", "minecraft:air");
            obj.addProperty("count", 0);
        } else {
            obj.addProperty("item", class_7923.field_41178.method_10221(stack.method_7909()).toString());
            obj.addProperty("count", stack.method_7947());
            // "durability" is method_7936 minus method_7919, so 250 and 40 give 210. The key is
            // omitted when method_7963 is false.
            if (stack.method_7963()) {
                obj.addProperty("durability", stack.method_7936() - stack.method_7919());
            }
        }
        return obj;
    }
}
