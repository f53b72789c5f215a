package net.minecraft;

/** Stand-in for Minecraft's EntityPose (class_4050): standing, fall flying, swimming. */
public enum class_4050 {
    field_18076,
    field_18077,
    field_18079
}
