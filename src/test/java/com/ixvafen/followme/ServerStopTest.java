/*
 * Checks that stopping the server empties the mod's follow, moon-dance and feeding maps, and that
 * followers are no longer steered afterwards.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.junit.jupiter.api.Test;

/** Stopping the server clears follow, dance and feed state. */
class ServerStopTest extends ModTest {
    @Test
    void stopClearsFollowDanceAndFeedState() throws Exception {
        List<PokemonEntity> six = sendOut("Clefairy", 3, 0, 3, 2, 3, 4, 5, 0, 5, 2, 5, 4);
        followOn();
        player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8279, 5));
        // A feed and a double tap fill the feed and dance maps, so the emptiness checks below mean
        // something.
        host.use(player, six.get(0), class_1268.field_5808);
        doubleTap();
        host.stop();
        for (var state : List.of(FollowMeMod.STRICT_MODE_PLAYERS, FollowMeMod.MOON_DANCE_PLAYERS.keySet(), FollowMeMod.FEED_COUNTER.keySet(),
                FollowMeMod.LAST_FEED_TICK.keySet(), FollowMeMod.DAILY_FEED_COUNT.keySet(), FollowMeMod.LAST_FEED_DAY.keySet())) {
            assertTrue(state.isEmpty());
        }
        // Moved 20 blocks south, the follower gets no navigation target in the next two ticks, so
        // formation no longer runs.
        six.get(5).method_5814(3, 64, -20);
        host.ticks(2);
        assertNull(six.get(5).getNavigation().target);
    }
}
