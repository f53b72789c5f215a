/*
 * Injects at the start of two block-state methods and returns early for class_2397 blocks when
 * certain conditions hold; in every other case the original code runs. The pathfinding hook
 * depends only on the FollowMeMod.IS_POKEMON_PATHFINDING flag. The collision hook depends on the
 * entity held in the shape context, whether it is wild, and whether its owner is in
 * FollowMeMod.STRICT_MODE_PLAYERS.
 */
package com.ixvafen.followme.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ixvafen.followme.FollowMeMod;

import java.util.UUID;

import net.minecraft.class_10;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// =============================================================================
// Lets leaves be pathed through while a Pokemon is pathfinding.
// Owned Pokemon of players in Strict Mode ignore leaf collision boxes, except
// on a top leaf once they stand on top of it.
// =============================================================================

@Mixin(class_4970.class_4971.class)
public abstract class AbstractBlockStateMixin {
    @Shadow
    public abstract class_2248 method_26204();

    /**
     * This hook only ever forces true. When the flag is unset or the block is another type, the
     * original result stands, including a false one.
     */
    @Inject(method = "canPathfindThrough", at = @At("HEAD"), cancellable = true)
    private void followme_canPathfindThrough(class_10 type, CallbackInfoReturnable<Boolean> cir) {
        if (this.method_26204() instanceof class_2397) {
            if (FollowMeMod.IS_POKEMON_PATHFINDING.get()) {
                cir.setReturnValue(true);
            }
        }
    }

    @Inject(method = "getCollisionShape(Lnet/minecraft/world/BlockView;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/ShapeContext;)Lnet/minecraft/util/shape/VoxelShape;", at = @At("HEAD"), cancellable = true)
    private void followme_getCollisionShape(class_1922 world, class_2338 pos, class_3726 context, CallbackInfoReturnable<class_265> cir) {
        // Other kinds of shape context carry no entity, so they always reach the original method
        // unchanged.
        if (this.method_26204() instanceof class_2397 && context instanceof class_3727 entityContext) {
            class_1297 entity = entityContext.method_32480();
            if (entity instanceof PokemonEntity pokemon) {
                if (!pokemon.getPokemon().isWild()) {
                    UUID ownerUuid = pokemon.method_6139();
                    if (ownerUuid != null && FollowMeMod.STRICT_MODE_PLAYERS.contains(ownerUuid)) {
                        // A leaf counts as a top leaf when the state directly above it,
                        // pos.method_10084(), reports method_26215() as true.
                        boolean isTopLeaf = world.method_8320(pos.method_10084()).method_26215();
                        // The empty shape is returned unless this is a top leaf and the box bottom
                        // is at least pos y + 0.9. Example: for a leaf at y 64, a bottom of 64.95
                        // keeps the normal shape so the entity can stand on it, while a bottom of
                        // 64.5 passes through.
                        if (!isTopLeaf || pokemon.method_5829().field_1322 < pos.method_10264() + 0.9) {
                            cir.setReturnValue(class_259.method_1073());
                        }
                    }
                }
            }
        }
    }

}
