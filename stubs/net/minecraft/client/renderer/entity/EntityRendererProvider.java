// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraftforge.client.event.EntityRenderersEvent;

public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    EntityRenderer<T> m_174009_(Context context); // create

    class Context {
        // bakeLayer: a fresh ModelPart from the definition registered for this layer.
        public ModelPart m_174023_(ModelLayerLocation layer) {
            java.util.function.Supplier<LayerDefinition> definition = EntityRenderersEvent.RegisterLayerDefinitions.definitions().get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.get().m_171564_();
        }
    }
}
