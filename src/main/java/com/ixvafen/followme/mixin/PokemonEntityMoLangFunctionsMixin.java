/*
 * After Cobblemon builds the MoLang function map for a Pokemon entity, this replaces the
 * is_sprinting entry with a wrapper that captures that entity. On each call, the wrapper returns
 * 1.0 if the entity's method_5624() is true. Otherwise it delegates to the earlier function, or
 * returns 0.0 when there was none. The returned map is edited in place, so it must accept put.
 */
package com.ixvafen.followme.mixin;

import com.bedrockk.molang.runtime.MoParams;
import com.bedrockk.molang.runtime.value.DoubleValue;
import com.cobblemon.mod.common.api.molang.function.PokemonEntityMoLangFunctions;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PokemonEntityMoLangFunctions.class, remap = false)
public class PokemonEntityMoLangFunctionsMixin {
    @Inject(method = "moLangFunctions(Lcom/cobblemon/mod/common/entity/pokemon/PokemonEntity;)Ljava/util/Map;", at = @At("RETURN"), remap = false)
    private void followme_modifySprinting(PokemonEntity pokemon, CallbackInfoReturnable<Map<String, Function1<MoParams, Object>>> cir) {
        Map<String, Function1<MoParams, Object>> map = cir.getReturnValue();
        // The original is read before the put below, because reading it afterwards would fetch the
        // wrapper itself and recurse without end.
        Function1<MoParams, Object> originalSprinting = map.get("is_sprinting");
        
        // Report the entity's own sprinting state first, then fall back to the original function
        map.put("is_sprinting", params -> {
            if (pokemon.method_5624()) {
                return new DoubleValue(1.0D);
            }
            if (originalSprinting != null) {
                return originalSprinting.invoke(params);
            }
            return new DoubleValue(0.0D);
        });
    }
}
