package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's TameableEntity (class_1321): an owner by UUID. */
public class class_1321 extends class_1308 {
    private UUID ownerUuid;

    public class_1321(class_1937 world) {
        super(world);
    }

    public UUID method_6139() { return ownerUuid; }
    public void method_6174(UUID uuid) { ownerUuid = uuid; }

    /** getOwner: the player with the owner's UUID in this world, if there. */
    public class_1309 method_35057() {
        return ownerUuid == null ? null : world.method_18470(ownerUuid);
    }
}
