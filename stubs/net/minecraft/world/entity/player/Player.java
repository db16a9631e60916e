// Stand-in for Minecraft's Player: its luck and whether it spectates.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final float luck;
    private final boolean spectator;

    protected Player(Level level, float luck, boolean spectator) {
        super(EntityType.PLAYER, level);
        this.luck = luck;
        this.spectator = spectator;
    }

    /**
     * Fixed at construction; Minecraft reads the luck attribute.
     */
    public float getLuck() {
        return luck;
    }

    public boolean isSpectator() {
        return spectator;
    }
}
