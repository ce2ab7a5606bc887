// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    // getOrStartProgress
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(new ArrayList<>(a.criteria)));
    }

    // award
    public boolean m_135988_(Advancement advancement, String criterion) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(new ArrayList<>(a.criteria))).remove(criterion);
    }
}
