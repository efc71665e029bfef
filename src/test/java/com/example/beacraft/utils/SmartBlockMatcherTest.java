/*
 * Checks SmartBlockMatcher's loose name matching. matches tests a block state against a free-form
 * query, and countsAs tests an item id against a target. The cases cover the direct-id branch and
 * each tag group, including queries that reach an unexpected group, as well as null and empty
 * inputs, which all give false.
 */
package com.example.beacraft.utils;

import static com.example.beacraft.utils.SmartBlockMatcher.countsAs;
import static com.example.beacraft.utils.SmartBlockMatcher.matches;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class SmartBlockMatcherTest {
    /**
     * Default state of the block registered under the given id.
     */
    static class_2680 b(String id) {
        return class_7923.field_41175.method_10223(class_2960.method_60656(id)).method_9564();
    }

    @Test
    void matchesBranches() {
        assertTrue(matches(b("crafting_table"), "Crafting Table")); // direct id, spaces and case
        assertTrue(matches(b("oak_log"), "wood")); // log tag
        // wood accepts logs but not planks.
        assertFalse(matches(b("oak_planks"), "wood"));
        assertTrue(matches(b("oak_leaves"), "tree leaves")); // leaves tag
        assertFalse(matches(b("oak_log"), "tree leaves"));
        // A query naming stone accepts plain stone even when it asks for cobblestone, yet dirt
        // does not pass as stone.
        assertTrue(matches(b("stone"), "cobblestone")); // stone tag
        assertFalse(matches(b("dirt"), "stone"));
        assertTrue(matches(b("iron_ore"), "redstone_ore")); // a name holding "stone" goes on to the ore tags
        assertTrue(matches(b("coal_ore"), "any ore")); // ore tags
        assertTrue(matches(b("deepslate_iron_ore"), "gold_ore"));
        assertFalse(matches(b("stone"), "any ore"));
        // Grass and dirt match each other in both directions, while planks do not.
        assertTrue(matches(b("grass_block"), "dirt")); // dirt tag
        assertTrue(matches(b("dirt"), "grass"));
        assertFalse(matches(b("oak_planks"), "dirt"));
        assertTrue(matches(b("oak_planks"), "any plank")); // planks tag
        assertFalse(matches(b("oak_log"), "any plank"));
        assertFalse(matches(null, "stone"));
        assertFalse(matches(b("stone"), null));
        // An empty query matches nothing, just as a null query does.
        assertFalse(matches(b("stone"), ""));
    }

    @Test
    void countsAsBranches() {
        assertTrue(countsAs("minecraft:oak_log", "oak_log")); // direct
        assertTrue(countsAs("minecraft:raw_iron", "iron_ore")); // base names
        assertTrue(countsAs("raw_iron", "iron ore"));
        assertTrue(countsAs("minecraft:deepslate_iron_ore", "iron_ore"));
        // A log counts toward planks, its crafted form, and deepslate and raw variants count
        // toward iron_ore.
        assertTrue(countsAs("minecraft:oak_log", "oak_planks"));
        assertFalse(countsAs("minecraft:coal", "iron_ore"));
        assertFalse(countsAs("minecraft:raw_iron", "coal_ore"));
        assertTrue(countsAs("minecraft:oak_log", "wood")); // wood
        assertFalse(countsAs("minecraft:oak_planks", "wood"));
        assertTrue(countsAs("minecraft:cobblestone", "stone")); // stone
        assertFalse(countsAs("minecraft:dirt", "stone"));
        // The broad ore target accepts smelted and mined products such as coal and iron_ingot, but
        // not a stick.
        assertTrue(countsAs("minecraft:coal", "ore")); // ore
        assertTrue(countsAs("minecraft:iron_ingot", "ore"));
        assertFalse(countsAs("minecraft:stick", "ore"));
        assertFalse(countsAs(null, "stone"));
        assertFalse(countsAs("minecraft:stone", null));
    }
}
