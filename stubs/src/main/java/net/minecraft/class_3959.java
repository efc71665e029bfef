// Stand-in for Minecraft's RaycastContext (class_3959) with ShapeType (class_3960) and FluidHandling (class_242).
package net.minecraft;

public class class_3959 {
    private final class_243 field_17553, field_17554;
    private final class_242 field_17556;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluid, class_1297 entity) {
        // The shape type and entity are ignored here, while the game keeps both.
        field_17553 = start;
        field_17554 = end;
        field_17556 = fluid;
    }

    public class_243 method_17750() { return field_17553; }

    public class_243 method_17747() { return field_17554; }

    // Whether the ray stops in this block: a collision shape, or water unless fluids are ignored
    boolean stopsAt(class_2680 state) {
        return !state.method_26220(null, null).method_1110()
                || field_17556 != class_242.field_1348 && !state.method_26227().method_15769();
    }

    public enum class_3960 { field_17558 }

    public enum class_242 { field_1348, field_1345 }
}
