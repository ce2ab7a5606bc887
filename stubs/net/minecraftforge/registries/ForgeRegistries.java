// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    // Every registry in creation order (blocks, items, then the rest); registration runs in this order.
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    public static final IForgeRegistry<Block> BLOCKS = make("block", "air");
    public static final IForgeRegistry<Item> ITEMS = make("item", "air");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", "pig");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type", null);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect", null);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", null);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type", null);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = make("enchantment", null);
    // Not a Forge field: the registry behind Registries.f_279569_, for the host to find the tabs.
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = make("creative_mode_tab", null);

    private static <V> ForgeRegistry<V> make(String path, String defaultPath) {
        ForgeRegistry<V> registry = new ForgeRegistry<>(new ResourceLocation("minecraft", path),
                defaultPath == null ? null : new ResourceLocation("minecraft", defaultPath));
        ALL.add(registry);
        return registry;
    }

    // The registry with this name (e.g. minecraft:item); an unknown name gets a new, empty registry.
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> getOrCreate(ResourceLocation registryName) {
        for (ForgeRegistry<?> registry : ALL) {
            if (registry.getRegistryName().toString().equals(registryName.toString())) return (ForgeRegistry<V>) registry;
        }
        ForgeRegistry<V> registry = new ForgeRegistry<>(registryName, null);
        ALL.add(registry);
        return registry;
    }

    public static synchronized List<IForgeRegistry<?>> all() {
        return List.copyOf(ALL);
    }
}
