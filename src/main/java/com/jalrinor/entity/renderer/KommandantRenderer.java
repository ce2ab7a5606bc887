/*
 * Renders kommandant mobs with the shared inspector humanoid model and one fixed texture, with a
 * shadow of radius 0.5.
 */
package com.jalrinor.entity.renderer;

import com.jalrinor.entity.model.InspectorModel;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Uses the shared inspector model; layer "jalrinor:kommandant" is registered with InspectorModel's
 * definition.
 */
public class KommandantRenderer extends MobRenderer<PathfinderMob, InspectorModel<PathfinderMob>> {
    /**
     * The constructor bakes the model from this key, so ModEntityRenderers must register a
     * definition for it first.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("jalrinor", "kommandant"), "main");
    private static final ResourceLocation TEXTURE = new ResourceLocation("jalrinor", "textures/entity/kommandant.png");

    public KommandantRenderer(EntityRendererProvider.Context context) {
        super(context, new InspectorModel<>(context.m_174023_(LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(PathfinderMob entity) {
        // Returned for every entity, so no kommandant can show a different skin through this
        // renderer.
        return TEXTURE;
    }
}
