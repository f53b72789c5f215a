/*
 * Checks that a config file written before the mod loads is read at startup. With
 * showPopupMessages false, feeding and walking still add friendship but send no chat.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.junit.jupiter.api.Test;

/** The config file, written before the mod loads and read then, can silence the feeding and walking messages. */
class ConfigFileTest extends ModTest {
    static {
        // The static block runs before ModTest.start, so configDir is already set and the host
        // reads this file instead of writing defaults.
        try {
            configDir = Files.createTempDirectory("followme");
            // A 10-block step lets a short walk in the test earn friendship.
            Files.writeString(configDir.resolve("followme.json"), "{\"showPopupMessages\": false, \"stepsForFriendship\": 10}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void popupsOffSilencesFeedAndWalkMessages() throws Exception {
        PokemonEntity p = sendOut("Eevee", 0.5, -3.5).get(0);
        followOn();
        player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8279, 1));
        host.use(player, p, class_1268.field_5808);
        walk(21, 0.5);
        // 64 is the starting 50, plus 2 from the apple, plus 12 from one 10-block step.
        assertEquals(64, p.getPokemon().getFriendship());
        // Both the feed message and the walk message are suppressed.
        assertTrue(player.chat.isEmpty());
    }
}
