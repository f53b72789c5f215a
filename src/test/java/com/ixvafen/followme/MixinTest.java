/*
 * Tests the three mixins as the loader's agent weaves them in. One stops a follower and its owner
 * from pushing each other. One makes leaves pathable and, for followers, passable except when
 * standing on top of them. One makes is_sprinting read 1 for a Pokemon whose sprint flag is set.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bedrockk.molang.runtime.MoParams;
import com.bedrockk.molang.runtime.value.DoubleValue;
import com.cobblemon.mod.common.api.molang.function.PokemonEntityMoLangFunctions;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import net.minecraft.class_10;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3727;

import org.junit.jupiter.api.Test;

/** The three mixins, woven by the loader's agent. */
class MixinTest extends ModTest {
    @Test
    void followerAndOwnerDoNotPushEachOtherOtherPairsDo() {
        // Both Eevees overlap the player at 0.5 64 0.5, but only the first belongs to this player.
        PokemonEntity own = sendOut("Eevee", 0.9, 0.5).get(0);
        PokemonEntity stranger = host.sendOut(host.join("Alex", 20, 64, 20), "Eevee", 0.1, 64, 0.5);
        host.tick();
        // The owner's follower got no push, while the stranger's Pokemon and the player pushed
        // each other.
        assertEquals(class_243.field_1353, own.method_18798());
        assertNotEquals(class_243.field_1353, stranger.method_18798());
        assertNotEquals(class_243.field_1353, player.method_18798());
    }

    @Test
    void leavesArePathableOnlyInTheModsNavigationCall() throws Exception {
        // A two-high wall of leaves, x -5 to 5 at z -10, stands between the Eevee at z -20.5 and
        // the player.
        for (int x = -5; x <= 5; x++) {
            for (int y = 64; y <= 65; y++) host.world.method_8501(new class_2338(x, y, -10), class_2246.field_10503.method_9564());
        }
        PokemonEntity p = sendOut("Eevee", 0.5, -20.5).get(0);
        // Outside the mod's navigation call, leaves stay non-pathable for node type field_50.
        assertFalse(host.world.method_8320(new class_2338(0, 64, -10)).method_26171(class_10.field_50));
        followOn();
        // The follower still gets a path target through the wall.
        assertNotNull(p.getNavigation().target);
    }

    @Test
    void leafCollisionIsEmptyForAFollowerExceptOnATopLeaf() throws Exception {
        class_2338 low = new class_2338(5, 64, 5);
        class_2338 top = low.method_10084();
        host.world.method_8501(low, class_2246.field_10503.method_9564());
        host.world.method_8501(top, class_2246.field_10503.method_9564());
        PokemonEntity p = sendOut("Eevee", 5.5, 5.5).get(0);
        PokemonEntity wild = new PokemonEntity(host.world, new Pokemon(new Species("Oddish"), 50));
        // Before follow is on, the leaf is solid even for the player's own Pokemon.
        assertFalse(empty(low, p));
        tap();
        assertTrue(empty(low, p));
        // At y 65.5 the follower is inside the top leaf, which is still empty for it.
        p.method_5814(5.5, 65.5, 5.5);
        assertTrue(empty(top, p));
        // At y 66.0 it stands on the top face of the top leaf, which is solid so it can stand
        // there.
        p.method_5814(5.5, 66.0, 5.5);
        assertFalse(empty(top, p));
        // A wild Pokemon with no owner always collides with leaves.
        assertFalse(empty(low, wild));
    }

    @Test
    void isSprintingIsOneForASprintingPokemonElseTheOriginal() {
        PokemonEntity p = sendOut("Eevee", 2, 2).get(0);
        assertEquals(0.0, isSprinting(p));
        // Horizontal speed 0.3 gives 0.3² = 0.09, which is over the stub's 0.04 threshold, so the
        // result is 1.
        p.method_18800(0.3, 0, 0);
        assertEquals(1.0, isSprinting(p));
        p.method_18800(0, 0, 0);
        // Speed is zero, so the stub's own rule alone would give 0. The 1 comes from the sprint
        // flag set here.
        p.method_5728(true);
        assertEquals(1.0, isSprinting(p));
    }

    private boolean empty(class_2338 pos, class_1297 entity) {
        // The collision shape is taken with an entity context, so the mixin can tell followers
        // from other entities.
        return host.world.method_8320(pos).method_26194(host.world, pos, new class_3727(entity)).method_1110();
    }

    private double isSprinting(PokemonEntity p) {
        Object value = PokemonEntityMoLangFunctions.INSTANCE.moLangFunctions(p).get("is_sprinting").invoke(new MoParams(List.of()));
        return ((DoubleValue) value).value();
    }
}
