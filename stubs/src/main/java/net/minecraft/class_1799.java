// Stand-in for Minecraft's ItemStack (class_1799): an item and a count.
package net.minecraft;

public final class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = new class_1799((Void) null);

    private final class_1792 item;
    private int count;

    private class_1799(Void empty) {
        this.item = null;
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public void method_7934(int amount) {
        method_7933(-amount);
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    public boolean method_7963() {
        return method_7936() > 0;
    }

    public int method_7936() {
        return method_7909().maxDamage();
    }

    public int method_7919() {
        return 0; // the stand-in never wears items down
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public class_1799 method_46651(int count) {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    // Takes up to amount off this stack into a new one.
    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 taken = method_46651(n);
        method_7934(n);
        return taken;
    }

    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    /**
     * The stack has no components of its own and answers with its item's map, so damage or a
     * custom name cannot differ between stacks. Minecraft's ItemStack keeps its own component
     * changes over the item's defaults.
     */
    @Override
    public class_9323 method_57353() {
        return method_7909().method_57347();
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
