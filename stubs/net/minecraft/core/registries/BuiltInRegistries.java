// Stand-in for Minecraft's BuiltInRegistries: a few vanilla entity types and effects.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    /**
     * Only these four entity types exist here, and any other vanilla id looks up as empty.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<EntityType<?>>()
            .register("player", EntityType.PLAYER)
            .register("zombie", EntityType.ZOMBIE)
            .register("creeper", EntityType.CREEPER)
            .register("warden", EntityType.WARDEN);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<MobEffect>()
            .register("speed", new MobEffect())
            .register("glowing", new MobEffect())
            .register("strength", new MobEffect());

    private BuiltInRegistries() {
    }
}
