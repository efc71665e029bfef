// Stand-in for Minecraft's ClientPlayerEntity (class_746): turns the key states into movement and use.
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_310 field_3937;
    private final class_299 recipeBook = new class_299();

    public class_746(class_310 client, class_638 world, String name) {
        super(world, name);
        field_3937 = client;
    }

    public class_299 method_3130() { return recipeBook; }

    @Override
    public void method_7346() {
        super.method_7346();
        field_3937.field_1755 = null;
    }

    @Override
    public void method_5773() {
        class_315 o = field_3937.field_1690;
        forward = (o.field_1894.method_1434() ? 1 : 0) - (o.field_1881.method_1434() ? 1 : 0);
        sideways = (o.field_1913.method_1434() ? 1 : 0) - (o.field_1849.method_1434() ? 1 : 0);
        jumping = o.field_1903.method_1434();
        speed = o.field_1832.method_1434() ? 0.066F : o.field_1867.method_1434() && forward > 0 ? 0.28F : 0.22F;
        // The use key held with food in the main hand starts eating it; letting go stops
        if (!o.field_1904.method_1434()) {
            method_6075();
        } else if (!method_6115() && method_6047().method_57824(class_9334.field_50075) != null) {
            field_6277 = method_6047();
            // Every food takes 32 ticks here, whereas Minecraft takes the eating time from the
            // food component.
            field_6222 = 32;
        }
        super.method_5773();
    }
}
