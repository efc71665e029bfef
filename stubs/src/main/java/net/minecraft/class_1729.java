// Stand-in for Minecraft's AbstractRecipeScreenHandler (class_1729): a handler with a crafting grid
// (slots 1..width*height) and its result (slot 0), recomputed from the recipe manager whenever the
// grid changes. The game's generic parameters are left out.
package net.minecraft;

public abstract class class_1729 extends class_1703 {
    private final int width;
    private final int height;
    private final class_1657 player;
    private final class_1277 result = new class_1277(1);
    private final class_1277 input;

    protected class_1729(int syncId, class_1661 inventory, int width, int height) {
        super(syncId);
        this.width = width;
        this.height = height;
        this.player = inventory.field_7546;
        this.input = new class_1277(width * height) {
            @Override
            public void method_5431() {
                method_7609(this);
            }
        };
        // The result slot takes nothing in; taking from it uses up one of each grid stack.
        method_7621(new class_1735(result, 0, 0, 0) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false;
            }

            @Override
            public void method_7667(class_1657 player, class_1799 stack) {
                // Unlike the real result slot, no recipe remainders are given back here; each grid
                // stack only loses one item.
                for (int i = 0; i < input.method_5439(); i++) input.method_5434(i, 1);
            }
        });
        for (int i = 0; i < width * height; i++) method_7621(new class_1735(input, i, 0, 0));
    }

    public void method_7609(class_1263 inventory) {
        class_1937 world = player.method_37908();
        class_1799 out = class_1799.field_8037;
        for (class_8786<class_3955> entry : world.method_8433().method_30027(class_3956.field_17545)) {
            if (entry.comp_1933().method_8115(input, width, height)) {
                out = entry.comp_1933().method_8110(world.method_30349());
                break;
            }
        }
        result.method_5447(0, out);
    }

    // Moves one craft's ingredients from the player's main inventory into the grid in the recipe's
    // shape from the top left, onto what is there; a grid that does not match the recipe is
    // emptied first. Nothing moves when an ingredient is missing. craftAll is not rebuilt.
    public void method_17697(boolean craftAll, class_8786<?> recipe, class_1657 player) {
        if (!(recipe.comp_1933() instanceof class_3955 r) || !r.method_8113(width, height)) return;
        if (!r.method_8115(input, width, height)) returnInputs(player);
        class_2371<class_1856> ingredients = r.method_8117();
        int w = r instanceof class_1869 shaped ? shaped.method_8150() : width;
        class_2371<class_1799> main = player.method_31548().field_7547;
        int[] left = new int[main.size()];
        for (int j = 0; j < left.length; j++) left[j] = main.get(j).method_7947();
        int[] from = new int[ingredients.size()];
        for (int i = 0; i < from.length; i++) {
            from[i] = -1;
            class_1856 ingredient = ingredients.get(i);
            if (ingredient.method_8103()) continue;
            class_1799 here = input.method_5438(i % w + i / w * width);
            for (int j = 0; j < left.length && from[i] < 0; j++) {
                class_1799 s = main.get(j);
                if (left[j] > 0 && ingredient.test(s) && (here.method_7960()
                        || class_1799.method_7984(here, s) && here.method_7947() < here.method_7914())) {
                    from[i] = j;
                    left[j]--;
                }
            }
            if (from[i] < 0) return;
        }
        for (int i = 0; i < from.length; i++) {
            if (from[i] < 0) continue;
            int cell = i % w + i / w * width;
            class_1799 taken = main.get(from[i]).method_7971(1);
            class_1799 here = input.method_5438(cell);
            if (!here.method_7960()) taken.method_7933(here.method_7947());
            input.method_5447(cell, taken);
        }
    }

    private void returnInputs(class_1657 player) {
        for (int i = 0; i < input.method_5439(); i++) {
            if (!input.method_5438(i).method_7960()) player.method_31548().method_7394(input.method_5441(i));
        }
    }

    // Grid items and the cursor stack go back to the player's inventory.
    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        returnInputs(player);
    }
}
