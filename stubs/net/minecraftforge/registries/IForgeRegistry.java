// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    // The default entry (e.g. minecraft:air for items) when the key is unknown, else null.
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);
}
