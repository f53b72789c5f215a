package net.minecraft;

/** Stand-in for Minecraft's Box (class_238): an axis-aligned box. */
public class class_238 {
    public final double field_1323;
    public final double field_1322;
    public final double field_1321;
    public final double field_1320;
    public final double field_1325;
    public final double field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_1323 = Math.min(x1, x2);
        field_1322 = Math.min(y1, y2);
        field_1321 = Math.min(z1, z2);
        field_1320 = Math.max(x1, x2);
        field_1325 = Math.max(y1, y2);
        field_1324 = Math.max(z1, z2);
    }

    /** expand: grown by the value on every side. */
    public class_238 method_1014(double v) {
        return new class_238(field_1323 - v, field_1322 - v, field_1321 - v, field_1320 + v, field_1325 + v, field_1324 + v);
    }

    /** intersects. */
    public boolean method_994(class_238 o) {
        return field_1323 < o.field_1320 && field_1320 > o.field_1323 && field_1322 < o.field_1325
                && field_1325 > o.field_1322 && field_1321 < o.field_1324 && field_1324 > o.field_1321;
    }
}
