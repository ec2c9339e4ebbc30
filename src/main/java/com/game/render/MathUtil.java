/*
 * Float helpers: clamp into 0..max, and split a radian angle and length into x and y components.
 */
package com.game.render;

public final class MathUtil {
    public static float clamp(float value, float max) {
        if (value > max)
            return max;
        return value < 0.0F ? 0.0F : value;
    }

    public static void polarToVector(float angle, float length, Vector2 result) {
        result.y = (float) (Math.sin(angle) * length);
        result.x = (float) (Math.cos(angle) * length);
    }
}
