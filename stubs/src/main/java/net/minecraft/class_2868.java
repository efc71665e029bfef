// Stand-in for Minecraft's UpdateSelectedSlotC2SPacket (class_2868).
package net.minecraft;

public class class_2868 implements class_2596 {
    private final int field_13052;

    public class_2868(int selectedSlot) { field_13052 = selectedSlot; }

    public int method_12442() { return field_13052; }
}
