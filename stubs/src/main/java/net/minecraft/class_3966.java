package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult (class_3966). */
public record class_3966(class_1297 entity) {
}
