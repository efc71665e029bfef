/*
 * Runs eat_food five times and requires each run to eat exactly one item, best first, even though
 * the worst foods sit in the lowest slots. The selected hotbar slot starts with a stick, so every
 * food has to be brought into it first. After the five runs rotten_flesh is still uneaten and the
 * stick is still in the inventory.
 */
package com.example.beacraft.skills;

import static com.example.beacraft.GameHarness.count;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.beacraft.GameHarness;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class EatSkillTest {
    @Test
    void eatsFoodInScoreOrderFromTheSelectedSlot() throws Exception {
        // Worst food in the lowest slots; the selected hotbar slot holds a stick
        GameHarness.load("{player:{inventory:[{slot:0,item:'stick'},{slot:9,item:'spider_eye'},{slot:10,item:'rotten_flesh'},"
                + "{slot:11,item:'beef'},{slot:12,item:'bread'},{slot:13,item:'cooked_beef'},{slot:20,item:'golden_apple'}]}}");
        // Rotten flesh is left out, so after the five runs its count must still be 1.
        String[] order = {"golden_apple", "cooked_beef", "bread", "beef", "spider_eye"};
        for (String food : order) {
            assertEquals(1, count("minecraft:" + food), food);
            assertEquals("SUCCESS", GameHarness.str(GameHarness.run("eat_food", "{}", 80), "result"), food);
            assertEquals(0, count("minecraft:" + food), food);
            if (food.equals("golden_apple")) // moved into the selected slot, the stick put in its place
                assertEquals("minecraft:stick", class_7923.field_41178.method_10221(
                        GameHarness.client.field_1724.method_31548().method_5438(20).method_7909()).toString());
        }
        assertEquals(1, count("minecraft:rotten_flesh"));
        assertEquals(1, count("minecraft:stick"));
    }
}
