// Stand-in for Minecraft's FluidState (class_3610): water or none.
package net.minecraft;

public class class_3610 {
    static final class_3610 EMPTY = new class_3610(false), WATER = new class_3610(true);
    private final boolean water;

    private class_3610(boolean water) { this.water = water; }

    public boolean method_15769() { return !water; }

    public boolean method_15767(class_6862<class_3610> tag) { return water && tag.equals(class_3486.field_15517); }
}
