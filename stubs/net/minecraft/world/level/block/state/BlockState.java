// Stand-in for Minecraft's BlockState, with the few blocks a stand-in world is built of.
package net.minecraft.world.level.block.state;

public record BlockState(String name, boolean isAir, boolean isLiquid) {
    public static final BlockState AIR = new BlockState("minecraft:air", true, false);
    public static final BlockState STONE = new BlockState("minecraft:stone", false, false);
    public static final BlockState WATER = new BlockState("minecraft:water", false, true);

    @Override
    public String toString() {
        return name;
    }
}
