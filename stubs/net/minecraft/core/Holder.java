// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    // unwrapKey
    Optional<ResourceKey<T>> m_203543_();

    // is(key)
    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(key::equals).orElse(false); }

    static <T> Holder<T> of(ResourceKey<T> key) { return () -> Optional.of(key); }
}
