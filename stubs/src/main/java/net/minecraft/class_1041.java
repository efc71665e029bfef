// Stand-in for Minecraft's Window (class_1041): 854 x 480.
package net.minecraft;

public class class_1041 {
    /**
     * A fixed size here, while the real window reports its current size.
     */
    public int method_4489() { return 854; }

    public int method_4506() { return 480; }
}
