package com.cobblemon.mod.common.pokemon;

import java.util.UUID;

/** Stand-in for Cobblemon's Pokemon: the data of one Pokemon, owned or wild. */
public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private int friendship;
    private UUID ownerUuid;

    public Pokemon(Species species, int friendship) {
        this.species = species;
        this.friendship = friendship;
    }

    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    public int getFriendship() { return friendship; }

    /** Kept between 0 and 255. */
    public void setFriendship(int value) {
        friendship = Math.max(0, Math.min(255, value));
    }

    public void setOwnerUuid(UUID ownerUuid) { this.ownerUuid = ownerUuid; }

    /** Wild when no player owns it. */
    public boolean isWild() {
        return ownerUuid == null;
    }
}
