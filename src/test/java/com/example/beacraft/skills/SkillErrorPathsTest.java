/*
 * Runs each failing action from a small world, then compares snapshots of the world taken before
 * and after. A failure must report the expected result code and leave the snapshot unchanged after
 * two more ticks. It must also leave the selected hotbar slot at 0 and no screen open.
 */
package com.example.beacraft.skills;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.beacraft.GameHarness;
import net.minecraft.class_2338;
import net.minecraft.class_7923;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SkillErrorPathsTest {
    /** Inventory, player block and the blocks y4-6 of the ground: what a failed skill must leave as it was. */
    static String world() {
        StringBuilder s = new StringBuilder(GameHarness.client.field_1724.method_24515().toString());
        for (int i = 0; i < 41; i++) s.append(GameHarness.client.field_1724.method_31548().method_5438(i));
        for (int x = -8; x <= 8; x++)
            for (int y = 4; y <= 6; y++)
                for (int z = -8; z <= 8; z++)
                    s.append(class_7923.field_41175.method_10221(GameHarness.client.field_1687.method_8320(new class_2338(x, y, z)).method_26204()).method_12832()).append(" ");
        return s.toString();
    }

    /**
     * '|' separates the columns so the commas inside the JSON stay in one column, and double
     * quotes serve as the quote character so the single quotes in the JSON pass through untouched.
     * Rows cover cases such as (0,6,1), which is air, (0,4,6), which is out of reach, and a zombie
     * at z 25.5 standing on a grass strip.
     */
    @ParameterizedTest(name = "{0} {1}")
    @CsvSource(delimiter = '|', quoteCharacter = '"', value = {
        "find_block    | {}                                 | {} | FAILURE",
        "find_block    | {block:'iron_ore',radius:3}        | {} | FAILURE",
        "place_block   | {x:2,y:4,z:0}                      | {} | FAILURE_NO_BLOCKS",
        "place_block   | {x:2,y:4,z:0,block:'cobblestone'}  | {player:{inventory:[{slot:0,item:'dirt',count:4}]}} | FAILURE_BLOCK_NOT_FOUND",
        "pillar_up     | {}                                 | {player:{inventory:[{slot:0,item:'stick'}]}} | FAILURE_NO_BLOCKS",
        "bridge        | {direction:'east'}                 | {player:{pos:[8.5,5,0.5],inventory:[{slot:0,item:'stick'}]}} | FAILURE_NO_BLOCKS",
        "mine_block    | {x:0,y:6,z:1}                      | {} | FAILURE_NO_BLOCK",
        "mine_block    | {x:0,y:4,z:6}                      | {} | FAILURE_TOO_FAR",
        "move_to       | {x:0,y:8,z:0}                      | {} | FAILURE_NO_PATH",
        "equip_item    | {item:'iron_sword'}                | {player:{inventory:[{slot:9,item:'stick'}]}} | FAILURE_ITEM_NOT_FOUND",
        "discard_item  | {item:'iron_sword'}                | {player:{inventory:[{slot:9,item:'stick'}]}} | FAILURE_ITEM_NOT_FOUND",
        "smelt_item    | {input_item:'raw_iron',fuel_item:'coal'} | {player:{inventory:[{slot:9,item:'raw_iron'},{slot:10,item:'coal'}]}} | FAILURE_GUI_NOT_OPEN",
        "select_slot   | {slot:9}                           | {} | FAILURE_INVALID_ARGS",
        "craft_item    | {item:'chest'}                     | {player:{inventory:[{slot:9,item:'oak_planks',count:8}]}} | FAILURE",
        "attack_entity | {}                                 | {} | FAILURE_MISSING_TARGET",
        "attack_entity | {target:'zombie'}                  | {boxes:[{from:[0,4,9],to:[0,4,30],block:'grass_block'}],entities:[{type:'zombie',pos:[0.5,5,25.5]}]} | FAILURE_TARGET_TOO_FAR",
    })
    void failsAndLeavesWorldAsItWas(String action, String params, String worldJson, String expected) throws Exception {
        GameHarness.load(worldJson);
        String before = world();
        assertEquals(expected, GameHarness.str(GameHarness.run(action, params, 100), "result"));
        // The two ticks let any delayed effect of the failed action show up before the second
        // snapshot.
        GameHarness.tick(2);
        assertEquals(before, world());
        assertEquals(0, GameHarness.client.field_1724.method_31548().field_7545);
        assertEquals(null, GameHarness.client.field_1755);
    }
}
