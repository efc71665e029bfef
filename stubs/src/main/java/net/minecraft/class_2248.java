// Stand-in for Minecraft's Block (class_2248): collision, fluid, tags, break time and drop.
package net.minecraft;

import java.util.Set;

public class class_2248 extends class_4970 implements class_1935 {
    final boolean solid;
    final class_3610 fluid;
    final int breakTicks; // ticks to break; -1 when it cannot be broken
    final String drop; // item id it drops, or null
    final Set<class_6862<class_2248>> tags;
    private final class_2680 state = new class_2680(this);

    @SafeVarargs
    class_2248(boolean solid, class_3610 fluid, int breakTicks, String drop, class_6862<class_2248>... tags) {
        this.solid = solid;
        this.fluid = fluid;
        this.breakTicks = breakTicks;
        this.drop = drop;
        // Tags are fixed at construction here, while the game loads them from data packs.
        this.tags = Set.of(tags);
    }

    public class_2680 method_9564() { return state; }

    @Override
    public class_1792 method_8389() { return class_7923.field_41178.method_10223(class_7923.field_41175.method_10221(this)); }
}
