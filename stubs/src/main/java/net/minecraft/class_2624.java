// Stand-in for Minecraft's LockableContainerBlockEntity (class_2624): a block entity whose slots
// are a list.
package net.minecraft;

public abstract class class_2624 extends class_2586 implements class_1263 {
    protected class_2624(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    protected abstract class_2371<class_1799> method_11282();

    @Override
    public int method_5439() {
        return method_11282().size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return method_11282().get(slot);
    }

    /**
     * Only sets the slot; the game also marks the entity dirty.
     */
    @Override
    public void method_5447(int slot, class_1799 stack) {
        method_11282().set(slot, stack);
    }

    @Override
    public void method_5448() {
        method_11282().clear();
    }
}
