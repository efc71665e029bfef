// Stand-in for Minecraft's ArmorItem (class_1738). The real constructor takes an armour material
// registry entry; this one takes the protection points directly.
package net.minecraft;

public class class_1738 extends class_1792 {
    private final class_8051 type;
    private final int protection;

    public class_1738(class_8051 type, int protection, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
        this.protection = protection;
    }

    public class_8051 method_48398() {
        return type;
    }

    public int method_7687() {
        return protection;
    }

    // HELMET, CHESTPLATE, LEGGINGS, BOOTS
    public enum class_8051 {
        field_41934, field_41935, field_41936, field_41937
    }
}
