// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final ResourceLocation defaultKey;
    // Keyed by "namespace:path".
    private final Map<String, V> byId = new LinkedHashMap<>();
    private final Map<String, ResourceLocation> keys = new HashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name, ResourceLocation defaultKey) {
        this.name = name;
        this.defaultKey = defaultKey;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    // Vanilla entries and DeferredRegister entries both come in here. A second entry under one id throws.
    @Override
    public void register(ResourceLocation key, V value) {
        if (value == null) throw new IllegalArgumentException("Null value for " + key + " in " + name);
        if (byId.containsKey(key.toString())) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + name + ": " + key + " and " + byValue.get(value));
        put(key, value);
    }

    // Used when the mod is loaded again in the same JVM: its DeferredRegister puts a new value under its own id.
    void replace(ResourceLocation key, V value) {
        V old = byId.get(key.toString());
        if (old != null) byValue.remove(old);
        put(key, value);
    }

    private void put(ResourceLocation key, V value) {
        byId.put(key.toString(), value);
        keys.put(key.toString(), key);
        byValue.put(value, key);
    }

    public java.util.Collection<ResourceLocation> getKeys() {
        return keys.values();
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return byId.containsKey(key.toString());
    }

    @Override
    public V getValue(ResourceLocation key) {
        V value = byId.get(key.toString());
        if (value == null && defaultKey != null) value = byId.get(defaultKey.toString());
        return value;
    }

    @Override
    public ResourceLocation getKey(V value) {
        ResourceLocation key = byValue.get(value);
        return key != null ? key : defaultKey;
    }
}
