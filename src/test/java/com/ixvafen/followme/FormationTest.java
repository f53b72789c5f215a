package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_2398;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

/** Followers steered into formation behind the trailing anchor. */
class FormationTest extends ModTest {
    @Test
    void followersFarBehindPathToTheirRowSlots() throws Exception {
        List<PokemonEntity> party = sendOut("Eevee", 0.5, -20.5, 2.5, -20.5);
        followOn();
        // Facing +z, the row sits 0.5 behind the player; width 0.6 gives spacing 1.6, slots at x +-0.8.
        assertAt(1.3, 64, 0.0, party.get(0).getNavigation().target);
        assertAt(-0.3, 64, 0.0, party.get(1).getNavigation().target);
    }

    @Test
    void graceOf40TicksUnlessThePlayerMovesOverABlock() throws Exception {
        PokemonEntity p = sendOut("Eevee", 0.5, -20.5).get(0);
        tap();
        host.ticks(41);
        assertNull(p.getNavigation().target);
        host.tick();
        assertNotNull(p.getNavigation().target);

        join();
        PokemonEntity q = sendOut("Eevee", 0.5, -20.5).get(0);
        tap();
        player.method_5814(0.5, 64, 2.0);
        host.tick();
        assertNotNull(q.getNavigation().target);
    }

    @Test
    void youngBattlingOrRiddenPokemonAreNotSteered() throws Exception {
        List<PokemonEntity> party = sendOut("Eevee", 0.5, -20.5, 2.5, -20.5);
        party.get(0).battling = true;
        host.join("Alex", 9, 64, -20).method_5804(party.get(1));
        PokemonEntity young = host.sendOut(player, "Eevee", 4.5, -20.5, -20.5);
        followOn();
        for (PokemonEntity p : List.of(party.get(0), party.get(1), young)) assertNull(p.getNavigation().target);
    }

    @Test
    void followerAheadIsPushedAsideAndOneFarAwayTeleported() throws Exception {
        List<PokemonEntity> party = sendOut("Eevee", 0.5, 10.5, 0.5, -35.5);
        followOn();
        // Ahead of the player: sent to the ring of radius 1 + 1.6 / 2 round the player, not to its slot.
        assertAt(0.5, 64, 2.3, party.get(0).getNavigation().target);
        // Over 32 blocks away: put on its slot (row slot 1 of two) with a poof before and after.
        assertAt(-0.3, 64, 0.0, party.get(1).method_19538());
        assertEquals(2, Collections.frequency(host.world.particles, class_2398.field_11203));
    }

    @Test
    void teleportPauseOutlastsAnotherDimensionsCleanupTick() throws Exception {
        PokemonEntity p = sendOut("Eevee", 0.5, -3.5).get(0);
        followOn();
        host.ticks(199 - (int) (host.world.method_8510() % 200));
        p.method_5814(0.5, 64, -35.5);
        host.tick();
        // The cleanup tick (a multiple of 200) of a second, empty world right after this one's.
        class_3218 nether = new class_3218();
        nether.time = host.world.method_8510();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(nether);
        p.method_5814(0.5, 64, -8.5);
        p.getNavigation().method_6340();
        host.tick();
        assertNull(p.getNavigation().target);
    }

    @Test
    void followerAwayFromTheAnchorKeepsItsHeadingWhileThePlayerStands() throws Exception {
        PokemonEntity p = sendOut("Eevee", 2.1, 0.5).get(0);
        followOn();
        host.ticks(30);
        // Beside the standing player, 1.6 from the anchor: it keeps its own heading, not turned to the player.
        assertEquals(0.0f, p.method_43078(), 1e-3);
    }

    @Test
    void calcFormationPosLayouts() {
        List<PokemonEntity> six = sendOut("Eevee", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        class_243 base = new class_243(0, 64, 0);
        // Ground: rows of four; in row 2 the first two swap, and the row is 0.5 + 1.6 back.
        assertAt(-0.8, 64, -2.1, slot(base, 4, six, false, false, false));
        assertAt(0.8, 64, -2.1, slot(base, 5, six, false, false, false));
        // Lead: single file, each 1.6 further back.
        assertAt(0, 64, -3.7, slot(base, 2, six, true, false, false));
        // Snack: six in a full circle of radius 2.8 round the player (at 0.5 64 0.5).
        assertAt(0.5, 64, 3.3, slot(base, 0, six, false, true, false));
        // Airborne: slot 1 of three 0.5 + 1.5 + 0.8 back and 2.25 to the side, hovering at the base height.
        assertAt(2.25, 64, -2.8, slot(base, 1, six.subList(0, 3), false, false, true));
    }

    private class_243 slot(class_243 base, int slot, List<PokemonEntity> party, boolean lead, boolean snack, boolean airborne) {
        return FollowMeMod.calcFormationPos(host.world, base, 0.0, null, slot, party, lead, snack, false, false, false, -1, player, airborne, airborne);
    }

    static void assertAt(double x, double y, double z, class_243 pos) {
        assertNotNull(pos);
        assertEquals(x, pos.field_1352, 1e-3, "x of " + pos);
        assertEquals(y, pos.field_1351, 1e-3, "y of " + pos);
        assertEquals(z, pos.field_1350, 1e-3, "z of " + pos);
    }
}
