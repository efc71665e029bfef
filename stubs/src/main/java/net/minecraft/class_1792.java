// Stand-in for Minecraft's Item (class_1792): stack size, durability and components; its id lives
// in the item registry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final int maxDamage;
    private final class_9323 components;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        Map<class_9331<?>, Object> map = settings.components;
        // This map holds only what the settings put in, which here can only be food, so looking up
        // the max stack size or another default component gives null. In the game, an item's
        // components also carry defaults such as the max stack size.
        this.components = new class_9323() {
            @SuppressWarnings("unchecked")
            public <T> T method_57829(class_9331<? extends T> type) {
                return (T) map.get(type);
            }

            @Override
            public String toString() {
                return map.toString();
            }
        };
    }

    public class_9323 method_57347() {
        return components;
    }

    public int method_7882() {
        return maxCount;
    }

    int maxDamage() {
        return maxDamage;
    }

    // The real name is translated from the id; here "iron_ingot" reads "Iron Ingot".
    public class_2561 method_7848() {
        StringBuilder name = new StringBuilder();
        for (String word : toString().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_30163(name.toString());
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).method_12832();
    }

    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;
        private final Map<class_9331<?>, Object> components = new HashMap<>();

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        public class_1793 method_19265(class_4174 food) {
            components.put(class_9334.field_50075, food);
            return this;
        }
    }
}
