/*
 * Gives newly spawned mobs the potion effects listed in SpawnEffectsConfig.SPAWN_EFFECTS. When a
 * Mob joins a server level without being loaded from disk, onEntityJoinLevel hands it to
 * applyConfiguredEffects. That method parses every config entry through parseEntry and
 * parseMobTarget, skips entries that fail without reporting them, and adds one effect instance for
 * each entry whose target matches the mob. Entries are parsed again on every spawn, so nothing is
 * cached between spawns. An entry reads
 * target|effect[|duration[|amplifier[|ambient[|particles[|icon]]]]], where target is an entity id
 * or "namespace:*".
 */
package net.syvavel.shriekcontrol;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = ShriekControl.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class ConfiguredSpawnEffectHandler {
    private ConfiguredSpawnEffectHandler() {
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Effects are added only on the server side of the join, and only at spawn: a mob loaded
        // again from disk keeps the effects saved with it.
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) {
            return;
        }

        // Non-Mob entities, such as items, projectiles and players, never receive configured
        // effects.
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }

        applyConfiguredEffects(mob);
    }

    private static void applyConfiguredEffects(Mob mob) {
        // The list is read on each call, so the current config values apply to every spawn.
        List<? extends String> entries = SpawnEffectsConfig.SPAWN_EFFECTS.get();
        for (String entry : entries) {
            Optional<ConfiguredSpawnEffect> optionalEffect = parseEntry(entry);
            if (optionalEffect.isEmpty()) {
                continue;
            }

            ConfiguredSpawnEffect configuredEffect = optionalEffect.get();
            if (!configuredEffect.target().matches(mob)) {
                continue;
            }

            // Effects are added in list order, one call per matching entry, even when several
            // entries name the same effect.
            mob.addEffect(new MobEffectInstance(
                configuredEffect.effect(),
                configuredEffect.duration(),
                configuredEffect.amplifier(),
                configuredEffect.ambient(),
                configuredEffect.showParticles(),
                configuredEffect.showIcon()
            ));
        }
    }

    /**
     * Returns empty when there are fewer than 2 or more than 7 fields, an unknown target or
     * effect, a non-numeric number, or an out-of-range value. For example,
     * "minecraft:zombie|minecraft:speed|200|1" gives zombies Speed for 200 ticks at amplifier 1,
     * non-ambient, with particles and icon shown. String.split drops trailing empty fields, so
     * "a|b||" counts as two parts.
     */
    private static Optional<ConfiguredSpawnEffect> parseEntry(String raw) {
        String[] parts = raw.split("\\|");
        if (parts.length < 2 || parts.length > 7) {
            return Optional.empty();
        }

        Optional<MobTarget> optionalTarget = parseMobTarget(parts[0].trim());
        ResourceLocation effectId = ResourceLocation.tryParse(parts[1].trim());
        if (optionalTarget.isEmpty() || effectId == null) {
            return Optional.empty();
        }

        Optional<Holder.Reference<MobEffect>> optionalEffect = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceKey.create(Registries.MOB_EFFECT, effectId));
        if (optionalEffect.isEmpty()) {
            return Optional.empty();
        }

        // These defaults apply to any field left out. A duration of -1 is MobEffectInstance's
        // infinite duration.
        int duration = -1;
        int amplifier = 0;
        boolean ambient = false;
        boolean showParticles = true;
        boolean showIcon = true;

        try {
            if (parts.length >= 3) {
                duration = Integer.parseInt(parts[2].trim());
            }
            if (parts.length >= 4) {
                amplifier = Integer.parseInt(parts[3].trim());
            }
            if (parts.length >= 5) {
                // parseBoolean yields false for anything except a case-insensitive "true", so a
                // mistyped flag turns the flag off rather than rejecting the entry.
                ambient = Boolean.parseBoolean(parts[4].trim());
            }
            if (parts.length >= 6) {
                showParticles = Boolean.parseBoolean(parts[5].trim());
            }
            if (parts.length >= 7) {
                showIcon = Boolean.parseBoolean(parts[6].trim());
            }
        } catch (NumberFormatException ignored) {
            return Optional.empty();
        }

        // -1 (infinite) is the only negative duration accepted, and a duration of 0 still passes.
        if (duration < -1 || amplifier < 0) {
            return Optional.empty();
        }

        return Optional.of(new ConfiguredSpawnEffect(
            optionalTarget.get(),
            optionalEffect.get(),
            duration,
            amplifier,
            ambient,
            showParticles,
            showIcon
        ));
    }

    /**
     * "minecraft:*" becomes a namespace wildcard, and any other text must be the id of a
     * registered entity type.
     */
    private static Optional<MobTarget> parseMobTarget(String rawTarget) {
        if (rawTarget.endsWith(":*")) {
            String namespace = rawTarget.substring(0, rawTarget.length() - 2).trim();
            if (namespace.isEmpty()) {
                return Optional.empty();
            }

            // Appending a path and parsing the result checks that the namespace has only
            // characters allowed in a resource location.
            if (ResourceLocation.tryParse(namespace + ":dummy") == null) {
                return Optional.empty();
            }

            return Optional.of(MobTarget.namespace(namespace));
        }

        ResourceLocation entityId = ResourceLocation.tryParse(rawTarget);
        if (entityId == null) {
            return Optional.empty();
        }

        Optional<EntityType<?>> optionalEntityType = BuiltInRegistries.ENTITY_TYPE.getOptional(entityId);
        return optionalEntityType.map(MobTarget::exact);
    }

    private record ConfiguredSpawnEffect(
        MobTarget target,
        Holder<MobEffect> effect,
        int duration,
        int amplifier,
        boolean ambient,
        boolean showParticles,
        boolean showIcon
    ) {
    }

    /**
     * A target is either an exact type with an empty namespace and the flag false, or a null type
     * with a namespace and the flag true. matches branches on the flag.
     */
    private record MobTarget(EntityType<?> exactType, String namespace, boolean namespaceWildcard) {
        static MobTarget exact(EntityType<?> entityType) {
            return new MobTarget(entityType, "", false);
        }

        static MobTarget namespace(String namespace) {
            return new MobTarget(null, namespace, true);
        }

        boolean matches(Mob mob) {
            if (namespaceWildcard) {
                ResourceLocation mobId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
                // For example, a wildcard for "minecraft" matches any mob whose entity type is
                // registered under the minecraft namespace.
                return mobId != null && mobId.getNamespace().equals(namespace);
            }

            return mob.getType() == exactType;
        }
    }
}
