// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.core.particles;

/** What is spawned: a particle type and its options. */
public interface ParticleOptions {
}
