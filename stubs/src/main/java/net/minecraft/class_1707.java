// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): rows*9 container slots, then
// the player's main inventory and hotbar. The real constructor also takes the handler type.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 field_17495;
    private final int field_17496;

    public class_1707(int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(syncId);
        this.field_17495 = inventory;
        this.field_17496 = rows;
        for (int i = 0; i < rows * 9; i++) method_7621(new class_1735(inventory, i, 0, 0));
        addPlayerSlots(playerInventory);
    }

    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {
        return new class_1707(syncId, playerInventory, inventory, 3);
    }

    public int method_17388() {
        return field_17496;
    }

    public class_1263 method_7629() {
        return field_17495;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        int n = field_17496 * 9;
        return index < n ? transfer(player, index, true, n, field_7761.size()) : transfer(player, index, false, 0, n);
    }
}
