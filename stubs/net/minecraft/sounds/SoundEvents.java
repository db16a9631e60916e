// Stand-in for Minecraft's SoundEvents: the Warden sounds of the shrieker and the emerge.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent WARDEN_EMERGE = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.warden.emerge"));
    public static final SoundEvent WARDEN_NEARBY_CLOSEST = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.warden.nearby_closest"));

    private SoundEvents() {
    }
}
