// Stand-in for Minecraft's VoxelShape (class_265): every shape here is a full cube or empty.
package net.minecraft;

public class class_265 {
    static final class_265 EMPTY = new class_265(false), FULL = new class_265(true);
    private final boolean full;

    private class_265(boolean full) { this.full = full; }

    public boolean method_1110() { return !full; }

    public double method_1105(class_2350.class_2351 axis) { return full ? 1.0 : Double.NEGATIVE_INFINITY; }
}
