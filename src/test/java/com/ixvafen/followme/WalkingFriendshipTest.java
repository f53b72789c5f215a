/*
 * Tests walking friendship. Blocks the player walks add up per Pokemon in
 * FollowMeMod.POKEMON_WALK_DISTANCE, and each full step of stepsForFriendship blocks gives
 * friendship and a chat line. What is left over carries on to the next step, and friendship stops
 * at 255.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.pokemon.Pokemon;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Blocks walked add up per Pokemon and turn into friendship. */
class WalkingFriendshipTest extends ModTest {
    @BeforeEach
    void tenBlocksAStep() {
        // The superclass's join runs first, so every test starts with a fresh player and a
        // 10-block step.
        FollowMeMod.getConfig().stepsForFriendship = 10;
    }

    @Test
    void tenBlocksWalkedGiveTwelveFriendship() throws Exception {
        Pokemon eevee = sendOut("Eevee", 0.5, -3.5).get(0).getPokemon();
        // tap() rather than followOn(), so the grace period falls inside the walk.
        tap();
        walk(22, 0.5);
        // After 22 steps nothing has been given; the 23rd completes a 10-block step worth +12.
        assertEquals(50, eevee.getFriendship());
        walk(1, 0.5);
        assertEquals(62, eevee.getFriendship());
        assertEquals("§e[FollowMe] §c♥ §aEevee enjoyed the walk! (+12 Friendship) §c♥", lastChat());
    }

    @Test
    void leftoverCarriesOverAndFriendshipStopsAt255() throws Exception {
        Pokemon eevee = sendOut("Eevee", 0.5, -3.5).get(0).getPokemon();
        // 250 plus 12 would pass the cap, so the result is held at 255.
        eevee.setFriendship(250);
        tap();
        // The grace ends on the 2nd step, which counts nothing; 14 steps of 0.75 make 10.5.
        walk(16, 0.75);
        assertEquals(255, eevee.getFriendship());
        assertEquals("§e[FollowMe] §c♥ §aEevee enjoyed the walk! §b(MAX Friendship) §c♥", lastChat());
        // The 10.5 walked less the 10-block step leaves 0.5 carried over.
        assertEquals(0.5, FollowMeMod.POKEMON_WALK_DISTANCE.get(eevee.getUuid()), 1e-9);
        // After 13 more steps of 0.75 the stored distance is 0, and chat still holds only the one
        // walk message.
        walk(13, 0.75);
        assertEquals(0.0, FollowMeMod.POKEMON_WALK_DISTANCE.get(eevee.getUuid()), 1e-9);
        assertEquals(1, player.chat.size());
    }
}
