/*
 * Tests feeding a snack to a follower while follow is on. A feed that counts adds friendship to
 * every nearby follower, plays a sound, shows particles and sends a chat line. Feeds outside the
 * rules return the pass result and change nothing. The mod caps feeds at seven a day, sends a
 * happy message and jump on the fifth, and resets the count once a day has passed.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2398;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** Feeding a snack to one's follower while follow is on. */
class FeedingTest extends ModTest {
    @Test
    void appleGivesEachFollowerNearbyFriendship() throws Exception {
        // Two Eevees stand two and four blocks east of the player.
        List<PokemonEntity> party = sendOut("Eevee", 2.5, 0.5, 4.5, 0.5);
        followOn();
        hold(class_1268.field_5808, class_1802.field_8279);
        // field_5812 marks a feed the mod handled, unlike field_5811, which later uses show for
        // passed feeds.
        assertEquals(class_1269.field_5812, host.use(player, party.get(0), class_1268.field_5808));
        // Feeding one follower gives +2 to every follower nearby, so both go from 50 to 52.
        assertEquals(52, party.get(0).getPokemon().getFriendship());
        assertEquals(52, party.get(1).getPokemon().getFriendship());
        // One particle burst is shown for each fed follower.
        assertEquals(2, Collections.frequency(host.world.particles, class_2398.field_11201));
        assertTrue(host.world.sounds.contains(class_3417.field_20614));
        // With more than one follower fed, the message says "Your Pokemon" instead of the species
        // name, and (1/7) counts the first of seven daily feeds.
        assertEquals("§e[FollowMe] §c♥ §a+2 Friendship for Your Pokemon (1/7) §c♥", lastChat());
        // One apple of the ten is used up.
        assertEquals(9, player.method_6047().method_7947());
    }

    @Test
    void feedPassesWithoutEffectOutsideTheRules() throws Exception {
        PokemonEntity p = sendOut("Eevee", 2.5, 0.5).get(0);
        // This Eevee belongs to another player, Alex.
        PokemonEntity other = host.sendOut(host.join("Alex", 9, 64, 0), "Eevee", 3.5, 64, 0.5);
        hold(class_1268.field_5808, class_1802.field_8279);
        // Follow is still off, so the feed passes.
        assertEquals(class_1269.field_5811, host.use(player, p, class_1268.field_5808));
        followOn();
        assertEquals(class_1269.field_5811, host.use(player, other, class_1268.field_5808));
        // The off hand does not feed.
        assertEquals(class_1269.field_5811, host.use(player, p, class_1268.field_5810));
        // This item is not taken as a snack.
        hold(class_1268.field_5808, class_1802.field_8719);
        assertEquals(class_1269.field_5811, host.use(player, p, class_1268.field_5808));
        // This item does feed (as shown below), but a battling Pokemon is refused.
        hold(class_1268.field_5808, class_1802.field_16998);
        p.battling = true;
        assertEquals(class_1269.field_5811, host.use(player, p, class_1268.field_5808));
        // None of the refused feeds changed friendship or used an item.
        assertEquals(50, p.getPokemon().getFriendship());
        assertEquals(10, player.method_6047().method_7947());

        p.battling = false;
        host.ticks(10);
        assertEquals(class_1269.field_5812, host.use(player, p, class_1268.field_5808));
        assertEquals("§e[FollowMe] §c♥ §a+2 Friendship for Eevee (1/7) §c♥", lastChat());
        // Only nine ticks after the last feed, the use is still handled. It adds nothing and uses
        // no item: friendship stays 52 and the stack 9.
        host.ticks(9);
        assertEquals(class_1269.field_5812, host.use(player, p, class_1268.field_5808));
        assertEquals(52, p.getPokemon().getFriendship());
        assertEquals(9, player.method_6047().method_7947());
    }

    @Test
    void sevenFriendshipFeedsADayAndEveryFifthStartsAHappyJump() throws Exception {
        PokemonEntity p = sendOut("Eevee", 2.5, 0.5).get(0);
        followOn();
        // With this player ability flag set, feeds use no items, so the stack is still 10 after
        // eight feeds.
        player.method_31549().field_7477 = true;
        hold(class_1268.field_5808, class_1802.field_8279);
        for (int feed = 1; feed <= 8; feed++) {
            host.use(player, p, class_1268.field_5808);
            if (feed == 5) assertEquals("§e[FollowMe] §c♥ §dEevee is happy! §c♥ (5/7)", lastChat());
            host.ticks(12);
            // The fifth feed starts a jump within the 12 ticks that follow.
            if (feed == 5) assertTrue(p.method_5993().jumps > 0);
        }
        // The eighth feed is past the daily cap of seven and gets only this message.
        assertEquals("§e[FollowMe] §c♥ §aEevee has a sweet tooth §c♥", lastChat());
        // 64 is 50 plus 7 × 2; the eighth feed added nothing.
        assertEquals(64, p.getPokemon().getFriendship());
        assertEquals(10, player.method_6047().method_7947());

        // Moving the time forward by a whole day resets the daily count, so the next feed adds 2
        // again.
        host.world.timeOfDay += 24000;
        host.use(player, p, class_1268.field_5808);
        assertEquals(66, p.getPokemon().getFriendship());
    }

    private void hold(class_1268 hand, class_1792 item) {
        // Ten of the item, so the tests can tell whether a feed used one up.
        player.method_6122(hand, new class_1799(item, 10));
    }
}
