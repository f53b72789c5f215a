package net.minecraft;

/**
 * Stand-in for Minecraft's EntityNavigation (class_1408). It records the target and speed and
 * finds no path when a block on the straight line to the target, at the mob's feet or head, is
 * one that a land path cannot pass (method_26171 false). It moves nothing.
 */
public class class_1408 {
    private final class_1308 mob;
    public class_243 target;
    public double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    /** startMovingTo: true when a path is found. */
    public boolean method_6337(double x, double y, double z, double speed) {
        class_243 from = mob.method_19538();
        class_243 to = new class_243(x, y, z);
        int steps = (int) Math.ceil(from.method_1022(to) * 4);
        for (int i = 0; i <= steps; i++) {
            class_243 p = from.method_35590(to, steps == 0 ? 1.0 : (double) i / steps);
            for (int up = 0; up <= 1; up++) {
                class_2338 pos = class_2338.method_49637(p.field_1352, p.field_1351 + up, p.field_1350);
                if (!mob.method_37908().method_8320(pos).method_26171(class_10.field_50)) {
                    method_6340();
                    return false;
                }
            }
        }
        this.target = to;
        this.speed = speed;
        return true;
    }

    /** stop. */
    public void method_6340() {
        target = null;
    }
}
