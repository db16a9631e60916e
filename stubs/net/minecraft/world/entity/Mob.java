// Stand-in for Minecraft's Mob: an AI flag and the reason it spawned for.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean noAi;
    private MobSpawnType spawnType;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    /**
     * Only records the reason; Minecraft's also sets random attributes and handedness.
     */
    public Object finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, Object groupData) {
        spawnType = reason;
        return groupData;
    }
}
