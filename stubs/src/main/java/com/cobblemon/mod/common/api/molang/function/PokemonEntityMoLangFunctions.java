package com.cobblemon.mod.common.api.molang.function;

import com.bedrockk.molang.runtime.MoParams;
import com.bedrockk.molang.runtime.value.DoubleValue;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for Cobblemon's PokemonEntityMoLangFunctions: the MoLang functions of one Pokemon
 * entity. Its own is_sprinting reads the entity's horizontal speed (over 0.2 blocks a tick).
 */
public final class PokemonEntityMoLangFunctions {
    public static final PokemonEntityMoLangFunctions INSTANCE = new PokemonEntityMoLangFunctions();

    private PokemonEntityMoLangFunctions() {}

    public Map<String, Function1<MoParams, Object>> moLangFunctions(PokemonEntity entity) {
        Map<String, Function1<MoParams, Object>> functions = new HashMap<>();
        functions.put("is_sprinting", params -> {
            double vx = entity.method_18798().field_1352;
            double vz = entity.method_18798().field_1350;
            return new DoubleValue(vx * vx + vz * vz > 0.04 ? 1.0 : 0.0);
        });
        return functions;
    }
}
