/*
 * Spawns mobs chosen from SculkSpawnConfig.MOB_IDS around a shrieker position.
 * trySpawnConfiguredMob reads the luck of the nearest player once. On each attempt it picks a
 * weighted entry (parseWeightedEntry and getEffectiveWeight) and rolls how many mobs to spawn.
 * Each mob is placed with randomNearbyPos, checked against the border, collisions, liquid and
 * optionally spawn rules, then finalized as TRIGGERED. The mob is then handed to
 * SculkEmergeHandler or added directly. The call returns true as soon as one attempt places at
 * least one mob. Entries read "id" or "id=weight,quality,min,max".
 */
package net.syvavel.shriekcontrol;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class SculkMobSpawner {
    /**
     * The column is up to 5 blocks away horizontally, and the scan centre up to 6 blocks
     * vertically. The scan then reaches 6 more either way, so a spawn can be up to 12 blocks above
     * or below the shrieker.
     */
    private static final int RANGE_XZ = 5;
    private static final int RANGE_Y = 6;

    private SculkMobSpawner() {
    }

/**
 * True only for a list with exactly one entry whose id part is minecraft:warden, whatever numbers
 * follow "=". For example, "minecraft:warden=5,0,1,2" gives true.
 */
public static boolean configIsOnlyVanillaWarden() {
    List<? extends String> ids = SculkSpawnConfig.MOB_IDS.get();
    if (ids.size() != 1) {
        return false;
    }

    String entry = ids.get(0).trim();
    String entityId = entry.split("=", 2)[0].trim();
    return entityId.equals("minecraft:warden");
}

    /**
     * Scans one random column from top to bottom and returns the first air block above a non-air
     * block. The block below may be a fluid. If none is found, it returns the scan centre
     * unchecked and leaves rejection to the caller's collision and liquid checks.
     */
    private static BlockPos randomNearbyPos(ServerLevel level, BlockPos origin) {
        int x = origin.getX() + Mth.randomBetweenInclusive(level.random, -RANGE_XZ, RANGE_XZ);
        int z = origin.getZ() + Mth.randomBetweenInclusive(level.random, -RANGE_XZ, RANGE_XZ);
        int centerY = origin.getY() + Mth.randomBetweenInclusive(level.random, -RANGE_Y, RANGE_Y);

        for (int y = centerY + RANGE_Y; y >= centerY - RANGE_Y; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockPos below = pos.below();

            boolean hasGround = !level.getBlockState(below).isAir();
            boolean hasAir = level.getBlockState(pos).isAir();

            if (hasGround && hasAir) {
                return pos;
            }
        }

        return new BlockPos(x, centerY, z);
    }

    public static boolean trySpawnConfiguredMob(ServerLevel level, BlockPos shriekerPos) {
        List<? extends String> ids = SculkSpawnConfig.MOB_IDS.get();
        // An empty list fails at once, without any attempts.
        if (ids.isEmpty()) {
            return false;
        }

        // Luck is read once per shriek and shared by all attempts.
        float playerLuck = getPlayerLuckForShrieker(level, shriekerPos);

        // With SPAWN_ATTEMPTS at 0, nothing spawns and the result is false.
        for (int attempt = 0; attempt < SculkSpawnConfig.SPAWN_ATTEMPTS.get(); attempt++) {
            Optional<WeightedEntityType> optionalEntry = getRandomEntityType(level, ids, playerLuck);
            if (optionalEntry.isEmpty()) {
                continue;
            }

            WeightedEntityType selectedEntry = optionalEntry.get();
            EntityType<?> type = selectedEntry.type();

            // Both bounds are inclusive: min 1 and max 3 yield 1, 2 or 3 mobs.
            int mobCount = Mth.randomBetweenInclusive(level.random, selectedEntry.minCount(), selectedEntry.maxCount());
            boolean spawnedAtLeastOne = false;

            for (int mobIndex = 0; mobIndex < mobCount; mobIndex++) {
                Entity entity = type.create(level);
                // A failed creation or a non-Mob entity still uses up one slot of the rolled
                // count.
                if (!(entity instanceof Mob mob)) {
                    continue;
                }

                // Each mob gets its own random position.
                BlockPos spawnPos = randomNearbyPos(level, shriekerPos);
                if (!level.getWorldBorder().isWithinBounds(spawnPos)) {
                    continue;
                }

                // The mob is centred on the block and given a random yaw.
                mob.moveTo(
                        spawnPos.getX() + 0.5D,
                        spawnPos.getY(),
                        spawnPos.getZ() + 0.5D,
                        level.random.nextFloat() * 360.0F,
                        0.0F
                );

                // The hitbox must fit without colliding and must not touch any liquid.
                if (!level.noCollision(mob) || level.containsAnyLiquid(mob.getBoundingBox())) {
                    continue;
                }

                // Vanilla placement rules for the type are checked only when RESPECT_SPAWN_RULES
                // is on.
                if (SculkSpawnConfig.RESPECT_SPAWN_RULES.get() && !checkSpawnRules(type, level, spawnPos)) {
                    continue;
                }

                // The mob is finalized before it joins the level, using the difficulty at its own
                // position and no group data.
                mob.finalizeSpawn(
                        level,
                        level.getCurrentDifficultyAt(spawnPos),
                        MobSpawnType.TRIGGERED,
                        null
                );

                // startEmerging adds the mob to the level itself, so it is never added twice.
                if (SculkSpawnConfig.EMERGE_FROM_GROUND.get()) {
                    SculkEmergeHandler.startEmerging(level, mob, spawnPos);
                } else {
                    level.addFreshEntityWithPassengers(mob);
                }

                spawnedAtLeastOne = true;
            }

            // Even one spawned mob ends the attempts, although fewer than the rolled count may
            // have appeared.
            if (spawnedAtLeastOne) {
                return true;
            }
        }

        return false;
    }

    /**
     * Weighted roll over the effective weights. With weights 3 and 1 the total is 4: rolls 0-2
     * pick the first entry and 3 picks the second. Entries with zero weight count neither in the
     * total nor in the walk. Entries are parsed again on each call.
     */
    private static Optional<WeightedEntityType> getRandomEntityType(
            ServerLevel level,
            List<? extends String> entries,
            float playerLuck
    ) {
        List<WeightedEntityType> validEntries = entries.stream()
                .map(SculkMobSpawner::parseWeightedEntry)
                .flatMap(Optional::stream)
                .toList();

        if (validEntries.isEmpty()) {
            return Optional.empty();
        }

        int totalWeight = validEntries.stream()
        .mapToInt(entry -> getEffectiveWeight(entry, playerLuck))
        .sum();

        if (totalWeight <= 0) {
            return Optional.empty();
        }

        int roll = level.random.nextInt(totalWeight);

        for (WeightedEntityType entry : validEntries) {
            int effectiveWeight = getEffectiveWeight(entry, playerLuck);
            if (effectiveWeight <= 0) {
                continue;
            }

            roll -= effectiveWeight;

            if (roll < 0) {
                return Optional.of(entry);
            }
        }

        return Optional.empty();
    }

    /**
     * The defaults are weight 1, quality 0 and count 1. Malformed numbers, a trailing "=" with
     * nothing after it, an invalid id or an unregistered entity type all give empty. For example,
     * "minecraft:zombie=10,2,1,3" means weight 10, quality 2 and 1-3 zombies.
     */
    private static Optional<WeightedEntityType> parseWeightedEntry(String raw) {
    String[] idAndData = raw.split("=", 2);
    String entityId = idAndData[0].trim();

    int baseWeight = 1;
    int quality = 0;
    int minCount = 1;
    int maxCount = 1;

    if (idAndData.length == 2) {
        String[] numbers = idAndData[1].split(",");

        try {
            baseWeight = Integer.parseInt(numbers[0].trim());

            if (numbers.length >= 2) {
                quality = Integer.parseInt(numbers[1].trim());
            }
            if (numbers.length >= 3) {
                minCount = Integer.parseInt(numbers[2].trim());
            }
            if (numbers.length >= 4) {
                maxCount = Integer.parseInt(numbers[3].trim());
            }
        } catch (NumberFormatException ignored) {
            return Optional.empty();
        }
    }

    // The weight must be positive and the count range valid, while quality may be negative to
    // lower the weight as luck rises.
    if (baseWeight <= 0 || minCount < 1 || maxCount < minCount) {
        return Optional.empty();
    }

    ResourceLocation id = ResourceLocation.tryParse(entityId);
    if (id == null) {
        return Optional.empty();
    }

    Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id);

    // Effectively final copies for the lambda below.
    int finalBaseWeight = baseWeight;
    int finalQuality = quality;
    int finalMinCount = minCount;
    int finalMaxCount = maxCount;

    return type.map(entityType -> new WeightedEntityType(
        entityType,
        finalBaseWeight,
        finalQuality,
        finalMinCount,
        finalMaxCount
    ));
}

    /**
     * The effective weight is floor(base + quality × luck × multiplier), never less than 0. With
     * base 10, quality -3 and multiplier 1, luck 2 gives 4, while luck 4 gives -2, clamped to 0,
     * which drops the entry.
     */
    private static int getEffectiveWeight(WeightedEntityType entry, float playerLuck) {
    if (!SculkSpawnConfig.USE_PLAYER_LUCK.get()) {
        return entry.baseWeight();
    }

    double multiplier = SculkSpawnConfig.LUCK_WEIGHT_MULTIPLIER.get();
    int effectiveWeight = Mth.floor(entry.baseWeight() + entry.quality() * playerLuck * multiplier);

    return Math.max(0, effectiveWeight);
}

/**
 * Looks for non-spectator players inside a box extended by the radius around the shrieker block, a
 * box rather than a sphere. It takes the luck of the player nearest the block centre, or 0 when no
 * one is found or luck is disabled.
 */
private static float getPlayerLuckForShrieker(ServerLevel level, BlockPos shriekerPos) {
    if (!SculkSpawnConfig.USE_PLAYER_LUCK.get()) {
        return 0.0F;
    }

    double radius = SculkSpawnConfig.LUCK_PLAYER_SEARCH_RADIUS.get();
    AABB searchArea = new AABB(shriekerPos).inflate(radius);
    Vec3 center = Vec3.atCenterOf(shriekerPos);

    return level.getEntitiesOfClass(
            ServerPlayer.class,
            searchArea,
            player -> !player.isSpectator()
    ).stream()
            .min(Comparator.comparingDouble(player -> player.distanceToSqr(center.x, center.y, center.z)))
            .map(Player::getLuck)
            .orElse(0.0F);
}

    private static boolean checkSpawnRules(EntityType<?> type, ServerLevel level, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.TRIGGERED, pos, level.random);
    }

    private record WeightedEntityType(EntityType<?> type, int baseWeight, int quality, int minCount, int maxCount) {
    }
    }
