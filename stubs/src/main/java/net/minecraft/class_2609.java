// Stand-in for Minecraft's AbstractFurnaceBlockEntity (class_2609): slots 0 input, 1 fuel, 2 output;
// with fuel burning it smelts one item each 200 ticks. Smelting and fuel are fixed tables here.
package net.minecraft;

import java.util.Map;

public abstract class class_2609 extends class_2624 {
    private static final Map<String, String> SMELTING = Map.of("raw_iron", "iron_ingot", "beef", "cooked_beef");
    private static final Map<String, Integer> FUEL = Map.of("coal", 1600, "oak_planks", 300, "oak_log", 300);

    private final class_2371<class_1799> field_11984 = class_2371.method_10213(3, class_1799.field_8037);
    private int field_11981;
    private int field_11989;

    protected class_2609(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return field_11984;
    }

    private static String id(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
    }

    // What one of the stack smelts into, or EMPTY.
    static class_1799 smelt(class_1799 stack) {
        String out = SMELTING.get(id(stack));
        return out == null ? class_1799.field_8037
                : new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656(out)), 1);
    }

    public static boolean method_11195(class_1799 stack) {
        return FUEL.containsKey(id(stack));
    }

    public static void method_31651(class_1937 world, class_2338 pos, class_2680 state, class_2609 furnace) {
        class_1799 input = furnace.field_11984.get(0);
        class_1799 fuel = furnace.field_11984.get(1);
        class_1799 output = furnace.field_11984.get(2);
        class_1799 result = smelt(input);
        boolean room = !result.method_7960() && (output.method_7960()
                || class_1799.method_7984(output, result) && output.method_7947() < output.method_7914());
        if (furnace.field_11981 > 0) furnace.field_11981--;
        if (furnace.field_11981 == 0 && room && method_11195(fuel)) {
            furnace.field_11981 = FUEL.get(id(fuel));
            fuel.method_7934(1);
        }
        if (furnace.field_11981 > 0 && room) {
            if (++furnace.field_11989 == 200) {
                furnace.field_11989 = 0;
                input.method_7934(1);
                if (output.method_7960()) furnace.field_11984.set(2, result);
                else output.method_7933(1);
            }
        } else {
            // Progress resets to 0 whenever it cannot advance; the game instead lowers it by 2 a
            // tick when the furnace is not burning and its fuel slot is empty.
            furnace.field_11989 = 0;
        }
    }
}
