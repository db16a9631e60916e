// Example host run, standing in for a server with the mod installed: loads the mod on a serverconfig
// folder, builds a small flat world around a player and adds mobs to it as a spawn egg would.
package example;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.entity.SculkShriekerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.ModLoader;
import net.syvavel.shriekcontrol.SculkSpawnConfig;
import net.syvavel.shriekcontrol.SpawnEffectsConfig;

public final class Example {
    private Example() {
    }

    /** Arguments: the serverconfig folder, then the player's luck. */
    public static void main(String[] args) throws Exception {
        Path serverConfig = Path.of(args.length > 0 ? args[0] : "run/serverconfig");
        ModLoader.load(serverConfig);
        System.out.println("Config in " + serverConfig.toAbsolutePath());
        System.out.println("  mob_ids = " + SculkSpawnConfig.MOB_IDS.get());
        System.out.println("  spawn_attempts = " + SculkSpawnConfig.SPAWN_ATTEMPTS.get()
                + ", respect_spawn_rules = " + SculkSpawnConfig.RESPECT_SPAWN_RULES.get()
                + ", fallback_to_warden_if_config_fails = " + SculkSpawnConfig.FALLBACK_TO_WARDEN_IF_CONFIG_FAILS.get());
        System.out.println("  emerge_from_ground = " + SculkSpawnConfig.EMERGE_FROM_GROUND.get()
                + ", emerge_ticks = " + SculkSpawnConfig.EMERGE_TICKS.get());
        System.out.println("  use_player_luck = " + SculkSpawnConfig.USE_PLAYER_LUCK.get()
                + ", luck_weight_multiplier = " + SculkSpawnConfig.LUCK_WEIGHT_MULTIPLIER.get()
                + ", luck_player_search_radius = " + SculkSpawnConfig.LUCK_PLAYER_SEARCH_RADIUS.get());
        System.out.println("  effects = " + SpawnEffectsConfig.SPAWN_EFFECTS.get());

        ServerLevel level = flatWorld(args.length > 1 ? Float.parseFloat(args[1]) : 0.0F);

        System.out.println("Mobs added as by a spawn egg:");
        for (EntityType<? extends Mob> type : List.of(EntityType.ZOMBIE, EntityType.CREEPER, EntityType.WARDEN)) {
            Mob mob = type.create(level);
            mob.setPos(-4.5D, 64.0D, level.getAllEntities().size() * 2 - 4.5D);
            level.addFreshEntity(mob);
        }
        level.getAllEntities().forEach(Example::print);

        int before = level.getAllEntities().size();
        boolean summoned = new SculkShriekerBlockEntity(new BlockPos(0, 64, 0), 4).tryRespond(level);
        System.out.println("Shrieker at 0 64 0, warning level 4: summon returned " + summoned + ", sounds " + level.sounds + ", joined:");
        List<Entity> joined = List.copyOf(level.getAllEntities().subList(before, level.getAllEntities().size()));
        joined.forEach(Example::print);

        // An emerge takes emerge_ticks + 1 ticks; after half of them plus one, a mob is half way up.
        int ticks = SculkSpawnConfig.EMERGE_TICKS.get() + 1;
        for (int tick = 0; tick <= ticks; tick++) {
            if (tick == 0 || tick == ticks / 2 + 1 || tick == ticks) {
                System.out.println("After " + tick + " ticks:");
                for (Entity entity : joined) {
                    Mob mob = (Mob) entity;
                    System.out.printf("  %s y %.3f, no AI %s, no gravity %s, pose %s%n", BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()),
                            mob.getY(), mob.isNoAi(), mob.isNoGravity(), mob.getPose());
                }
            }
            if (tick < ticks) {
                level.tick();
            }
        }
        System.out.println(level.particles.size() + " dust bursts of " + level.particles.stream().distinct().toList());
    }

    /** A stone floor at y 63 from -8 to 8, with a player of the given luck standing on it. */
    public static ServerLevel flatWorld(float luck) {
        ServerLevel level = new ServerLevel(2.0F);
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), BlockState.STONE);
            }
        }
        ServerPlayer player = new ServerPlayer(level, luck, false);
        player.setPos(0.5D, 64.0D, 3.5D);
        level.addFreshEntity(player);
        return level;
    }

    private static void print(Entity entity) {
        StringBuilder line = new StringBuilder("  " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())
                + String.format(" at %.2f %.2f %.2f", entity.getX(), entity.getY(), entity.getZ()));
        if (entity instanceof LivingEntity living) {
            for (MobEffectInstance effect : living.getActiveEffects()) {
                line.append(String.format(" [%s duration %d amplifier %d%s%s%s]", BuiltInRegistries.MOB_EFFECT.getKey(effect.effect().value()),
                        effect.duration(), effect.amplifier(), effect.ambient() ? " ambient" : "",
                        effect.visible() ? " particles" : "", effect.showIcon() ? " icon" : ""));
            }
        }
        System.out.println(line);
    }
}
