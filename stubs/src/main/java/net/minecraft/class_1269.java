package net.minecraft;

/** Stand-in for Minecraft's ActionResult (class_1269): success, pass. */
public enum class_1269 {
    field_5812,
    field_5811
}
