// Stand-in for Minecraft's Recipe (class_1860). The game's input type parameter is left out.
package net.minecraft;

public interface class_1860 {
    class_1799 method_8110(class_7225.class_7874 registries);

    boolean method_8113(int width, int height);

    class_2371<class_1856> method_8117();

    class_3956<?> method_17716();
}
