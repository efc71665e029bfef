// Stand-in for Minecraft's LivingEntity (class_1309): health, walking, jumping, gravity, swimming, fall damage,
// drowning, the item in use and the last attacker.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    private float health = 20.0F;
    private class_1309 field_6274; // attacker
    protected class_1799 field_6277 = class_1799.field_8037; // active item
    protected int field_6222; // ticks of use left
    // Movement input for this tick: forward (-1..1), sideways (left +), jump, speed in blocks a tick
    float forward, sideways, speed;
    boolean jumping;

    protected class_1309(class_1299<?> type, class_1937 world) { super(type, world); }

    public float method_6032() { return health; }

    public void method_6033(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }

    public float method_6063() { return 20.0F; }

    public boolean method_29504() { return health <= 0.0F; }

    @Override public boolean method_5805() { return super.method_5805() && !method_29504(); }

    public class_1309 method_6065() { return field_6274; }

    public class_1799 method_6047() { return class_1799.field_8037; }

    public class_1799 method_6079() { return class_1799.field_8037; }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }

    /**
     * Ignored here unless a subclass overrides it, while the real LivingEntity stores the stack.
     */
    public void method_6122(class_1268 hand, class_1799 stack) {}

    public boolean method_6115() { return !field_6277.method_7960(); }

    public class_1799 method_6030() { return field_6277; }

    public void method_6075() {
        field_6277 = class_1799.field_8037;
        field_6222 = 0;
    }

    public void method_6104(class_1268 hand) {} // the swing is only seen, never felt

    public void method_6043() { method_18799(new class_243(method_18798().field_1352, 0.42, method_18798().field_1350)); }

    // Takes damage; a mob at no health dies and leaves the world, a player stays dead until it respawns
    void hurt(float amount, class_1309 attacker) {
        // No hurt cooldown here, so every hit counts in full, unlike the real LivingEntity.
        if (method_29504()) return;
        if (attacker != null) field_6274 = attacker;
        method_6033(health - amount);
        if (method_29504() && !(this instanceof class_1657)) method_31472();
    }

    @Override
    void onLanding(float fallDistance) {
        if (fallDistance > 3.0F) hurt((float) Math.ceil(fallDistance - 3.0F), null);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_29504()) return;
        boolean inWater = method_5799();
        double vy = method_18798().field_1351;
        if (jumping && inWater) vy += 0.04;
        else if (jumping && method_24828()) vy = 0.42;
        // Input relative to the yaw (yaw 0 faces +z)
        double f = forward, s = sideways, len = Math.sqrt(f * f + s * s);
        if (len > 1) {
            f /= len;
            s /= len;
        }
        double yaw = Math.toRadians(method_36454()), sin = Math.sin(yaw), cos = Math.cos(yaw);
        method_18799(new class_243((s * cos - f * sin) * speed, vy, (f * cos + s * sin) * speed));
        move();
        vy = method_18798().field_1351;
        vy = method_5799() ? vy * 0.8 - 0.02 : (vy - 0.08) * 0.98;
        method_18799(new class_243(method_18798().field_1352, vy, method_18798().field_1350));
        // Air: used up with the eyes in water, 2 damage a second once gone, refilled outside
        if (method_5869()) {
            method_5855(method_5669() - 1);
            if (method_5669() <= -20) {
                method_5855(0);
                hurt(2.0F, null);
            }
        } else {
            method_5855(Math.min(method_5748(), method_5669() + 4));
        }
    }
}
