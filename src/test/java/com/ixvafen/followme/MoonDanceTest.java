/*
 * Tests the moon dance. A double tap while following with six Clefairy sends a start message, a
 * sound and particles. It then makes the Clefairy hop and spin, ends on a second double tap or
 * after 1200 ticks, and is refused without follow or without six Clefairy.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;

import net.minecraft.class_2398;
import net.minecraft.class_2770;

import org.junit.jupiter.api.Test;

/** A double tap starts and stops the moon dance of six Clefairy. */
class MoonDanceTest extends ModTest {
    private static final String START = "§e[FollowMe] §d☽ MOON DANCE: §aSTART!";

    @Test
    void sixClefairyDanceHopAndSpinUntilStopped() throws Exception {
        // Six Clefairy in a 2 × 3 grid at x 3 and 5, z 0, 2 and 4.
        List<PokemonEntity> six = sendOut("Clefairy", 3, 0, 3, 2, 3, 4, 5, 0, 5, 2, 5, 4);
        followOn();
        doubleTap();
        assertEquals(START, lastChat());
        assertTrue(host.world.sounds.contains(FollowMeMod.MOON_DANCE_EVENT));
        assertTrue(host.world.particles.contains(class_2398.field_11207));

        PokemonEntity first = six.get(0);
        // No hop in the first 60 ticks; the first comes on the 61st tick.
        host.ticks(60);
        assertEquals(0, first.method_5993().jumps);
        host.tick();
        assertEquals(1, first.method_5993().jumps);
        host.ticks(14);
        // The second hop comes 14 ticks after the first.
        assertEquals(2, first.method_5993().jumps);
        host.ticks(168 - 14);
        float yaw = first.method_43078();
        host.tick();
        // At this point in the dance each tick turns the Clefairy 25 degrees.
        assertEquals(yaw + 25.0f, first.method_43078(), 1e-3);

        doubleTap();
        // Stopping sends a class_2770 packet first and removes the player's dance entry.
        assertInstanceOf(class_2770.class, player.field_13987.sent.get(0));
        assertFalse(FollowMeMod.MOON_DANCE_PLAYERS.containsKey(player.method_5667()));
    }

    @Test
    void refusedWithoutSixClefairyOrFollow() throws Exception {
        sendOut("Clefairy", 3, 0, 3, 2, 3, 4, 5, 0, 5, 2, 5, 4);
        // Six Clefairy, but follow is off, so nothing starts.
        doubleTap();
        assertTrue(player.chat.isEmpty());

        // join() resets the world and brings in a fresh player.
        join();
        sendOut("Clefairy", 3, 0, 3, 2, 3, 4, 5, 0, 5, 2);
        // Five Clefairy and a Pikachu are not six Clefairy, so the dance is refused and no state
        // is stored.
        sendOut("Pikachu", 5, 4);
        followOn();
        doubleTap();
        assertTrue(player.chat.isEmpty());
        assertTrue(FollowMeMod.MOON_DANCE_PLAYERS.isEmpty());
    }

    @Test
    void danceEndsAfter1200Ticks() throws Exception {
        sendOut("Clefairy", 3, 0, 3, 2, 3, 4, 5, 0, 5, 2, 5, 4);
        followOn();
        doubleTap();
        host.ticks(1200);
        // After 1200 ticks the dance is still on; the next tick ends it.
        assertTrue(FollowMeMod.MOON_DANCE_PLAYERS.containsKey(player.method_5667()));
        host.tick();
        assertFalse(FollowMeMod.MOON_DANCE_PLAYERS.containsKey(player.method_5667()));
    }
}
