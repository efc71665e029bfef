// Stand-in for Minecraft's BlockView (class_1922), with the game's raycast through block cells.
package net.minecraft;

public interface class_1922 extends class_5539 {
    class_2680 method_8320(class_2338 pos);

    class_2586 method_8321(class_2338 pos);

    // Walks the cells along the ray and stops in the first block the context stops at
    default class_3965 method_17742(class_3959 ctx) {
        class_243 a = ctx.method_17750(), b = ctx.method_17747();
        double[] from = {a.field_1352, a.field_1351, a.field_1350}, d = {b.field_1352 - a.field_1352, b.field_1351 - a.field_1351, b.field_1350 - a.field_1350};
        int[] cell = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        int major = 0;
        for (int i = 0; i < 3; i++) {
            cell[i] = class_3532.method_15357(from[i]);
            step[i] = d[i] > 0 ? 1 : -1;
            delta[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(d[i]);
            next[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : (d[i] > 0 ? cell[i] + 1 - from[i] : from[i] - cell[i]) * delta[i];
            if (Math.abs(d[i]) > Math.abs(d[major])) major = i;
        }
        class_2350[][] faces = {{class_2350.field_11034, class_2350.field_11039}, {class_2350.field_11036, class_2350.field_11033}, {class_2350.field_11035, class_2350.field_11043}};
        class_2350 side = faces[major][d[major] > 0 ? 1 : 0];
        double t = 0;
        while (t <= 1) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            // The hit point is where the ray enters the block's cell. Minecraft's raycast tests
            // the block's shape, so a slab or fence is hit on its outline instead.
            if (ctx.stopsAt(method_8320(pos))) return new class_3965(a.method_1019(new class_243(d[0], d[1], d[2]).method_1021(t)), side, pos, false);
            int i = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[i];
            next[i] += delta[i];
            cell[i] += step[i];
            side = faces[i][step[i] > 0 ? 1 : 0];
        }
        return class_3965.method_17778(b, side, class_2338.method_49638(b));
    }
}
