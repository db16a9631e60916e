// Stand-in for Minecraft's Level: the side it runs on and its random numbers.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public abstract class Level {
    public final RandomSource random = new RandomSource();
    private final boolean isClientSide;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }
}
