/*
 * Checks InventoryTracker's count of items gained toward a target, with items added directly to
 * inventory slots between ticks. Only main-inventory gains that count as iron_ore are added. The
 * count stops at the target of 3.
 */
package com.example.beacraft.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.beacraft.GameHarness;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class InventoryTrackerTest {
    /**
     * Sets the slot to a new stack of n of the item with the given registry id.
     */
    static void put(class_310 c, int slot, String id, int n) {
        c.field_1724.method_31548().method_5447(slot, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656(id)), n));
    }

    @Test
    void countsMainInventoryGainUpToTargetThenFreezes() throws Exception {
        class_310 c = GameHarness.load("{player:{inventory:[{slot:0,item:'raw_iron',count:2},{slot:40,item:'raw_iron',count:5}]}}");
        InventoryTracker t = new InventoryTracker(c, "iron_ore", 3);
        // The stacks present before the tracker existed, 2 raw_iron in slot 0 and 5 in the
        // offhand, are not counted as collected.
        t.tick(c);
        assertEquals(0, t.getCollectedCount());
        put(c, 9, "raw_iron", 2);
        put(c, 40, "raw_iron", 9); // offhand
        put(c, 39, "iron_helmet", 1); // armour
        put(c, 10, "coal", 4);
        t.tick(c);
        // Only the 2 raw_iron in main slot 9 count. The offhand going from 5 to 9, the helmet in
        // armour slot 39 and the coal are all ignored.
        assertEquals(2, t.getCollectedCount());
        assertFalse(t.isFinished());
        put(c, 11, "deepslate_iron_ore", 1);
        t.tick(c);
        // Deepslate iron ore counts toward iron_ore, which brings the total to the target of 3.
        assertEquals(3, t.getCollectedCount());
        assertTrue(t.isFinished());
        put(c, 12, "raw_iron", 5);
        t.tick(c);
        // Once finished, the count stays frozen at 3 although 5 more raw_iron arrive.
        assertEquals(3, t.getCollectedCount());
    }
}
