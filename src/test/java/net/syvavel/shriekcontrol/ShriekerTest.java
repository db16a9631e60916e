/*
 * Drives the shrieker end to end in a small test world. Each test writes the config and builds a
 * world with flatWorld: a stone floor at y 63 and a player whose luck is given. It then calls
 * respond, which makes a warning-level-4 shrieker at 0 64 0 answer. Finally it inspects the mobs,
 * sounds and particles that result, ticking the level where the emerge animation has to play out.
 */
package net.syvavel.shriekcontrol;

import static example.Example.flatWorld;
import static net.syvavel.shriekcontrol.TestHost.list;
import static net.syvavel.shriekcontrol.TestHost.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.block.entity.SculkShriekerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shrieker class is named only inside method bodies, so it loads after the mixin is in place. */
class ShriekerTest {
    /**
     * With emerging off, mobs are expected to appear directly on the floor at y 64 with their AI
     * on.
     */
    private static final String NO_EMERGE = "emerge_from_ground = false\n";

    @Test
    void configuredMobsSpawnStandingNearTheShrieker(@TempDir Path dir) throws Exception {
        load(dir, NO_EMERGE + "mob_ids = " + list("minecraft:zombie=1,0,2,3"), "");
        ServerLevel level = flatWorld(0.0F);
        assertTrue(respond(level));
        List<Mob> mobs = mobs(level);
        // This entry is expected to give between two and three zombies.
        assertTrue(mobs.size() >= 2 && mobs.size() <= 3);
        for (Mob mob : mobs) {
            assertSame(EntityType.ZOMBIE, mob.getType());
            // The shrieker sits at x 0 z 0, so this keeps each zombie within six blocks of it
            // horizontally.
            assertTrue(Math.abs(mob.getX()) < 6 && Math.abs(mob.getZ()) < 6);
            assertEquals(64.0D, mob.getY());
            assertFalse(mob.isNoAi());
        }
    }

    @Test
    void theVanillaWardenComesForOnlyWardenOrForAFailedConfigWithFallback(@TempDir Path dir) throws Exception {
        // The same folder is reused, and each load overwrites both files. With no spawning keys,
        // the defaults are expected to bring the vanilla Warden. An unknown id with the fallback
        // on is expected to do the same.
        for (String spawning : List.of("", "fallback_to_warden_if_config_fails = true\nmob_ids = " + list("minecraft:unknown_mob"))) {
            load(dir, spawning, "");
            ServerLevel level = flatWorld(0.0F);
            assertTrue(respond(level));
            Mob warden = single(level);
            assertSame(EntityType.WARDEN, warden.getType());
            assertFalse(warden.isNoAi());
        }

        // Without the fallback, a config that cannot spawn anything makes the summon report false
        // and adds no mob. The flatWorld player is not a Mob, so it is not counted.
        load(dir, "mob_ids = " + list("minecraft:unknown_mob"), "");
        ServerLevel level = flatWorld(0.0F);
        assertFalse(respond(level));
        assertTrue(mobs(level).isEmpty());
    }

    @Test
    void highLuckDropsANegativeQualityEntryToWeightZero(@TempDir Path dir) throws Exception {
        // The creeper entry has ten times the zombie's weight but a negative second number, and
        // flatWorld is given luck 2.
        load(dir, NO_EMERGE + "mob_ids = " + list("minecraft:creeper=10,-5", "minecraft:zombie=1"), "");
        ServerLevel level = flatWorld(2.0F);
        // Twenty responses give the creeper entry many chances. The assertion holds only if luck 2
        // leaves that entry no weight at all.
        for (int i = 0; i < 20; i++) {
            respond(level);
        }
        assertTrue(mobs(level).stream().allMatch(mob -> mob.getType() == EntityType.ZOMBIE));
    }

