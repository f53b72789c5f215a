package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;

/** Stand-in for Cobblemon's Cobblemon object: the way to the storage of parties. */
public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    private final PokemonStoreManager storage = new PokemonStoreManager();

    private Cobblemon() {}

    public PokemonStoreManager getStorage() {
        return storage;
    }
}
