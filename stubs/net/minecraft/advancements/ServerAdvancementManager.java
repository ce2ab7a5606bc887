// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The world's advancements; the mod ships no advancement files, so it holds none. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    // getAdvancement
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
