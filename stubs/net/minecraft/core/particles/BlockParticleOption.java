// Stand-in for Minecraft's BlockParticleOption: particles of one block state.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(ResourceLocation type, BlockState state) {
}
