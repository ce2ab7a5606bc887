// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.ai.goal;

/** Goals added here are not kept: nothing runs or reads them. */
public class GoalSelector {
    // addGoal
    public void m_25352_(int priority, Goal goal) { }
}
