/*
 * Tests the inventory commands end to end through GameHarness, mostly against a chest placed by
 * the CHEST fragment. Each test seeds the player's slots, or the chest itself, then runs a command
 * and compares the result code with item counts on both sides. The helpers find items by registry
 * id and sum counts over every slot, so an item split across stacks counts as one total.
 */
package com.example.beacraft;

import static com.example.beacraft.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class InventoryJobsTest {
    /**
     * World JSON fragment put into load strings; it places a chest at (2, 5, 0), two blocks along
     * x from the spawn at (0, 5, 0).
     */
    private static final String CHEST = "blocks:[{pos:[2,5,0],block:'chest'}]";

    private static class_1263 chest() {
        // Reads the block entity at the chest position on each call; the cast only works in worlds
        // loaded with CHEST.
        return (class_1263) client.field_1687.method_8321(new class_2338(2, 5, 0));
    }

    /**
     * Sums every chest slot holding the id, so 8 and 4 in two slots give 12.
     */
    private static int inChest(String id) {
        int n = 0;
        for (int i = 0; i < chest().method_5439(); i++) {
            class_1799 s = chest().method_5438(i);
            if (!s.method_7960() && class_7923.field_41178.method_10221(s.method_7909()).toString().equals(id)) n += s.method_7947();
        }
        return n;
    }

    private static class_1799 stack(String id, int n) {
        // Tests pass bare paths such as "iron_ingot", which method_60656 turns into the registry
        // key used for the lookup.
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656(id)), n);
    }

    /**
     * Reports the item id in one player slot; slot 39 receives armor and slot 40 receives offhand
     * items in equipItem.
     */
    private static String itemIn(int slot) {
        return class_7923.field_41178.method_10221(client.field_1724.method_31548().method_5438(slot).method_7909()).toString();
    }

    @Test
    void storeItem() throws Exception {
        // Dirt lies in slot 0 with 8 and slot 20 with 4, so store_item has to find both stacks and
        // move all 12.
        load("{player:{inventory:[{slot:0,item:'dirt',count:8},{slot:20,item:'dirt',count:4},{slot:1,item:'cobblestone',count:3}]}," + CHEST + "}");
        JsonObject r = run("store_item", "{x:2,y:5,z:0,item:'dirt'}", 100);
        assertEquals("SUCCESS", str(r, "result"));
        assertEquals(12, r.getAsJsonObject("details").get("moved").getAsInt());
        assertEquals(0, count("minecraft:dirt"));
        assertEquals(12, inChest("minecraft:dirt"));
        assertEquals(3, count("minecraft:cobblestone"));
        // field_1755 must be null again after the command, with nothing left open on the client.
        assertNull(client.field_1755);
    }

    @Test
    void retrieveItem() throws Exception {
        load("{" + CHEST + "}");
        chest().method_5447(0, stack("iron_ingot", 5));
        chest().method_5447(4, stack("dirt", 2));
        // Only the requested item leaves the chest; the 2 dirt in chest slot 4 stay put.
        JsonObject r = run("retrieve_item", "{x:2,y:5,z:0,item:'iron_ingot'}", 100);
        assertEquals("SUCCESS", str(r, "result"));
        assertEquals(5, count("minecraft:iron_ingot"));
        assertEquals(0, inChest("minecraft:iron_ingot"));
        assertEquals(2, inChest("minecraft:dirt"));
    }

    @Test
    void containerFailures() throws Exception {
        load("{player:{inventory:[{slot:9,item:'dirt',count:8}]}," + CHEST + "}");
        // Asking for coal, which is not in the chest, gives FAILURE_ITEM_NOT_FOUND.
        assertEquals("FAILURE_ITEM_NOT_FOUND", str(run("retrieve_item", "{x:2,y:5,z:0,item:'coal'}", 100), "result"));
        // (3, 5, 0) has no chest, so store_item fails because no container opens. The dirt count
        // stays 8 across both failures.
        assertEquals("FAILURE_GUI_NOT_OPEN", str(run("store_item", "{x:3,y:5,z:0,item:'dirt'}", 100), "result"));
        assertEquals(8, count("minecraft:dirt"));
    }

    @Test
    void equipItem() throws Exception {
        load("{player:{inventory:[{slot:12,item:'iron_helmet'},{slot:13,item:'shield'}]}}");
        assertEquals("SUCCESS", str(run("equip_item", "{item:'iron_helmet',destination:'armor'}", 20), "result"));
        assertEquals("SUCCESS", str(run("equip_item", "{item:'shield',destination:'offhand'}", 20), "result"));
        assertEquals("minecraft:iron_helmet", itemIn(39));
        assertEquals("minecraft:shield", itemIn(40));
        // Equipping a shield that is already in the offhand still reports SUCCESS and leaves it
        // there.
        assertEquals("SUCCESS", str(run("equip_item", "{item:'shield',destination:'offhand'}", 20), "result"));
        assertEquals("minecraft:shield", itemIn(40));
        // Equipping moves the items rather than copying them: source slots 12 and 13 end empty.
        assertTrue(client.field_1724.method_31548().method_5438(12).method_7960());
        assertTrue(client.field_1724.method_31548().method_5438(13).method_7960());
    }

    @Test
    void discardItem() throws Exception {
        load("{player:{inventory:[{slot:0,item:'dirt',count:8},{slot:20,item:'dirt',count:5},{slot:1,item:'cobblestone',count:3}]}}");
        // Both dirt stacks, 8 and 5, are dropped in one command, while the cobblestone is kept.
        assertEquals("SUCCESS", str(run("discard_item", "{item:'dirt'}", 60), "result"));
        assertEquals(0, count("minecraft:dirt"));
        assertEquals(3, count("minecraft:cobblestone"));
    }

    @Test
    void eatFoodBestFirstAndRottenFleshAsLastResort() throws Exception {
        load("{player:{food:10,inventory:[{slot:3,item:'bread',count:2},{slot:4,item:'rotten_flesh'}]}}");
        assertEquals("SUCCESS", str(run("eat_food", null, 80), "result"));
        // With bread and rotten flesh both held, bread is eaten first: hunger goes from 10 to 15,
        // one bread is left and the flesh stays.
        assertEquals(15, client.field_1724.method_7344().method_7586());
        assertEquals(1, count("minecraft:bread"));
        assertEquals(1, count("minecraft:rotten_flesh"));

        // A new world with only rotten flesh: it is eaten once, taking hunger from 10 to 14 and
        // leaving one of the two.
        load("{player:{food:10,inventory:[{slot:0,item:'rotten_flesh',count:2}]}}");
        assertEquals("SUCCESS", str(run("eat_food", null, 80), "result"));
        assertEquals(14, client.field_1724.method_7344().method_7586());
        assertEquals(1, count("minecraft:rotten_flesh"));
    }

    @Test
    void attackEntity() throws Exception {
        load("{}");
        // With no entities loaded, the target cannot be found.
        assertEquals("FAILURE_TARGET_NOT_FOUND", str(run("attack_entity", "{target:'zombie'}", 60), "result"));

        // One hit kills it, and only within reach (3 + 1 of slack, from the eyes to its box)
        load("{player:{inventory:[{slot:12,item:'iron_sword'}]},entities:[{type:'zombie',pos:[0.5,5,8.5],health:5}]}");
        // The loop keeps the last entity that is not the player; this world has only one such
        // entity, the zombie at z = 8.5, about 8 blocks from the player.
        class_1297 zombie = null;
        for (class_1297 e : client.field_1687.method_18112()) if (e != client.field_1724) zombie = e;
        assertEquals("SUCCESS", str(run("attack_entity", "{target:'zombie'}", 600), "result"));
        // At the end, the distance from method_5739 must be under 4.5, so the zombie was hit from
        // close range after walking to it.
        assertTrue(client.field_1724.method_5739(zombie) < 4.5, "hit from " + client.field_1724.method_5739(zombie));
        for (class_1297 e : client.field_1687.method_18112()) {
            assertNotEquals("minecraft:zombie", class_7923.field_41177.method_10221(e.method_5864()).toString());
        }
        // The attack leaves the sword, stored in slot 12 at the start, as the held item.
        assertEquals("minecraft:iron_sword", class_7923.field_41178.method_10221(client.field_1724.method_6047().method_7909()).toString());
    }
}
