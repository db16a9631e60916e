// Stand-in for Minecraft's SpawnPlacements: one plain rule for every type, solid ground below and no
// liquid where the mob stands.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public final class SpawnPlacements {
    private SpawnPlacements() {
    }

    public static boolean checkSpawnRules(EntityType<?> type, ServerLevel level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        BlockState ground = level.getBlockState(pos.below());
        return !ground.isAir() && !ground.isLiquid() && !level.getBlockState(pos).isLiquid();
    }
}
