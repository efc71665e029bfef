// Stand-in for Minecraft's CraftingRecipe (class_3955). matches takes the grid and its size instead
// of the game's crafting input.
package net.minecraft;

public interface class_3955 extends class_1860 {
    boolean method_8115(class_1263 grid, int width, int height);

    @Override
    default class_3956<?> method_17716() {
        return class_3956.field_17545;
    }
}
