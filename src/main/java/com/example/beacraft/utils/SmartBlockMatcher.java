package com.example.beacraft.utils;

import java.util.regex.Pattern;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_7923;

/**
 * Maps a free-text query to block or item checks by substring and tag tests. Branch order matters,
 * because several branches return without trying the later ones.
 */
public class SmartBlockMatcher {
    // The word stone or cobblestone in an underscore query, compiled once for the scan's many calls
    private static final Pattern STONE_WORD = Pattern.compile("(.*_)?(cobble)?stone(_.*)?");

    /**
     * Checks if a BlockState matches a high-level Bee query.
     * E.g. "iron_ore" matches "minecraft:iron_ore" and "minecraft:deepslate_iron_ore"
     */
    public static boolean matches(class_2680 state, String query) {
        if (state == null || query == null || query.isEmpty()) return false;
        // Spaces become underscores so "iron ore" compares against the underscore form of registry
        // ids.
        String lowerQuery = query.toLowerCase().replace(" ", "_");

        // 1. Direct ID map (e.g., query "iron_ore" -> "minecraft:iron_ore" or "minecraft:deepslate_iron_ore")
        class_2248 block = state.method_26204();
        class_2960 id = class_7923.field_41175.method_10221(block);

        // Handle "diamond" -> "minecraft:diamond_ore"
        if (id.toString().contains(lowerQuery)) {
            return true;
        }

        // 2. Tag mapping
        if (lowerQuery.contains("wood") || lowerQuery.contains("log")) {
            if (state.method_26164(class_3481.field_15475)) return true;
        }
        
        if (lowerQuery.contains("leaves")) {
            if (state.method_26164(class_3481.field_15503)) return true;
        }

        // This branch returns in every case, so a query with the word stone or cobblestone never
        // reaches the ore, dirt, plank or wool checks below; "redstone_ore" is no such query.
        if (STONE_WORD.matcher(lowerQuery).matches()) {
            // Tag check combined with a path check for stone and cobblestone variants
            return state.method_26164(class_3481.field_25806) || id.method_12832().contains("stone") || id.method_12832().contains("cobble");
        }

        if (lowerQuery.contains("ore")) {
            if (state.method_26164(class_3481.field_29193) ||
                state.method_26164(class_3481.field_28988) ||
                state.method_26164(class_3481.field_23062) ||
                state.method_26164(class_3481.field_28989) ||
                state.method_26164(class_3481.field_28991) ||
                state.method_26164(class_3481.field_28990) ||
                state.method_26164(class_3481.field_29194) ||
                state.method_26164(class_3481.field_29195)) {
                return true;
            }
            // Fallback path for ores that aren't in the tags above
            if (id.method_12832().contains("_ore")) return true;
        }

        // This branch also returns its result directly, which ends the search for dirt and grass
        // queries.
        if (lowerQuery.contains("dirt") || lowerQuery.contains("grass")) {
            return state.method_26164(class_3481.field_29822) || id.method_12832().contains("grass");
        }

        if (lowerQuery.contains("plank")) {
            return state.method_26164(class_3481.field_15471);
        }

        if (lowerQuery.contains("wool")) {
            return state.method_26164(class_3481.field_15481);
        }

        return false;
    }

    /**
     * Checks if an item (e.g. picked up drop, or inventory slot) counts towards a Bee requirement.
     * E.g., query "iron_ore" counts for "minecraft:raw_iron".
     */
    public static boolean countsAs(String itemId, String query) {
        if (itemId == null || query == null) return false;
        String lowerQuery = query.toLowerCase().replace(" ", "_");
        // The item id keeps its namespace, so "minecraft:raw_iron" has the base "minecraft:iron".
        String lowerId = itemId.toLowerCase();

        // Direct match
        if (lowerId.contains(lowerQuery)) return true;

        // "wood" -> "oak_log"

        String queryBase = getBaseName(lowerQuery);
        String itemBase = getBaseName(lowerId);

        // For query "iron_ore" and item "minecraft:raw_iron", the bases are "iron" and
        // "minecraft:iron", and the contains test matches.
        if (itemBase.equals(queryBase) || itemBase.contains(queryBase)) return true;

        if (queryBase.equals("wood")) {
            if (lowerId.endsWith("_log") || lowerId.endsWith("_wood") || lowerId.equals("log")) return true;
        }

        if (queryBase.equals("stone")) {
            if (lowerId.contains("cobble") || lowerId.contains("stone")) return true;
        }

        if (queryBase.equals("ore")) {
            if (lowerId.endsWith("raw") || lowerId.endsWith("ingot") || lowerId.contains("diamond") || lowerId.contains("coal") || lowerId.contains("iron") || lowerId.contains("gold") || lowerId.contains("copper")) return true;
        }

        return false;
    }

    /**
     * Removes the listed prefixes wherever they appear, then at most one suffix. For example,
     * "deepslate_iron_ore" becomes "iron" and "stripped_oak_log" becomes "oak".
     */
    private static String getBaseName(String s) {
        s = s.replace("deepslate_", "");
        s = s.replace("raw_", "");
        s = s.replace("stripped_", "");
        if (s.endsWith("_ore")) {
            // Each substring length equals the suffix length, such as 4 for "_ore" and 7 for
            // "_planks".
            s = s.substring(0, s.length() - 4);
        } else if (s.endsWith("_block")) {
            s = s.substring(0, s.length() - 6);
        } else if (s.endsWith("_log")) {
            s = s.substring(0, s.length() - 4);
        } else if (s.endsWith("_planks")) {
            s = s.substring(0, s.length() - 7);
        } else if (s.endsWith("_wood")) {
            s = s.substring(0, s.length() - 5);
        }
        return s;
    }
}
