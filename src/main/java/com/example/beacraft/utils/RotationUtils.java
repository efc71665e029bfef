/*
 * Static angle helpers in degrees: two build a yaw or a pitch from two positions, and two step or
 * compare an angle against a target by applying class_3532.method_15393 to the difference.
 */
package com.example.beacraft.utils;

import net.minecraft.class_3532;

public class RotationUtils {

    /**
     * Clamps that difference to the range -maxDelta to maxDelta, so repeated calls move toward
     * target by at most maxDelta each time.
     */
    public static float smoothAngle(float current, float target, float maxDelta) {
        float delta = class_3532.method_15393(target - current);
        if (delta > maxDelta) delta = maxDelta;
        if (delta < -maxDelta) delta = -maxDelta;
        return current + delta;
    }

    public static boolean isAngleClose(float current, float target, float tolerance) {
        float delta = class_3532.method_15379(class_3532.method_15393(target - current));
        return delta <= tolerance;
    }
    
    // yaw = atan2(dz, dx) * 180 / PI - 90
    public static float calculateYaw(double startX, double startZ, double targetX, double targetZ) {
        double dx = targetX - startX;
        double dz = targetZ - startZ;
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    }

    // pitch = -atan2(dy, horizontal distance) * 180 / PI, positive when looking down
    public static float calculatePitch(double startX, double startY, double startZ, double targetX, double targetY, double targetZ) {
        double dx = targetX - startX;
        double dz = targetZ - startZ;
        // For example, a target 1 block up and 1 block away horizontally gives atan2(1, 1) = 45°,
        // returned as -45.
        return (float) -Math.toDegrees(Math.atan2(targetY - startY, Math.sqrt(dx * dx + dz * dz)));
    }
}
