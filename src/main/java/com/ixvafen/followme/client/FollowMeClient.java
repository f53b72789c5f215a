/*
 * Registers a key binding and, at the end of every client tick, turns its presses into network
 * payloads. Presses are counted across ticks. A second press before the first resolves sends the
 * moon-dance payload at once. A lone press sends the follow payload once more than 150 ms pass
 * with no further press. Payloads are sent only while client.field_1724 is non-null, but the
 * counter resets either way, so a press made without it is simply dropped.
 */
package com.ixvafen.followme.client;

import com.ixvafen.followme.ToggleFollowPayload;
import com.ixvafen.followme.ToggleMoonDancePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class FollowMeClient implements ClientModInitializer {
    private static class_304 toggleKey;
    /**
     * Presses seen but not yet resolved; between ticks this is only 0 or 1, because reaching 2
     * resets it immediately.
     */
    private static int tapCount = 0;
    private static long lastTapTime = 0;

    @Override
    public void onInitializeClient() {
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.followme.toggle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_GRAVE_ACCENT,
                "category.followme.general"
        ));

        // A single tap toggles following, a double tap toggles the moon dance
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops for as long as method_1436() reports a press, so two presses queued within one
            // tick still count as a double tap.
            while (toggleKey.method_1436()) {
                tapCount++;
                lastTapTime = System.currentTimeMillis();
                if (tapCount == 2) {
                    if (client.field_1724 != null) {
                        ClientPlayNetworking.send(new ToggleMoonDancePayload());
                    }
                    tapCount = 0;
                }
            }
            
            // The window is checked once per tick, so the delay rounds up to a tick. Example: a
            // press at 1000 ms stays pending at 1050 and 1100, and the tick at 1151 sends the
            // follow payload.
            if (tapCount == 1 && System.currentTimeMillis() - lastTapTime > 150) {
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(new ToggleFollowPayload());
                }
                tapCount = 0;
            }
        });
    }
}
