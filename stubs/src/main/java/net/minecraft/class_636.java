// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): using, placing and breaking blocks,
// buckets, attacks, slot clicks and recipe fills, done at once on the one world.
package net.minecraft;

public class class_636 {
    private final class_310 field_3712;
    private class_2338 field_3714; // block being broken
    private int breakingTicks;
    private int syncId;

    public class_636(class_310 client) { field_3712 = client; }

    // Crafting table, chest and furnace open their screen; a block item or water bucket places against the face
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_638 world = field_3712.field_1687;
        class_2338 pos = hit.method_17777();
        class_1661 inv = player.method_31548();
        String id = class_7923.field_41175.method_10221(world.method_8320(pos).method_26204()).method_12832();
        if (id.equals("crafting_table") || id.equals("chest") || id.equals("furnace")) {
            if (player.field_7512 != player.field_7498) player.method_7346();
            // The screen opens here at once, while in Minecraft the server picks this id, cycling
            // 1 to 100 the same way, and the client opens the screen only when the server's packet
            // arrives.
            syncId = syncId % 100 + 1;
            class_437 screen;
            if (id.equals("crafting_table")) {
                class_1714 h = new class_1714(syncId, inv);
                player.field_7512 = h;
                screen = new class_479(h, inv, class_2561.method_30163("Crafting"));
            } else if (id.equals("chest")) {
                class_1707 h = class_1707.method_19245(syncId, inv, (class_1263) world.method_8321(pos));
                player.field_7512 = h;
                screen = new class_476(h, inv, class_2561.method_30163("Chest"));
            } else {
                class_3858 h = new class_3858(syncId, inv, (class_1263) world.method_8321(pos));
                player.field_7512 = h;
                screen = new class_3873(h, inv, class_2561.method_30163("Furnace"));
            }
            field_3712.method_1507(screen);
            return class_1269.field_5812;
        }
        class_1799 stack = player.method_5998(hand);
        class_2338 target = pos.method_10093(hit.method_17780());
        class_2680 there = world.method_8320(target);
        boolean free = there.method_26215() || !there.method_26227().method_15769();
        if (stack.method_7909() instanceof class_1747 item) {
            if (!free || new class_238(target).method_994(player.box())) return class_1269.field_5814;
            world.method_8501(target, item.method_7711().method_9564());
            stack.method_7934(1);
            return class_1269.field_5812;
        }
        if (stack.method_31574(class_1802.field_8705)) {
            if (!free) return class_1269.field_5814;
            world.method_8501(target, class_2246.field_10382.method_9564());
            player.method_6122(hand, new class_1799(class_1802.field_8550, 1));
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    // Buckets along the look ray (6 blocks): a water bucket empties on the face it meets, a bucket takes up water
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_638 world = field_3712.field_1687;
        class_1799 stack = player.method_5998(hand);
        boolean water = stack.method_31574(class_1802.field_8705);
        if (!water && !stack.method_31574(class_1802.field_8550)) return class_1269.field_5811;
        class_243 eye = player.method_33571();
        class_3965 hit = world.method_17742(new class_3959(eye, eye.method_1019(player.method_5828(1.0F).method_1021(6.0)),
                class_3959.class_3960.field_17558, water ? class_3959.class_242.field_1348 : class_3959.class_242.field_1345, player));
        if (hit.method_17783() != class_239.class_240.field_1332) return class_1269.field_5811;
        if (water) {
            class_2338 target = hit.method_17777().method_10093(hit.method_17780());
            class_2680 there = world.method_8320(target);
            if (!there.method_26215() && there.method_26227().method_15769()) return class_1269.field_5814;
            world.method_8501(target, class_2246.field_10382.method_9564());
            player.method_6122(hand, new class_1799(class_1802.field_8550, 1));
        } else {
            if (world.method_8320(hit.method_17777()).method_26227().method_15769()) return class_1269.field_5811;
            world.method_8501(hit.method_17777(), class_2246.field_10124.method_9564());
            class_1799 full = new class_1799(class_1802.field_8705, 1);
            if (stack.method_7947() == 1) {
                player.method_6122(hand, full);
            } else {
                stack.method_7934(1);
                player.method_31548().method_7394(full);
            }
        }
        return class_1269.field_5812;
    }

    // Starts breaking a breakable block within 4.5 of the eyes
    public boolean method_2910(class_2338 pos, class_2350 side) {
        if (!canBreak(pos)) return false;
        field_3714 = pos;
        breakingTicks = 0;
        return true;
    }

    // One tick of breaking; the block goes after its break time and its drop goes into the inventory
    public boolean method_2902(class_2338 pos, class_2350 side) {
        if (!pos.equals(field_3714)) return method_2910(pos, side);
        if (!canBreak(pos)) {
            method_2925();
            return false;
        }
        // Break time is a fixed tick count per block, whatever tool is held; Minecraft adds
        // progress each tick from the block's hardness and the tool's mining speed.
        if (++breakingTicks >= field_3712.field_1687.method_8320(pos).method_26204().breakTicks) {
            method_2899(pos);
            method_2925();
        }
        return true;
    }

    public void method_2925() {
        field_3714 = null;
        breakingTicks = 0;
    }

    public boolean method_2899(class_2338 pos) {
        class_638 world = field_3712.field_1687;
        class_2248 block = world.method_8320(pos).method_26204();
        // In Minecraft the client only clears the block, and the server drops the item into the
        // world rather than straight into the inventory.
        world.method_8501(pos, class_2246.field_10124.method_9564());
        if (block.drop != null) {
            field_3712.field_1724.method_31548().method_7394(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656(block.drop)), 1));
        }
        return true;
    }

    private boolean canBreak(class_2338 pos) {
        class_746 player = field_3712.field_1724;
        return field_3712.field_1687.method_8320(pos).method_26204().breakTicks >= 0
                && player.method_5805() && player.method_33571().method_1025(class_243.method_24953(pos)) <= 4.5 * 4.5;
    }

    // Damage: 1 by hand; a sword or axe adds a base of 3 and its material's attack damage; times the cooldown.
    // The cooldown resets either way, but as on the server the hit lands only if the target's box is within
    // the entity interaction range (3) plus 1 of slack from the eyes.
    public void method_2918(class_1657 player, class_1297 target) {
        class_1792 item = player.method_6047().method_7909();
        float damage = 1.0F;
        if (item instanceof class_1829 || item instanceof class_1743) damage += 3.0F + ((class_1831) item).method_8022().method_8028();
        damage *= player.method_7261(0.5F);
        player.method_7350();
        boolean inReach = target.box().method_49271(player.method_33571()) < (3.0 + 1.0) * (3.0 + 1.0);
        if (inReach && target instanceof class_1309 living) living.hurt(damage, player);
    }

    public void method_2906(int syncId, int slot, int button, class_1713 type, class_1657 player) {
        if (player.field_7512.field_7763 == syncId) player.field_7512.method_7593(slot, button, type, player);
    }

    public void method_2912(int syncId, class_8786<?> recipe, boolean craftAll) {
        class_1657 player = field_3712.field_1724;
        // The grid is filled here; Minecraft's client only sends a craft request packet and the
        // server fills it.
        if (player.field_7512.field_7763 == syncId && player.field_7512 instanceof class_1729 h) h.method_17697(craftAll, recipe, player);
    }

    public void method_2897(class_1657 player) { player.method_6075(); }
}
