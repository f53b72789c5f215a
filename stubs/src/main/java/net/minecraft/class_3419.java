package net.minecraft;

/** Stand-in for Minecraft's SoundCategory (class_3419): the two categories the mod uses. */
public enum class_3419 {
    field_15247,
    field_15248
}
