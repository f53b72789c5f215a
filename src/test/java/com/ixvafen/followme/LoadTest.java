/*
 * Checks that the host loads the mod through fabric.mod.json and runs its three entry points. The
 * test looks for the default config file, the moon_dance sound in the registry, both
 * client-to-server payload codecs, one data-generator pack, the key binding's lang entries and the
 * sound resources.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 12: the host loads the mod through fabric.mod.json and runs its three entry points. */
class LoadTest extends ModTest {
    @Test
    void entryPointsRegisterConfigSoundPayloadsKeyAndDatagenPack() throws Exception {
        // Default config written on first load, with stepsForFriendship 400.
        assertTrue(Files.readString(configDir.resolve("followme.json")).contains("\"stepsForFriendship\": 400"));
        // The moon_dance sound event must be present in the field_41172 registry.
        assertNotNull(class_7923.field_41172.method_10223(class_2960.method_60655("followme", "moon_dance")));
        assertNotNull(PayloadTypeRegistry.playC2S().codec(class_2960.method_60655("followme", "toggle")));
        assertNotNull(PayloadTypeRegistry.playC2S().codec(class_2960.method_60655("followme", "toggle_moon_dance")));
        // Exactly one data-generator pack was added.
        assertEquals(1, host.dataGenerator.packs.size());

        class_304 key = KeyBindingHelper.REGISTERED.get(0);
        String lang = read("assets/followme/lang/en_us.json");
        // en_us.json must hold both strings of the first registered key: method_1431 and
        // method_1423.
        assertTrue(lang.contains(key.method_1431()) && lang.contains(key.method_1423()));
        assertTrue(read("assets/followme/sounds.json").contains("\"moon_dance\""));
        assertNotNull(getClass().getResource("/assets/followme/sounds/moon_dance.ogg"));
    }

    private String read(String resource) throws Exception {
        // A missing resource makes in null, and readAllBytes then throws, failing the test.
        try (InputStream in = getClass().getResourceAsStream("/" + resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
