/*
 * Renders mobs with the inspector humanoid model, taking its parts from the deputy layer and its
 * skin from a single texture.
 */
package com.jalrinor.entity.renderer;

import com.jalrinor.entity.model.InspectorModel;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.PathfinderMob;

public class DeputyRenderer extends MobRenderer<PathfinderMob, InspectorModel<PathfinderMob>> {
    /**
     * ModEntityRenderers registers this key with InspectorModel's definition and uses this
     * renderer for the INSPECTOR entity type.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("jalrinor", "deputy"), "main");
    private static final ResourceLocation TEXTURE = new ResourceLocation("jalrinor", "textures/entity/deputy.png");

    public DeputyRenderer(EntityRendererProvider.Context context) {
        // The last argument, 0.5, sets the radius of the shadow under the mob.
        super(context, new InspectorModel<>(context.m_174023_(LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(PathfinderMob entity) {
        return TEXTURE;
    }
}
