// Stand-in for Minecraft's SculkShriekerBlockEntity: its response, which at warning level 4 summons the
// Warden on top of a block within 5 across and 6 up or down, or else plays the Warden's reply.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.warden.Warden;

public class SculkShriekerBlockEntity {
    private final BlockPos worldPosition;
    private int warningLevel;

    public SculkShriekerBlockEntity(BlockPos pos, int warningLevel) {
        this.worldPosition = pos;
        this.warningLevel = warningLevel;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    /** Returns whether the Warden, or what replaces it, was summoned. */
    public boolean tryRespond(ServerLevel level) {
        // Minecraft picks the reply sound by warning level, skips level 0 and also darkens nearby
        // players; this stub plays one sound at any level.
        boolean summoned = trySummonWarden(level);
        if (!summoned) {
            level.playSound(null, worldPosition, SoundEvents.WARDEN_NEARBY_CLOSEST, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
        return summoned;
    }

    private boolean trySummonWarden(ServerLevel level) {
        if (warningLevel < 4) {
            return false;
        }
        Warden warden = EntityType.WARDEN.create(level);
        for (int attempt = 0; attempt < 20; attempt++) {
            int x = worldPosition.getX() + Mth.randomBetweenInclusive(level.random, -5, 5);
            int z = worldPosition.getZ() + Mth.randomBetweenInclusive(level.random, -5, 5);
            for (int y = worldPosition.getY() + 6; y >= worldPosition.getY() - 6; y--) {
                BlockPos pos = new BlockPos(x, y, z);
                warden.moveTo(x + 0.5D, y, z + 0.5D, 0.0F, 0.0F);
                if (!level.getBlockState(pos.below()).isAir() && level.noCollision(warden)) {
                    warden.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.TRIGGERED, null);
                    level.addFreshEntityWithPassengers(warden);
                    return true;
                }
            }
        }
        return false;
    }
}
