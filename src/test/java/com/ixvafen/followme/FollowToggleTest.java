/*
 * Tests the follow toggle key. One tap, once the 150 ms wait for a second tap has passed, turns
 * follow on or off with an action-bar line and a sound. Turning it off clears each follower's
 * navigation target and movement flags and ends any moon dance. A double tap does not toggle.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;

import net.minecraft.class_2770;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** One tap toggles follow through the followme:toggle payload. */
class FollowToggleTest extends ModTest {
    @Test
    void tapTurnsFollowOnThenOffAndStopsFollowers() throws Exception {
        // The Pidgey stands 21 blocks south, far enough that follow gives it a path.
        PokemonEntity p = sendOut("Pidgey", 0.5, -20.5).get(0);
        followOn();
        assertEquals(List.of("§e[FollowMe] §fON"), player.actionBar);
        assertTrue(host.world.sounds.contains(class_3417.field_14627));
        assertTrue(p.getNavigation().target != null);

        // The follower is set flying, along with two more entity flags, and a moon-dance entry is
        // added. This checks that tapping off clears every one of them.
        p.setFlying(true);
        p.method_5728(true);
        p.method_5875(true);
        FollowMeMod.MOON_DANCE_PLAYERS.put(player.method_5667(), 5L);
        tap();
        assertEquals("§e[FollowMe] §fOFF", player.actionBar.get(1));
        assertNull(p.getNavigation().target);
        assertFalse(p.isFlying() || p.method_5624() || p.method_5740());
        // The first packet sent to the player is a class_2770.
        assertInstanceOf(class_2770.class, player.field_13987.sent.get(0));
        assertFalse(FollowMeMod.MOON_DANCE_PLAYERS.containsKey(player.method_5667()));
    }

    @Test
    void loneTapWaitsFor150MsAndADoubleTapIsNoToggle() throws Exception {
        host.pressKey(GLFW.GLFW_KEY_GRAVE_ACCENT);
        host.tick();
        // Two ticks inside the 150 ms wait leave the lone press unacted on.
        host.tick();
        assertTrue(player.actionBar.isEmpty());
        // Once the wait has passed, the next tick acts on the single tap.
        Thread.sleep(200);
        host.tick();
        assertEquals(1, player.actionBar.size());

        // A double tap followed by the wait adds no toggle line.
        doubleTap();
        Thread.sleep(200);
        host.tick();
        assertEquals(1, player.actionBar.size());
    }
}
