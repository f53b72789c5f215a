package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerPlayNetworking: a receiver for each payload id. */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    /** Hands a payload that arrived from a player to the receiver of its id; false when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean receive(T payload, class_3222 player, MinecraftServer server) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null) return false;
        handler.receive(payload, new Context(player, server));
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player, MinecraftServer server) {
    }
}
