/*
 * Tests that combat switches follow mode off. An attack by the player and a hurt by a mob always
 * do this, while a follower being hurt does it only when the battle detector config is on. Follow
 * state is read from FollowMeMod.STRICT_MODE_PLAYERS, keyed by the player's UUID, and zombie()
 * spawns a plain living entity to serve as the mob.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** Combat switches follow off. */
class BattleDetectorTest extends ModTest {
    /**
     * The chat line is compared exactly, so its colour codes must match what the mod sends.
     */
    private static final String COMBAT = "§e[FollowMe] §cCombat detected! Follow Me disabled.";

    @Test
    void attackingWhileFollowingTurnsFollowOff() throws Exception {
        // The detector is switched on, so the player's own attack is enough to end follow.
        FollowMeMod.getConfig().enableBattleDetector = true;
        followOn();
        host.attack(player, zombie());
        assertEquals(COMBAT, lastChat());
        assertTrue(host.world.sounds.contains(class_3417.field_14785));
        assertFalse(following());
    }

    @Test
    void hurtPlayerAlwaysAndHurtFollowerOnlyWithTheDetectorTurnFollowOff() throws Exception {
        // The Eevee stands four blocks from the player, close enough to count as a follower.
        PokemonEntity p = sendOut("Eevee", 0.5, -3.5).get(0);
        class_1309 zombie = zombie();
        // With the detector off, the player's attack and the follower's hurt below must leave
        // follow on.
        FollowMeMod.getConfig().enableBattleDetector = false;
        followOn();
        host.attack(player, zombie);
        p.method_5643(new class_1282(zombie), 1.0f);
        // A damage source with a null attacker has no mob behind it, so it does not count as
        // combat.
        player.method_5643(new class_1282(null), 1.0f);
        host.tick();
        assertTrue(following());
        // A hurt whose attacker is a mob ends follow even though the detector is off.
        player.method_5643(new class_1282(zombie), 1.0f);
        host.tick();
        assertFalse(following());
        assertEquals(COMBAT, lastChat());

        // With the detector back on, a follower hurt by the same mob is now enough to end follow.
        FollowMeMod.getConfig().enableBattleDetector = true;
        followOn();
        p.method_5643(new class_1282(zombie), 1.0f);
        host.tick();
        assertFalse(following());
    }

    @Test
    void respawnedPlayerHurtByAMobTurnsFollowOff() throws Exception {
        followOn();
        host.ticks(60);
        // A hurt with no attacker before the respawn leaves follow on.
        player.method_5643(new class_1282(null), 1.0f);
        host.tick();
        // Respawn: a new player entity with the same UUID, its ticks counted from 0 again.
        class_3222 respawned = new class_3222(host.world, "Steve");
        // The new entity takes the old UUID, so the mod's per-UUID follow state applies to it.
        respawned.method_5826(player.method_5667());
        host.world.entities.remove(player);
        host.world.method_8649(respawned);
        // Only five ticks old, the respawned entity must still be caught by the detector.
        host.ticks(5);
        respawned.method_5643(new class_1282(zombie()), 1.0f);
        host.tick();
        assertFalse(following());
    }

    private class_1309 zombie() {
        // The entity is added to the world so that it exists as a real attacker there.
        class_1309 zombie = new class_1309(host.world);
        host.world.method_8649(zombie);
        return zombie;
    }

    private boolean following() {
        return FollowMeMod.STRICT_MODE_PLAYERS.contains(player.method_5667());
    }
}
