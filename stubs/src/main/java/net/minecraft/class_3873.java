// Stand-in for Minecraft's FurnaceScreen (class_3873).
package net.minecraft;

public class class_3873 extends class_465<class_3858> {
    public class_3873(class_3858 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }
}
