package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayerEntity (class_746). Its link to the server's player plays
 * the part of the network connection.
 */
public class class_746 {
    public final class_3222 serverPlayer;

    public class_746(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }
}
