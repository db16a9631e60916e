// Stand-in for Minecraft's RandomSource: a level's random numbers.
package net.minecraft.util;

public class RandomSource extends java.util.Random {
}
