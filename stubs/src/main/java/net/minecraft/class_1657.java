// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, hunger, screen handlers, attack cooldown,
// eating and respawning.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1661 field_7514;
    private final class_1702 field_7493 = new class_1702();
    public final class_1723 field_7498;
    public class_1703 field_7512;
    private final String name;
    private int field_6273; // ticks since the last attack

    protected class_1657(class_1937 world, String name) {
        super(class_7923.field_41177.method_10223(class_2960.method_60656("player")), world);
        this.name = name;
        field_7514 = new class_1661(this);
        field_7498 = new class_1723(field_7514, true, this);
        field_7512 = field_7498;
    }

    @Override public class_2561 method_5477() { return class_2561.method_30163(name); }

    /**
     * Fixed at standing height; Minecraft lowers a player's eyes when sneaking, swimming or
     * gliding.
     */
    @Override public float method_5751() { return 1.62F; }

    public class_1661 method_31548() { return field_7514; }

    public class_1702 method_7344() { return field_7493; }

    @Override public class_1799 method_6047() { return field_7514.method_7391(); }

    @Override public class_1799 method_6079() { return field_7514.field_7544.get(0); }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) field_7514.method_5447(field_7514.field_7545, stack);
        else field_7514.field_7544.set(0, stack);
    }

    /**
     * Full charge comes after a fixed 10 ticks whatever is held, while Minecraft scales it by the
     * attack-speed attribute.
     */
    public float method_7261(float baseTime) { return Math.max(0.0F, Math.min(1.0F, (field_6273 + baseTime) / 10.0F)); }

    public void method_7350() { field_6273 = 0; }

    public void method_7346() {
        field_7512.method_7595(this);
        field_7512 = field_7498;
    }

    // Back at the world's spawn with full health and food and an empty inventory
    public void method_7331() {
        class_2338 s = world.method_43126();
        method_5814(s.method_10263() + 0.5, s.method_10264(), s.method_10260() + 0.5);
        method_18799(class_243.field_1353);
        field_6017 = 0.0F;
        method_5855(method_5748());
        method_6033(method_6063());
        field_7493.method_7580(20);
        field_7493.method_7581(5.0F);
        field_7514.method_5448();
        method_6075();
    }

    @Override
    public void method_5773() {
        field_6273++;
        // The item in use: food in the main hand is eaten after 32 ticks
        if (method_6115() && !method_29504()) {
            if (field_6277 != method_6047()) {
                method_6075();
            } else if (--field_6222 <= 0) {
                class_4174 food = field_6277.method_57824(class_9334.field_50075);
                field_7493.method_7585(food.comp_2491(), food.comp_2492());
                field_6277.method_7934(1);
                method_6075();
            }
        }
        super.method_5773();
    }
}
