// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.advancements;

import java.util.List;

public class Advancement {
    public final List<String> criteria;

    public Advancement(List<String> criteria) { this.criteria = criteria; }
}
