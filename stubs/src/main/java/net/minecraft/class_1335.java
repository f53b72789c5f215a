package net.minecraft;

/** Stand-in for Minecraft's MoveControl (class_1335): records the last move asked for. */
public class class_1335 {
    public class_243 target;
    public double speed;

    /** moveTo. */
    public void method_6239(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.speed = speed;
    }
}
