// Stand-in for Minecraft's PlayerInventory (class_1661): slots 0-8 hotbar, 9-35 main, 36-39 armour
// (feet to head), 40 offhand.
package net.minecraft;

import java.util.List;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final List<class_2371<class_1799>> field_7543 = List.of(field_7547, field_7548, field_7544);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    public class_1799 method_7391() {
        return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    // Merges into stacks of the same item (held one first), then fills the first empty main slot;
    // true when all of it went in.
    public boolean method_7394(class_1799 stack) {
        int[] order = new int[37];
        order[0] = field_7545;
        order[1] = 40;
        for (int i = 0, k = 2; i < 36; i++) if (i != field_7545) order[k++] = i;
        for (int slot : order) {
            class_1799 s = method_5438(slot);
            int n = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
            if (!s.method_7960() && class_1799.method_7984(s, stack) && n > 0) {
                s.method_7933(n);
                stack.method_7934(n);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) field_7547.set(i, stack.method_7971(stack.method_7914()));
        }
        return stack.method_7960();
    }

    @Override
    public int method_5439() {
        return 41;
    }

    @Override
    public class_1799 method_5438(int slot) {
        for (class_2371<class_1799> list : field_7543) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    /**
     * No change is counted: markDirty keeps the empty default, while Minecraft's player inventory
     * counts each change.
     */
    @Override
    public void method_5447(int slot, class_1799 stack) {
        for (class_2371<class_1799> list : field_7543) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public void method_5448() {
        for (class_2371<class_1799> list : field_7543) list.clear();
    }
}
