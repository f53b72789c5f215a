package net.minecraft;

/** Stand-in for Minecraft's ParticleTypes (class_2398): the particles the mod spawns, named by field. */
public final class class_2398 {
    public static final class_2400 field_11201 = new class_2400("field_11201");
    public static final class_2400 field_11203 = new class_2400("field_11203");
    public static final class_2400 field_11204 = new class_2400("field_11204");
    public static final class_2400 field_11207 = new class_2400("field_11207");
    public static final class_2400 field_11208 = new class_2400("field_11208");
    public static final class_2400 field_11248 = new class_2400("field_11248");

    private class_2398() {}
}
