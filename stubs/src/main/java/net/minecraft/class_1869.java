// Stand-in for Minecraft's ShapedRecipe (class_1869): a width x height pattern that matches
// anywhere in the grid with every other cell empty. The real constructor takes the raw pattern.
package net.minecraft;

public class class_1869 implements class_3955 {
    private final int width;
    private final int height;
    private final class_2371<class_1856> ingredients;
    private final class_1799 result;

    public class_1869(int width, int height, class_2371<class_1856> ingredients, class_1799 result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int method_8150() {
        return width;
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return result.method_7972();
    }

    @Override
    public boolean method_8113(int width, int height) {
        return this.width <= width && this.height <= height;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return ingredients;
    }

    @Override
    public boolean method_8115(class_1263 grid, int gridWidth, int gridHeight) {
        // Only the pattern as given is tried. Minecraft's ShapedRecipe also matches the pattern
        // mirrored left to right.
        for (int dx = 0; dx <= gridWidth - width; dx++) {
            for (int dy = 0; dy <= gridHeight - height; dy++) {
                if (matchesAt(grid, gridWidth, gridHeight, dx, dy)) return true;
            }
        }
        return false;
    }

    private boolean matchesAt(class_1263 grid, int gridWidth, int gridHeight, int dx, int dy) {
        for (int x = 0; x < gridWidth; x++) {
            for (int y = 0; y < gridHeight; y++) {
                int px = x - dx, py = y - dy;
                boolean inside = px >= 0 && py >= 0 && px < width && py < height;
                class_1856 ingredient = inside ? ingredients.get(px + py * width) : class_1856.field_9017;
                if (!ingredient.test(grid.method_5438(x + y * gridWidth))) return false;
            }
        }
        return true;
    }
}
