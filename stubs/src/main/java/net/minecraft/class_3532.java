package net.minecraft;

/** Stand-in for Minecraft's MathHelper (class_3532). */
public final class class_3532 {
    private class_3532() {}

    public static double method_15349(double y, double x) { return Math.atan2(y, x); }

    /** wrapDegrees: into [-180, 180). */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }

    /** lerpAngleDegrees: from start toward end by delta, the short way round. */
    public static float method_17821(float delta, float start, float end) {
        return start + delta * method_15393(end - start);
    }
}