    @Test
    void nothingSpawnsWithoutAFreeSpotInRange(@TempDir Path dir) throws Exception {
        load(dir, NO_EMERGE + "mob_ids = " + list("minecraft:zombie"), "");
        // This world is built directly rather than with flatWorld, so it has no player, and its
        // argument is the difficulty.
        ServerLevel level = new ServerLevel(2.0F);
        // Stone fills every block from x and z -6 to 6 and y 50 to 80. The test therefore expects
        // the spot search to stay inside this box.
        for (int x = -6; x <= 6; x++) {
            for (int y = 50; y <= 80; y++) {
                for (int z = -6; z <= 6; z++) {
                    level.setBlockAndUpdate(new BlockPos(x, y, z), BlockState.STONE);
                }
            }
        }
        assertFalse(respond(level));
        // Since this level has no player, an empty entity list also shows that nothing joined.
        assertTrue(level.getAllEntities().isEmpty());
    }

    @Test
    void aSpawnedMobRisesOutOfTheGroundWithDustThenStands(@TempDir Path dir) throws Exception {
        load(dir, "emerge_ticks = 20\nmob_ids = " + list("minecraft:zombie"), "");
        ServerLevel level = flatWorld(0.0F);
        respond(level);
        Mob zombie = single(level);
        // The zombie starts 1.755 below the floor top, with AI, gravity, damage and physics all
        // off. The emerge sound plays at its column at y 64.
        assertEquals(64.0D - 1.755D, zombie.getY(), 1e-6);
        assertTrue(zombie.isNoAi() && zombie.isNoGravity() && zombie.isInvulnerable() && zombie.noPhysics);
        assertEquals(List.of("minecraft:entity.warden.emerge at " + BlockPos.containing(zombie.getX(), 64.0D, zombie.getZ())), level.sounds);

        // With emerge_ticks 20, the emerge takes 21 ticks. After 11 ticks the zombie is half way
        // up, at 64 - 0.8775.
        tick(level, 11);
        assertEquals(64.0D - 1.755D / 2, zombie.getY(), 1e-6);
        // With 11 + 10 = 21 ticks the zombie reaches y 64. All four flags are then cleared, and
        // the persistent data the mod used is removed.
        tick(level, 10);
        assertEquals(64.0D, zombie.getY());
        assertFalse(zombie.isNoAi() || zombie.isNoGravity() || zombie.isInvulnerable() || zombie.noPhysics);
        assertEquals(Pose.STANDING, zombie.getPose());
        assertTrue(zombie.getPersistentData().isEmpty());
        // Four dust bursts are made over the emerge, each of the stone block under the mob.
        assertEquals(4, level.particles.size());
        assertTrue(level.particles.stream().allMatch(particle -> particle.state() == BlockState.STONE));
    }

    @Test
    void aConfiguredWardenEmergesInItsPoseFromDeeper(@TempDir Path dir) throws Exception {
        // single() asserts exactly one mob, so the test expects the unknown id never to end up
        // with nothing spawned in place of the Warden.
        load(dir, "mob_ids = " + list("minecraft:warden", "minecraft:unknown_mob"), "");
        ServerLevel level = flatWorld(0.0F);
        respond(level);
        Mob warden = single(level);
        assertEquals(Pose.EMERGING, warden.getPose());
        // A Warden is placed 2.61 below the floor top, deeper than the 1.755 used for the zombie,
        // and starts in the EMERGING pose.
        assertEquals(64.0D - 2.61D, warden.getY(), 1e-6);
    }

    /**
     * Warning level 4 is the lowest at which the mixin replaces the summon. The result is whatever
     * the summon reports.
     */
    private static boolean respond(ServerLevel level) {
        return new SculkShriekerBlockEntity(new BlockPos(0, 64, 0), 4).tryRespond(level);
    }

    private static List<Mob> mobs(ServerLevel level) {
        // Keeps only Mob instances, so the player that flatWorld adds is left out.
        return level.getAllEntities().stream().filter(Mob.class::isInstance).map(Mob.class::cast).toList();
    }

    private static Mob single(ServerLevel level) {
        List<Mob> mobs = mobs(level);
        assertEquals(1, mobs.size());
        return mobs.get(0);
    }

    private static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
