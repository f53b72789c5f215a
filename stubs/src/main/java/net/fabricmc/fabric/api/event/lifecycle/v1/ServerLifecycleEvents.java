package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerLifecycleEvents: the server stopping. */
public final class ServerLifecycleEvents {
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(listeners -> server -> {
        for (ServerStopping l : listeners) l.onServerStopping(server);
    });

    private ServerLifecycleEvents() {}

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
