package net.minecraft;

/** Stand-in for Minecraft's PathNodeType (class_7): the one type the mod sets a penalty for. */
public enum class_7 {
    field_6
}
