package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's ClientPlayNetworking. Sending passes the payload through the codec
 * registered for its type and hands it to the server's receiver, with the client's player as sender.
 */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public static void send(class_8710 payload) {
        class_9139<? super class_9129, ?> codec = PayloadTypeRegistry.playC2S().codec(payload.method_56479().id());
        if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + payload.method_56479().id());
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        ServerPlayNetworking.receive((class_8710) codec.decode(new class_9129()), player.serverPlayer, client.server);
    }
}
