// Stand-in for Minecraft's ServerLevel: a small block world, air where nothing is set, that keeps its
// entities, sounds and particles and ticks its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    public final List<String> sounds = new ArrayList<>();
    public final List<BlockParticleOption> particles = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final float difficulty;

    public ServerLevel(float difficulty) {
        super(false);
        this.difficulty = difficulty;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(difficulty);
    }

    /**
     * Only blocks count here, and any block that is neither air nor liquid blocks as a full cube.
     * Unlike vanilla noCollision, other entities and the world border are not checked.
     */
    public boolean noCollision(Entity entity) {
        return !anyBlockIn(entity.getBoundingBox(), state -> !state.isAir() && !state.isLiquid());
    }

    public boolean containsAnyLiquid(AABB box) {
        return anyBlockIn(box, BlockState::isLiquid);
    }

    private boolean anyBlockIn(AABB box, Predicate<BlockState> test) {
        for (int x = Mth.floor(box.minX()); x < box.maxX(); x++) {
            for (int y = Mth.floor(box.minY()); y < box.maxY(); y++) {
                for (int z = Mth.floor(box.minZ()); z < box.maxZ(); z++) {
                    if (test.test(getBlockState(new BlockPos(x, y, z)))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(area) && filter.test(entity)).toList();
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public boolean addFreshEntity(Entity entity) {
        return addEntity(entity, false);
    }

    /** Entities read back from a saved chunk join as loaded from disk. */
    public void addLegacyChunkEntities(Stream<Entity> loaded) {
        loaded.forEach(entity -> addEntity(entity, true));
    }

    /** An entity joins only when no listener cancels its EntityJoinLevelEvent. */
    private boolean addEntity(Entity entity, boolean loadedFromDisk) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk)).isCanceled()) {
            return false;
        }
        return entities.add(entity);
    }

    public void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
    }

    /**
     * Posts only EntityTickEvent.Post after each entity ticks, and takes no time-budget supplier
     * as vanilla's level tick does.
     */
    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location() + " at " + pos);
    }

    /**
     * Records the option once whatever the count and returns the count, whereas vanilla returns
     * how many players it sent to.
     */
    public int sendParticles(BlockParticleOption particle, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        particles.add(particle);
        return count;
    }
}
