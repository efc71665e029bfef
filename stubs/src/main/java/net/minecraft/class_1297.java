// Stand-in for Minecraft's Entity (class_1297): position, look, velocity, collision with full-cube blocks,
// falling, water and air.
package net.minecraft;

public abstract class class_1297 implements class_5568, class_1275 {
    private static int nextId = 1;
    private final int field_5986 = nextId++;
    private final class_1299<?> field_5961;
    protected final class_1937 world;
    private double x, y, z;
    private class_243 field_18276 = class_243.field_1353; // velocity
    private float field_6031, field_5965; // yaw, pitch
    private boolean field_5952, field_5957, removed; // onGround, touchingWater
    public float field_6017;
    public int field_6012;
    private int air = 300;

    protected class_1297(class_1299<?> type, class_1937 world) {
        field_5961 = type;
        this.world = world;
    }

    public class_1937 method_37908() { return world; }

    @Override public int method_5628() { return field_5986; }

    public class_1299<?> method_5864() { return field_5961; }

    @Override public class_2561 method_5477() { return field_5961.method_5897(); }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_31477() { return class_3532.method_15357(x); }

    public int method_31478() { return class_3532.method_15357(y); }

    public int method_31479() { return class_3532.method_15357(z); }

    @Override public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public float method_5751() { return field_5961.height * 0.85F; }

    public double method_23320() { return y + method_5751(); }

    public class_243 method_33571() { return new class_243(x, method_23320(), z); }

    public class_243 method_18798() { return field_18276; }

    public void method_18799(class_243 v) { field_18276 = v; }

    public boolean method_24828() { return field_5952; }

    public float method_36454() { return field_6031; }

    public float method_36455() { return field_5965; }

    public void method_36456(float yaw) { field_6031 = yaw; }

    public void method_36457(float pitch) { field_5965 = pitch; }

    public boolean method_5799() { return field_5957; }

    public boolean method_52535() { return field_5957; }

    /**
     * Any fluid at eye level counts, lava too, where Minecraft checks for water only.
     */
    public boolean method_5869() { return !world.method_8320(class_2338.method_49637(x, method_23320(), z)).method_26227().method_15769(); }

    public int method_5669() { return air; }

    public void method_5855(int air) { this.air = air; }

    public int method_5748() { return 300; }

    public boolean method_5805() { return !removed; }

    public void method_31472() {
        removed = true;
        world.entities.remove(this);
    }

    public float method_5739(class_1297 e) { return (float) method_19538().method_1022(e.method_19538()); }

    /**
     * tickDelta is ignored and the current yaw and pitch are used, where Minecraft blends them
     * from last tick's.
     */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(field_5965), yw = Math.toRadians(-field_6031);
        return new class_243(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    public void method_5702(class_2183.class_2184 anchor, class_243 target) {
        class_243 from = anchor == class_2183.class_2184.field_9851 ? method_33571() : method_19538();
        double dx = target.field_1352 - from.field_1352, dy = target.field_1351 - from.field_1351, dz = target.field_1350 - from.field_1350;
        field_5965 = class_3532.method_15393((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        field_6031 = class_3532.method_15393((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }

    class_238 box() {
        double w = field_5961.width / 2;
        return new class_238(x - w, y, z - w, x + w, y + field_5961.height, z + w);
    }

    /**
     * Ticking only counts age; unlike Minecraft's baseTick, water state and fall distance change
     * only when move runs.
     */
    public void method_5773() { field_6012++; }

    // Moves by the velocity: vertical first, then x, then z, each stopped by full-cube blocks (no stepping up)
    void move() {
        class_243 v = field_18276;
        class_238 b = box();
        double dy = world.clip(b, 1, v.field_1351);
        b = b.method_989(0, dy, 0);
        double dx = world.clip(b, 0, v.field_1352);
        b = b.method_989(dx, 0, 0);
        double dz = world.clip(b, 2, v.field_1350);
        method_5814(x + dx, y + dy, z + dz);
        field_5952 = v.field_1351 < 0 && dy != v.field_1351;
        field_18276 = new class_243(dx == v.field_1352 ? dx : 0, dy == v.field_1351 ? dy : 0, dz == v.field_1350 ? dz : 0);
        field_5957 = world.hasWater(box());
        if (field_5957) field_6017 = 0;
        if (field_5952) {
            if (field_6017 > 0) onLanding(field_6017);
            field_6017 = 0;
        } else if (dy < 0) {
            field_6017 -= (float) dy;
        }
    }

    void onLanding(float fallDistance) {}
}
