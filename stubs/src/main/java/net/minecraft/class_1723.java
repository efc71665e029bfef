// Stand-in for Minecraft's PlayerScreenHandler (class_1723): 0 result, 1-4 grid 2x2, 5-8 armour
// head to feet, 9-35 main, 36-44 hotbar, 45 offhand.
package net.minecraft;

import net.minecraft.class_1738.class_8051;

public class class_1723 extends class_1729 {
    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        super(0, inventory, 2, 2);
        for (class_8051 type : class_8051.values()) {
            // Armour slots take only armour of their type, one piece each.
            method_7621(new class_1735(inventory, 39 - type.ordinal(), 0, 0) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    // Minecraft's armour slot also takes wearables that are not armour, such as an
                    // elytra or a carved pumpkin.
                    return stack.method_7909() instanceof class_1738 armor && armor.method_48398() == type;
                }

                @Override
                public int method_7676(class_1799 stack) {
                    return 1;
                }
            });
        }
        addPlayerSlots(inventory);
        method_7621(new class_1735(inventory, 40, 0, 0));
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 stack = method_7611(index).method_7677();
        int armor = stack.method_7909() instanceof class_1738 a ? 5 + a.method_48398().ordinal() : -1;
        if (index == 0) return transfer(player, index, true, 9, 45);
        if (index < 9) return transfer(player, index, false, 9, 45);
        if (armor > 0 && !method_7611(armor).method_7681()) return transfer(player, index, false, armor, armor + 1);
        if (index < 36) return transfer(player, index, false, 36, 45);
        if (index < 45) return transfer(player, index, false, 9, 36);
        return transfer(player, index, false, 9, 45);
    }
}
