// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

/** The goals added, with their priorities, in the order added. */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    // addGoal
    public void m_25352_(int priority, Goal goal) { goals.add(new Entry(priority, goal)); }

    public List<Entry> goals() { return List.copyOf(goals); }

    public record Entry(int priority, Goal goal) { }
}
