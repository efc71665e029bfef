// Stand-in for Minecraft's ShapelessRecipe (class_1867): its ingredients anywhere in the grid. The
// real constructor also takes a group and a category.
package net.minecraft;

public class class_1867 implements class_3955 {
    private final class_1799 result;
    private final class_2371<class_1856> ingredients;

    public class_1867(class_1799 result, class_2371<class_1856> ingredients) {
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return result.method_7972();
    }

    @Override
    public boolean method_8113(int width, int height) {
        return width * height >= ingredients.size();
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return ingredients;
    }

    // Each non-empty cell takes a different ingredient; all ingredients must be taken.
    @Override
    public boolean method_8115(class_1263 grid, int width, int height) {
        boolean[] used = new boolean[ingredients.size()];
        int filled = 0;
        for (int i = 0; i < width * height; i++) {
            class_1799 stack = grid.method_5438(i);
            if (stack.method_7960()) continue;
            filled++;
            // First fit: with overlapping ingredients this can reject a grid that the real matcher
            // accepts.
            int k = 0;
            while (k < used.length && (used[k] || !ingredients.get(k).test(stack))) k++;
            if (k == used.length) return false;
            used[k] = true;
        }
        return filled == used.length;
    }
}
