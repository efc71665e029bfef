// Stand-in for Minecraft's ChestBlockEntity (class_2595): a single chest's 27 slots.
package net.minecraft;

public class class_2595 extends class_2624 {
    private final class_2371<class_1799> field_11927 = class_2371.method_10213(27, class_1799.field_8037);

    public class_2595(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return field_11927;
    }
}
