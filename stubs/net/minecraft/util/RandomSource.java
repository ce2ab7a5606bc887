// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    public int m_188503_(int bound) { return random.nextInt(bound); }  // nextInt
    public double m_188500_() { return random.nextDouble(); }          // nextDouble
    public float m_188501_() { return random.nextFloat(); }            // nextFloat
}
