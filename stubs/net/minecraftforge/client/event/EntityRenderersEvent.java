// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

// What is registered is kept for the JVM's life, as the game keeps its model and renderer sets.
public abstract class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new LinkedHashMap<>();

    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> supplier) {
            LAYERS.put(layer, supplier);
        }

        public static Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions() {
            return LAYERS;
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends net.minecraft.world.entity.Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            RENDERERS.put(type, provider);
        }

        public static Map<EntityType<?>, EntityRendererProvider<?>> renderers() {
            return RENDERERS;
        }
    }
}
