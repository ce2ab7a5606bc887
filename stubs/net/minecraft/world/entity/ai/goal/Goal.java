// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.ai.goal;

/** A goal is registered on a selector and never runs in the stand-in. */
public abstract class Goal {
}
