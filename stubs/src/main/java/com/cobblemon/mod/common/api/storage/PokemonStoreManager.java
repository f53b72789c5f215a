package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/** Stand-in for Cobblemon's PokemonStoreManager: one party store per player. */
public class PokemonStoreManager {
    /**
     * Memory only, unlike Cobblemon, which saves and loads parties.
     */
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        return parties.computeIfAbsent(player.method_5667(), PlayerPartyStore::new);
    }
}
