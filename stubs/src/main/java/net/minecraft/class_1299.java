// Stand-in for Minecraft's EntityType (class_1299): name and size.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final class_2561 field_6092;
    final float width, height;

    class_1299(String name, float width, float height) {
        field_6092 = class_2561.method_30163(name);
        this.width = width;
        this.height = height;
    }

    public class_2561 method_5897() { return field_6092; }

    // A mob of this type: a living entity that only falls and takes hits
    @SuppressWarnings("unchecked")
    public T method_5883(class_1937 world) { return (T) new class_1309(this, world) {}; }
}
