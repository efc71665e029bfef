// Stand-in for Minecraft's Ingredient (class_1856): the items one recipe place accepts.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856(new class_1799[0]);

    private final class_1799[] stacks;

    private class_1856(class_1799[] stacks) {
        this.stacks = stacks;
    }

    public static class_1856 method_8091(class_1935... items) {
        class_1799[] stacks = new class_1799[items.length];
        for (int i = 0; i < items.length; i++) stacks[i] = new class_1799(items[i], 1);
        return new class_1856(stacks);
    }

    public class_1799[] method_8105() {
        return stacks;
    }

    public boolean method_8103() {
        return stacks.length == 0;
    }

    // The empty ingredient accepts only an empty stack.
    @Override
    public boolean test(class_1799 stack) {
        // A null stack throws here, where Minecraft's Ingredient returns false.
        if (method_8103()) return stack.method_7960();
        for (class_1799 s : stacks) {
            if (s.method_7909() == stack.method_7909()) return true;
        }
        return false;
    }
}
