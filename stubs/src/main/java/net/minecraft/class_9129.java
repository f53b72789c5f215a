package net.minecraft;

/** Stand-in for Minecraft's RegistryByteBuf (class_9129). */
public class class_9129 {
}
