// Stand-in for Minecraft's MobEffect: an effect, known by its registry id.
package net.minecraft.world.effect;

public final class MobEffect {
}
