package net.minecraft;

/** Stand-in for Minecraft's Blocks (class_2246): air, stone and oak leaves. */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(false);
    public static final class_2248 field_10340 = new class_2248(true);
    public static final class_2248 field_10503 = new class_2397();

    private class_2246() {}
}
