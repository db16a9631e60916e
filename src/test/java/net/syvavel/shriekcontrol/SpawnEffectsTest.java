/*
 * Tests the spawn effects config as mobs join a level. When a mob is added, the level posts
 * EntityJoinLevelEvent, and the mod gives that mob the effects of every matching entry, in config
 * order. A matching entry names the mob's type exactly or uses a namespace wildcard. Entries
 * naming an unknown effect are skipped, a player gets nothing, and entities loaded from disk get
 * nothing.
 */
package net.syvavel.shriekcontrol;

import static example.Example.flatWorld;
import static net.syvavel.shriekcontrol.TestHost.list;
import static net.syvavel.shriekcontrol.TestHost.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnEffectsTest {
    @Test
    void matchingEntriesReachJoiningMobsOnly(@TempDir Path dir) throws Exception {
        // The first entry gives every field. The second gives only an entity wildcard and an
        // effect. The third names an effect id that is not registered.
        load(dir, "", "effects = " + list("minecraft:zombie|minecraft:speed|200|1|true|false|true",
                "minecraft:*|minecraft:glowing", "minecraft:zombie|minecraft:unknown|100"));
        ServerLevel level = flatWorld(0.0F);
        Mob zombie = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(zombie);
        // Fields left out of the glowing entry take duration -1, amplifier 0, ambient false,
        // visible true and icon true. The unknown effect adds nothing, so exactly two instances
        // remain, in config order.
        assertEquals(List.of(new MobEffectInstance(effect("speed"), 200, 1, true, false, true),
                new MobEffectInstance(effect("glowing"), -1, 0, false, true, true)), List.copyOf(zombie.getActiveEffects()));
        // Entity 0 is the flatWorld player. It joined after this config was loaded, yet the
        // minecraft:* entry gave it no effect.
        assertTrue(((LivingEntity) level.getAllEntities().get(0)).getActiveEffects().isEmpty());

        // After reloading, only the zombie entry is left, so a freshly added creeper gets nothing.
        load(dir, "", "effects = " + list("minecraft:zombie|minecraft:speed"));
        Mob creeper = EntityType.CREEPER.create(level);
        level.addFreshEntity(creeper);
        assertTrue(creeper.getActiveEffects().isEmpty());
        Mob reloaded = EntityType.ZOMBIE.create(level);
        // Entities added this way join as loaded from disk. This zombie matches the entry but is
        // expected to get no effect.
        level.addLegacyChunkEntities(Stream.of(reloaded));
        assertTrue(reloaded.getActiveEffects().isEmpty());
    }

    private static Holder<MobEffect> effect(String id) {
        // orElseThrow fails the test if the id is not registered. The comparison above needs this
        // holder to be equal by value to the one the mod applied.
        return BuiltInRegistries.MOB_EFFECT.getHolder(ResourceKey.create(Registries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(id))).orElseThrow();
    }
}
