package net.syvavel.shriekcontrol.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.SculkShriekerBlockEntity;
import net.syvavel.shriekcontrol.SculkMobSpawner;
import net.syvavel.shriekcontrol.SculkSpawnConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SculkShriekerBlockEntity.class)
public abstract class SculkShriekerBlockEntityMixin {
    @Shadow
    private int warningLevel;

    /**
     * Replaces the Warden summon with the configured mobs. Below level 4, or with a config of only
     * the vanilla Warden, vanilla runs; it also runs when nothing spawned and the fallback is on.
     */
    @Inject(method = "trySummonWarden", at = @At("HEAD"), cancellable = true)
    private void shriekcontrol$trySpawnConfiguredMob(ServerLevel level, CallbackInfoReturnable<Boolean> cir) {
        if (warningLevel < 4 || SculkMobSpawner.configIsOnlyVanillaWarden()) {
            return;
        }

        BlockPos pos = ((SculkShriekerBlockEntity) (Object) this).getBlockPos();
        boolean spawned = SculkMobSpawner.trySpawnConfiguredMob(level, pos);
        if (spawned || !SculkSpawnConfig.FALLBACK_TO_WARDEN_IF_CONFIG_FAILS.get()) {
            cir.setReturnValue(spawned);
        }
    }
}
