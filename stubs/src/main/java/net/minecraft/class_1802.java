package net.minecraft;

/** Stand-in for Minecraft's Items (class_1802): air, apple, sweet berries and the lead. */
public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792("air");
    public static final class_1792 field_8279 = new class_1792("apple");
    public static final class_1792 field_16998 = new class_1792("sweet_berries");
    public static final class_1792 field_8719 = new class_1792("lead");

    private class_1802() {}
}
