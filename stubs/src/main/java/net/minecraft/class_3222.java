package net.minecraft;

/** Stand-in for Minecraft's ServerPlayerEntity (class_3222). */
public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244();

    public class_3222(class_3218 world, String name) {
        super(world);
        // The name is set as a custom name here, whereas Minecraft's server player takes its name
        // from its game profile.
        setCustomName(name);
    }
}
