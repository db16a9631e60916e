/*
 * Makes a freshly spawned mob rise out of the ground over SculkSpawnConfig.EMERGE_TICKS ticks.
 * startEmerging records the animation in the mob's persistent data under five keys. It then
 * freezes the mob (no AI, gravity or physics, and invulnerable), sinks it below its final height
 * and adds it to the level itself. onEntityTick raises marked mobs by linear interpolation on each
 * server tick, and finishEmerging restores the mob and removes the keys. All state lives on the
 * entity, not in this class.
 */
package net.syvavel.shriekcontrol;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = ShriekControl.MODID)
public final class SculkEmergeHandler {
    /**
     * Keys in the mob's persistent data. EMERGING marks a mob whose animation is still running.
     */
    private static final String EMERGING = "ShriekerControlEmerging";
    private static final String TICKS_LEFT = "ShriekerControlEmergeTicksLeft";
    private static final String TICKS_TOTAL = "ShriekerControlEmergeTicksTotal";
    private static final String START_Y = "ShriekerControlEmergeStartY";
    private static final String FINAL_Y = "ShriekerControlEmergeFinalY";

    private SculkEmergeHandler() {
    }

    public static void startEmerging(ServerLevel level, Mob mob, BlockPos finalBlockPos) {
        // The tick count is stored with the mob, so a config change does not affect mobs already
        // emerging.
        int ticks = SculkSpawnConfig.EMERGE_TICKS.get();
        double finalY = mob.getY();
        // The mob sinks 90% of its height, but at least one block. A 2.9-tall mob starts 2.61
        // lower, and a 0.7-tall mob starts 1.0 lower instead of 0.63.
        double startY = finalY - Math.max(1.0D, mob.getBbHeight() * 0.9D);

        CompoundTag data = mob.getPersistentData();
        data.putBoolean(EMERGING, true);
        data.putInt(TICKS_LEFT, ticks);
        data.putInt(TICKS_TOTAL, ticks);
        data.putDouble(START_Y, startY);
        data.putDouble(FINAL_Y, finalY);

        mob.setNoAi(true);
        mob.setNoGravity(true);
        mob.setInvulnerable(true);
        mob.noPhysics = true;
        mob.setDeltaMovement(0.0D, 0.0D, 0.0D);
        mob.setPos(mob.getX(), startY, mob.getZ());

        // Only the Warden gets the EMERGING pose. Other mobs simply slide upward.
        if (mob instanceof Warden) {
            mob.setPose(Pose.EMERGING);
        }

        level.playSound(null, finalBlockPos, SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 1.0F, 1.0F);
        // The mob is added only after it is positioned, so it first appears underground.
        level.addFreshEntityWithPassengers(mob);
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }

        if (mob.level().isClientSide()) {
            return;
        }

        CompoundTag data = mob.getPersistentData();
        // getBoolean returns false for a missing key, so mobs that never started emerging pass
        // through untouched.
        if (!data.getBoolean(EMERGING)) {
            return;
        }

        int ticksLeft = data.getInt(TICKS_LEFT);
        // The max guards against division by zero. With a stored total of 0, ticksLeft is also 0,
        // and the mob finishes on its first tick.
        int ticksTotal = Math.max(1, data.getInt(TICKS_TOTAL));
        double startY = data.getDouble(START_Y);
        double finalY = data.getDouble(FINAL_Y);

        // Finishing happens on the tick after the last movement step.
        if (ticksLeft <= 0) {
            finishEmerging(mob, data, finalY);
            return;
        }

        // With a total of 40, ticksLeft 40 gives progress 0 (startY), 10 gives 0.75, and 1 gives
        // 0.975. The exact final height is set only by finishEmerging.
        double progress = 1.0D - ((double) ticksLeft / ticksTotal);
        double currentY = Mth.lerp(progress, startY, finalY);

        // The frozen state is applied again every tick, which overrides anything that changed it
        // during the animation.
        mob.noPhysics = true;
        mob.setNoAi(true);
        mob.setNoGravity(true);
        mob.setInvulnerable(true);
        mob.setDeltaMovement(0.0D, 0.0D, 0.0D);
        mob.fallDistance = 0.0F;
        mob.setPos(mob.getX(), currentY, mob.getZ());

        // Dust appears on every fifth remaining tick. A 40-tick emergence makes bursts at 40, 35,
        // ..., 5, which is 8 bursts.
        if (mob.level() instanceof ServerLevel level && ticksLeft % 5 == 0) {
            spawnDigParticles(level, mob, finalY);
        }

        data.putInt(TICKS_LEFT, ticksLeft - 1);
    }

    private static void finishEmerging(Mob mob, CompoundTag data, double finalY) {
        mob.setPos(mob.getX(), finalY, mob.getZ());
        mob.noPhysics = false;
        mob.setNoGravity(false);
        mob.setNoAi(false);
        mob.setInvulnerable(false);
        // Every emerged mob is reset to STANDING, not only the Warden.
        mob.setPose(Pose.STANDING);

        data.remove(EMERGING);
        data.remove(TICKS_LEFT);
        data.remove(TICKS_TOTAL);
        data.remove(START_Y);
        data.remove(FINAL_Y);
    }

    private static void spawnDigParticles(ServerLevel level, Mob mob, double finalY) {
        // The ground block sits just under the final foot height, so the dust comes from the
        // surface the mob rises through. Air there means no particles.
        BlockPos groundPos = BlockPos.containing(mob.getX(), finalY - 0.1D, mob.getZ());
        BlockState groundState = level.getBlockState(groundPos);
        if (groundState.isAir()) {
            return;
        }

        // 12 block particles spread 0.45 horizontally, just above the ground surface.
        level.sendParticles(
            new BlockParticleOption(ParticleTypes.BLOCK, groundState),
            mob.getX(),
            finalY + 0.05D,
            mob.getZ(),
            12,
            0.45D,
            0.05D,
            0.45D,
            0.02D
        );
    }
}
