// Stand-in for Minecraft's Slot (class_1735): one place of a screen handler, over an inventory
// index.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int field_7875;

    /**
     * The x and y arguments are dropped here, while Minecraft's Slot keeps them as the slot's
     * position on the screen.
     */
    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.field_7875 = index;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(field_7875);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public void method_7673(class_1799 stack) {
        field_7871.method_5447(field_7875, stack);
        method_7668();
    }

    public void method_7668() {
        field_7871.method_5431();
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public int method_7676(class_1799 stack) {
        return stack.method_7914();
    }

    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(field_7875, amount);
    }

    public void method_7667(class_1657 player, class_1799 stack) {
        method_7668();
    }

    // Puts up to count of stack into this slot; returns what is left.
    public class_1799 method_32755(class_1799 stack, int count) {
        class_1799 here = method_7677();
        int n = Math.min(Math.min(count, stack.method_7947()), method_7676(stack) - here.method_7947());
        if (stack.method_7960() || !method_7680(stack) || n <= 0) return stack;
        if (here.method_7960()) {
            method_7673(stack.method_7971(n));
        } else if (class_1799.method_7984(here, stack)) {
            // Stacks merge here when their items match, while Minecraft's Slot also requires equal
            // components.
            stack.method_7934(n);
            here.method_7933(n);
            method_7673(here);
        }
        return stack;
    }
}
