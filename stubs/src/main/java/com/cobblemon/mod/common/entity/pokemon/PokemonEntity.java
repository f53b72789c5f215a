package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1321;
import net.minecraft.class_1408;
import net.minecraft.class_1937;

/** Stand-in for Cobblemon's PokemonEntity: a Pokemon sent out into the world. */
public class PokemonEntity extends class_1321 {
    private final Pokemon pokemon;
    private boolean flying;
    /**
     * Set directly here; Cobblemon works out battling from the entity's battle id.
     */
    public boolean battling;
    public boolean canFly;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(world);
        this.pokemon = pokemon;
        setCustomName(pokemon.getSpecies().getName());
    }

    public Pokemon getPokemon() { return pokemon; }
    public class_1408 getNavigation() { return navigation; }
    public boolean isBattling() { return battling; }
    public boolean canFly() { return canFly; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) { this.flying = flying; }
}
