// Stand-in for Minecraft's ParticleTypes: the block particle.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final ResourceLocation BLOCK = ResourceLocation.withDefaultNamespace("block");

    private ParticleTypes() {
    }
}
