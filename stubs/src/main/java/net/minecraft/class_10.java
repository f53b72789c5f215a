package net.minecraft;

/** Stand-in for Minecraft's NavigationType (class_10): land only. */
public enum class_10 {
    field_50
}
