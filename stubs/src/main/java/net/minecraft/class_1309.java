package net.minecraft;

/** Stand-in for Minecraft's LivingEntity (class_1309): hands, damage records, fall flying. */
public class class_1309 extends class_1297 {
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private int lastAttackedTime;
    private class_1282 recentDamageSource;
    public boolean canBreatheInWater;
    public boolean fallFlying;

    public class_1309(class_1937 world) {
        super(world);
    }

    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_6079() { return offHand; }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }

    /** setStackInHand. */
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }

    /** damage: records the tick (this entity's age) and the source. */
    public boolean method_5643(class_1282 source, float amount) {
        lastAttackedTime = field_6012;
        recentDamageSource = source;
        return true;
    }

    public int method_6117() { return lastAttackedTime; }
    public class_1282 method_6081() { return recentDamageSource; }
    public boolean method_6094() { return canBreatheInWater; }
    public boolean method_6128() { return fallFlying; }
    /** setForwardSpeed: the stand-in does not move entities. */
    public void method_5930(float speed) {}
}
