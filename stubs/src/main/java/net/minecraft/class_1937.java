// Stand-in for Minecraft's World (class_1937): blocks by position (air where none), their block entities,
// the entities, the spawn point and the recipes.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_4538, class_1924 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(class_2960.method_60656("dimension"), class_2960.method_60656("overworld"));
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    private final class_1863 recipes = new class_1863();
    private final class_5455 registries = new class_5455() {};
    protected class_2338 spawn = new class_2338(0, 0, 0);

    /**
     * Any unset position gives plain air, even above or below the height limits, where Minecraft's
     * World gives void air outside them.
     */
    @Override public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }

    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    // Sets the block; a chest or furnace gets its block entity
    public boolean method_8501(class_2338 pos, class_2680 state) {
        // Each call stores the state and returns true, with no flags and no height check. The
        // game's setBlockState returns false outside the build height or when the state is
        // unchanged. Here a chest or furnace also gets a new block entity each time its block is
        // set again.
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        blockEntities.remove(pos);
        String id = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
        if (id.equals("chest")) blockEntities.put(pos, new class_2595(pos, state));
        if (id.equals("furnace")) blockEntities.put(pos, new class_3866(pos, state));
        return true;
    }

    public void method_18471() {
        for (Map.Entry<class_2338, class_2586> e : new ArrayList<>(blockEntities.entrySet())) {
            if (e.getValue() instanceof class_2609 f) class_2609.method_31651(this, e.getKey(), method_8320(e.getKey()), f);
        }
    }

    @Override public int method_31607() { return -64; }

    @Override public int method_31600() { return 320; }

    public class_2338 method_43126() { return spawn; }

    public class_5321<class_1937> method_27983() { return field_25179; }

    public class_1863 method_8433() { return recipes; }

    @Override public class_5455 method_30349() { return registries; }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    @Override
    public List<class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p) players.add(p);
        return players;
    }

    @Override
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) if (e != except && e.box().method_994(box)) found.add(e);
        return found;
    }

    boolean hasWater(class_238 b) {
        for (class_2338 p : cells(b)) if (!method_8320(p).method_26227().method_15769()) return true;
        return false;
    }

    private List<class_2338> cells(class_238 b) {
        List<class_2338> list = new ArrayList<>();
        for (int x = class_3532.method_15357(b.field_1323); x < b.field_1320; x++)
            for (int y = class_3532.method_15357(b.field_1322); y < b.field_1325; y++)
                for (int z = class_3532.method_15357(b.field_1321); z < b.field_1324; z++) list.add(new class_2338(x, y, z));
        return list;
    }

    // How far the box can move by d along the axis (0 x, 1 y, 2 z) before it meets a full-cube block
    double clip(class_238 b, int axis, double d) {
        if (d == 0) return 0;
        double[] lo = {b.field_1323, b.field_1322, b.field_1321}, hi = {b.field_1320, b.field_1325, b.field_1324};
        lo[axis] += Math.min(d, 0);
        hi[axis] += Math.max(d, 0);
        double start = d > 0 ? hi[axis] - d : lo[axis] - d;
        for (class_2338 p : cells(new class_238(lo[0], lo[1], lo[2], hi[0], hi[1], hi[2]))) {
            if (method_8320(p).method_26220(this, p).method_1110()) continue;
            int c = axis == 0 ? p.method_10263() : axis == 1 ? p.method_10264() : p.method_10260();
            if (d > 0 && c >= start - 1.0E-7) d = Math.min(d, c - start);
            if (d < 0 && c + 1 <= start + 1.0E-7) d = Math.max(d, c + 1 - start);
        }
        return d;
    }
}
