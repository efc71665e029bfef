// Stand-in for Minecraft's RecipeBook (class_3439): in the stand-in every recipe is unlocked.
package net.minecraft;

public class class_3439 {
    public boolean method_14878(class_8786<?> recipe) {
        return true;
    }
}
