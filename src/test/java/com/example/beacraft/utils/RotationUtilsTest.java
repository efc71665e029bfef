/*
 * Checks the RotationUtils angle helpers with fixed numbers, covering wrap-around at ±180 and at
 * 0/360, clamping of the step size, and the game's yaw convention.
 */
package com.example.beacraft.utils;

import static com.example.beacraft.utils.RotationUtils.calculateYaw;
import static com.example.beacraft.utils.RotationUtils.isAngleClose;
import static com.example.beacraft.utils.RotationUtils.smoothAngle;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RotationUtilsTest {
    @Test
    void smoothAngleTakesShortWayAndClamps() {
        assertEquals(190f, smoothAngle(170f, -170f, 30f), 1e-4); // +20 across 180, not -340
        // The short way from -170 to 170 is -20, which is clamped to the 5-degree step, giving
        // -175.
        assertEquals(-175f, smoothAngle(-170f, 170f, 5f), 1e-4);
        assertEquals(10f, smoothAngle(0f, 90f, 10f), 1e-4);
        assertEquals(-10f, smoothAngle(0f, -90f, 10f), 1e-4);
        // When the target is nearer than the step, here 5 versus 10, the result lands exactly on
        // it.
        assertEquals(45f, smoothAngle(40f, 45f, 10f), 1e-4);
    }

    @Test
    void isAngleCloseWraps() {
        // 359 and 1 are only 2 degrees apart across 0, which is within 3, whichever argument comes
        // first.
        assertTrue(isAngleClose(359f, 1f, 3f));
        assertTrue(isAngleClose(1f, 359f, 3f));
        assertFalse(isAngleClose(0f, 10f, 5f));
        assertFalse(isAngleClose(10f, 0f, 5f));
    }

    @Test
    void calculateYawMatchesGameYaw() {
        assertEquals(0f, calculateYaw(0, 0, 0, 1), 1e-4); // +Z
        assertEquals(-90f, calculateYaw(0, 0, 1, 0), 1e-4); // +X
        assertEquals(90f, calculateYaw(2, 2, 1, 2), 1e-4); // -X, from another start
    }
}
