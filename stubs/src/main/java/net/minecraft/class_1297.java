package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for Minecraft's Entity (class_1297): plain state, no physics beyond a push. */
public class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    protected class_1937 world;
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private class_4050 pose = class_4050.field_18076;
    private boolean sprinting;
    private boolean noGravity;
    /**
     * Every entity starts with this fixed name; Minecraft names an unnamed entity after its type.
     */
    private class_2561 name = class_2561.method_43470("entity");
    private class_1297 vehicle;
    public final List<class_1297> passengers = new ArrayList<>();
    public float width = 0.6f;
    public float height = 1.8f;
    public boolean onGround = true;
    public boolean touchingWater;
    public boolean submergedInWater;

    public int field_6012;
    public float field_6017;
    public boolean field_6037;
    public boolean field_5976;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    /** setUuid. */
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public class_1937 method_37908() { return world; }
    public class_2561 method_5477() { return name; }
    public void setCustomName(String name) { this.name = class_2561.method_43470(name); }

    public class_243 method_19538() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public class_2338 method_24515() { return class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350); }

    /** setPosition. */
    public void method_5814(double x, double y, double z) { pos = new class_243(x, y, z); }

    /** teleport, as requested by the server. */
    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }

    /** getBoundingBox: width across, height up from the feet. */
    public class_238 method_5829() {
        double r = width / 2.0;
        return new class_238(pos.field_1352 - r, pos.field_1351, pos.field_1350 - r, pos.field_1352 + r, pos.field_1351 + height, pos.field_1350 + r);
    }

    public float method_17681() { return width; }
    public float method_17682() { return height; }

    public double method_5649(double x, double y, double z) { return pos.method_1025(new class_243(x, y, z)); }
    public double method_5858(class_1297 other) { return pos.method_1025(other.pos); }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public void method_5762(double x, double y, double z) { velocity = velocity.method_1019(new class_243(x, y, z)); }

    public float method_43078() { return yaw; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public void method_5847(float headYaw) {}
    public void method_5636(float bodyYaw) {}

    /** getRotationVector: the look direction. */
    public class_243 method_5720() { return class_243.method_1030(pitch, yaw); }

    public class_4050 method_18376() { return pose; }
    public void method_18380(class_4050 pose) { this.pose = pose; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    /**
     * Air is not stored here, while Minecraft keeps the value it is given.
     */
    public void method_5855(int air) {}
    public int method_5748() { return 300; }

    public boolean method_24828() { return onGround; }
    public boolean method_5681() { return touchingWater; }
    public boolean method_5869() { return submergedInWater; }

    public boolean method_5782() { return !passengers.isEmpty(); }
    public boolean method_5765() { return vehicle != null; }
    public class_1297 method_5854() { return vehicle; }

    /** startRiding. */
    public void method_5804(class_1297 mount) {
        // There are no checks and no leaving of a current vehicle, so riding twice leaves this
        // entity in both mounts' passenger lists; Minecraft's startRiding first dismounts and
        // returns whether it mounted.
        vehicle = mount;
        mount.passengers.add(this);
    }

    /** pushAwayFrom: both entities are pushed apart, as when they overlap. */
    public void method_5697(class_1297 other) {
        double dx = other.method_23317() - method_23317();
        double dz = other.method_23321() - method_23321();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        // Entities that have passengers or ride together are pushed too, which Minecraft skips.
        if (d >= 0.01) {
            d = Math.sqrt(d);
            double f = Math.min(1.0, 1.0 / d) * 0.05 / d;
            method_5762(-dx * f, 0.0, -dz * f);
            other.method_5762(dx * f, 0.0, dz * f);
        }
    }
}
