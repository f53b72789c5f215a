package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's MinecraftClient (class_310): the one client and its player. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public MinecraftServer server;

    /** getInstance. */
    public static class_310 method_1551() {
        return INSTANCE;
    }
}
