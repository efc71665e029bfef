// Stand-in for Minecraft's FurnaceScreenHandler (class_3858): 0 input, 1 fuel, 2 output, 3-29 main,
// 30-38 hotbar. The real constructor also takes the furnace's progress properties.
package net.minecraft;

public class class_3858 extends class_1703 {
    public class_3858(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(syncId);
        method_7621(new class_1735(inventory, 0, 0, 0));
        // A plain slot here, taking any stack; the game's fuel slot only takes fuel or buckets.
        method_7621(new class_1735(inventory, 1, 0, 0));
        method_7621(new class_1735(inventory, 2, 0, 0) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false;
            }
        });
        addPlayerSlots(playerInventory);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 stack = method_7611(index).method_7677();
        if (index == 2) return transfer(player, index, true, 3, 39);
        if (index < 2) return transfer(player, index, false, 3, 39);
        if (!class_2609.smelt(stack).method_7960()) return transfer(player, index, false, 0, 1);
        if (class_2609.method_11195(stack)) return transfer(player, index, false, 1, 2);
        return index < 30 ? transfer(player, index, false, 30, 39) : transfer(player, index, false, 3, 30);
    }
}
