// Stand-in for Minecraft's Registries: the key of the effect registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public final class Registries {
    public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT =
            new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), ResourceLocation.withDefaultNamespace("mob_effect"));

    private Registries() {
    }
}
