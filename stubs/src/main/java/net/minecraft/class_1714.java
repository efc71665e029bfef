// Stand-in for Minecraft's CraftingScreenHandler (class_1714): 0 result, 1-9 grid 3x3, 10-36 main,
// 37-45 hotbar.
package net.minecraft;

public class class_1714 extends class_1729 {
    public class_1714(int syncId, class_1661 inventory) {
        super(syncId, inventory, 3, 3);
        addPlayerSlots(inventory);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        if (index == 0) return transfer(player, index, true, 10, 46);
        if (index < 10) return transfer(player, index, false, 10, 46);
        // From the inventory: into the grid first, else between main and hotbar.
        return transfer(player, index, false, 1, 10, index < 37 ? 37 : 10, index < 37 ? 46 : 37);
    }
}
