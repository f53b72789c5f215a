package com.mojang.brigadier.builder;

/** Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by its name. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private LiteralArgumentBuilder(String name) {
        super(name, null);
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }
}
