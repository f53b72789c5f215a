package com.cobblemon.mod.common.pokemon;

/** Stand-in for Cobblemon's Species: its name. */
public record Species(String getName) {
}
