// Stand-in for Minecraft's ScreenHandler (class_1703): the slots of an open screen, the cursor
// stack and the slot clicks. The real constructor also takes the handler type.
package net.minecraft;

public abstract class class_1703 {
    public final int field_7763;
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    private class_1799 field_29205 = class_1799.field_8037;

    protected class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    // Slots of the player's main inventory (3 rows), then its hotbar, as every handler lays them out.
    protected void addPlayerSlots(class_1661 inventory) {
        for (int i = 9; i < 36; i++) method_7621(new class_1735(inventory, i, 0, 0));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(inventory, i, 0, 0));
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public class_1799 method_34255() {
        return field_29205;
    }

    public void method_34254(class_1799 stack) {
        field_29205 = stack;
    }

    // Moves the stack of the slot to the other part of the handler; returns what it moved or EMPTY.
    public abstract class_1799 method_7601(class_1657 player, int slot);

    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Every index must name a slot here, while the real handler treats -999 as a click outside
        // the screen.
        class_1735 slot = method_7611(slotIndex);
        class_1799 stack = slot.method_7677();
        class_1799 cursor = field_29205;
        if (actionType == class_1713.field_7794) {
            // Repeats while the slot still holds the same item, so a crafting result crafts again.
            class_1799 moved = method_7601(player, slotIndex);
            while (!moved.method_7960() && class_1799.method_7984(slot.method_7677(), moved)) {
                moved = method_7601(player, slotIndex);
            }
        } else if (actionType == class_1713.field_7795) {
            // Dropped items leave the inventory; the stand-in spawns no item entity.
            if (cursor.method_7960() && !stack.method_7960()) {
                slot.method_7667(player, slot.method_7671(button == 0 ? 1 : stack.method_7947()));
            }
        } else if (stack.method_7960()) {
            field_29205 = slot.method_32755(cursor, button == 0 ? cursor.method_7947() : 1);
        } else if (cursor.method_7960()) {
            field_29205 = slot.method_7671(button == 0 ? stack.method_7947() : (stack.method_7947() + 1) / 2);
            slot.method_7667(player, field_29205);
        } else if (slot.method_7680(cursor)) {
            if (class_1799.method_7984(stack, cursor)) {
                field_29205 = slot.method_32755(cursor, button == 0 ? cursor.method_7947() : 1);
            } else if (cursor.method_7947() <= slot.method_7676(cursor)) {
                field_29205 = stack;
                slot.method_7673(cursor);
            }
        } else if (class_1799.method_7984(stack, cursor)
                && stack.method_7947() <= cursor.method_7914() - cursor.method_7947()) {
            // An output slot's whole stack joins the cursor.
            class_1799 taken = slot.method_7671(stack.method_7947());
            cursor.method_7933(taken.method_7947());
            slot.method_7667(player, taken);
        }
        slot.method_7668();
    }

    // Merges stack into slots start..end-1 holding the same item, then into empty ones; true when
    // anything moved.
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.method_7960(); k++) {
                class_1735 slot = method_7611(fromLast ? end - 1 - k : start + k);
                class_1799 here = slot.method_7677();
                if (pass == 0 ? !here.method_7960() && class_1799.method_7984(here, stack) : here.method_7960()) {
                    int before = stack.method_7947();
                    slot.method_32755(stack, before);
                    moved |= stack.method_7947() < before;
                }
            }
        }
        return moved;
    }

    // The common part of quickMove: tries each (start, end) range in turn until one takes some.
    protected class_1799 transfer(class_1657 player, int index, boolean fromLast, int... ranges) {
        class_1735 slot = method_7611(index);
        class_1799 stack = slot.method_7677();
        if (stack.method_7960()) return class_1799.field_8037;
        class_1799 original = stack.method_7972();
        boolean moved = false;
        for (int i = 0; i < ranges.length && !moved; i += 2) {
            moved = method_7616(stack, ranges[i], ranges[i + 1], fromLast);
        }
        if (!moved) return class_1799.field_8037;
        slot.method_7673(stack.method_7960() ? class_1799.field_8037 : stack);
        slot.method_7667(player, stack);
        return original;
    }

    // Returns the cursor stack to the player's inventory.
    public void method_7595(class_1657 player) {
        // Whatever does not fit is lost here, while the real handler drops it into the world.
        if (!field_29205.method_7960()) player.method_31548().method_7394(field_29205);
        field_29205 = class_1799.field_8037;
    }
}
