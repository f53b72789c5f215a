package net.minecraft;

/** Stand-in for Minecraft's Vec3d (class_243): an immutable 3D vector with real math. */
public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    /** fromPolar: the unit vector for a pitch and yaw in degrees (yaw 0 faces +z, 90 faces -x). */
    public static class_243 method_1030(float pitch, float yaw) {
        // Exact Math.cos and Math.sin in double are used here, so results can differ slightly from
        // Minecraft, whose fromPolar reads MathHelper's float sine table.
        double f = Math.cos(-yaw * 0.017453292F - Math.PI);
        double g = Math.sin(-yaw * 0.017453292F - Math.PI);
        double h = -Math.cos(-pitch * 0.017453292F);
        double i = Math.sin(-pitch * 0.017453292F);
        return new class_243(g * h, i, f * h);
    }

    public class_243 method_1019(class_243 o) { return new class_243(field_1352 + o.field_1352, field_1351 + o.field_1351, field_1350 + o.field_1350); }
    public class_243 method_1020(class_243 o) { return new class_243(field_1352 - o.field_1352, field_1351 - o.field_1351, field_1350 - o.field_1350); }
    public class_243 method_1021(double m) { return new class_243(field_1352 * m, field_1351 * m, field_1350 * m); }
    public double method_1026(class_243 o) { return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350; }
    public double method_1027() { return method_1026(this); }
    public double method_1033() { return Math.sqrt(method_1027()); }
    public double method_1025(class_243 o) { return method_1020(o).method_1027(); }
    public double method_1022(class_243 o) { return Math.sqrt(method_1025(o)); }

    /** normalize: the zero vector for a length under 1e-5, as Minecraft does. */
    public class_243 method_1029() {
        double d = method_1033();
        return d < 1.0E-5 ? field_1353 : new class_243(field_1352 / d, field_1351 / d, field_1350 / d);
    }

    public class_243 method_1036(class_243 o) {
        return new class_243(field_1351 * o.field_1350 - field_1350 * o.field_1351,
                field_1350 * o.field_1352 - field_1352 * o.field_1350,
                field_1352 * o.field_1351 - field_1351 * o.field_1352);
    }

    public class_243 method_35590(class_243 to, double delta) { return method_1019(to.method_1020(this).method_1021(delta)); }

    /**
     * Rounds each coordinate to two decimals, unlike Minecraft's Vec3d, which prints each one in
     * full.
     */
    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", field_1352, field_1351, field_1350); }
}
