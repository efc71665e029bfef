// Stand-in for Minecraft's Inventory (class_1263): numbered item slots. Clear comes from the
// game's Clearable, which is skipped.
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5448();

    /**
     * Does nothing by default here, while it is abstract in the real Inventory.
     */
    default void method_5431() {
    }

    // Takes up to amount from the slot.
    default class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 taken = stack.method_7971(amount);
        method_5431();
        return taken;
    }

    default class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }
}
