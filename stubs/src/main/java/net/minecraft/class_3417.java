package net.minecraft;

/** Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds the mod plays, named by field. */
public final class class_3417 {
    public static final class_3414 field_20614 = of("field_20614");
    public static final class_3414 field_14627 = of("field_14627");
    public static final class_3414 field_14785 = of("field_14785");

    private class_3417() {}

    private static class_3414 of(String name) {
        return class_3414.method_47908(class_2960.method_60655("minecraft", name));
    }
}
