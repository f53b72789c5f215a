package net.minecraft;

/** Stand-in for Minecraft's InputUtil (class_3675). */
public final class class_3675 {
    private class_3675() {}

    /** Stand-in for InputUtil.Type (class_307): keyboard keys by key code. */
    public enum class_307 {
        field_1668
    }
}
