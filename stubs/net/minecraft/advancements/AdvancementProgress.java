// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

public class AdvancementProgress {
    private final List<String> remaining;

    public AdvancementProgress(List<String> remaining) { this.remaining = remaining; }

    public boolean remove(String criterion) { return remaining.remove(criterion); }

    // getRemainingCriteria
    public Iterable<String> m_8219_() { return new ArrayList<>(remaining); }
}
