/*
 * Cancels a push at its start when one entity is a PokemonEntity and the other is the class_1657
 * that the Pokemon's method_35057() returns. Any other pair of entities reaches the original push.
 */
package com.ixvafen.followme.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// =============================================================================
// Stops a Pokemon and its owner from pushing each other away.
// =============================================================================

@Mixin(class_1297.class)
public class EntityMixin {
    @Inject(method = "pushAwayFrom", at = @At("HEAD"), cancellable = true)
    private void followme$preventPushing(class_1297 entity, CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;
        
        PokemonEntity pokemon = null;
        class_1657 player = null;
        
        // Both orders are checked, so the result is the same whichever of the two entities the
        // method is called on.
        if (self instanceof PokemonEntity pokemonSelf && entity instanceof class_1657 playerEntity) {
            pokemon = pokemonSelf;
            player = playerEntity;
        } else if (self instanceof class_1657 playerSelf && entity instanceof PokemonEntity pokemonOther) {
            pokemon = pokemonOther;
            player = playerSelf;
        }

        // This is an identity comparison, so only that exact player object matches. A null from
        // method_35057() never matches, because player is non-null here.
        if (pokemon != null && player != null && pokemon.method_35057() == player) {
            ci.cancel();
        }
    }
}
