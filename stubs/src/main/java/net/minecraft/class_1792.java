package net.minecraft;

/** Stand-in for Minecraft's Item (class_1792), named by its field in Items. */
public record class_1792(String name) {
}
