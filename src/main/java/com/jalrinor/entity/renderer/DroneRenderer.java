/*
 * Draws drones with DroneModel and one fixed texture, and gives them no ground shadow.
 */
package com.jalrinor.entity.renderer;

import com.jalrinor.entity.model.DroneModel;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Drone model on layer "jalrinor:drone", which is registered with DroneModel's definition.
 */
public class DroneRenderer extends MobRenderer<PathfinderMob, DroneModel<PathfinderMob>> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("jalrinor", "drone"), "main");
    private static final ResourceLocation TEXTURE = new ResourceLocation("jalrinor", "textures/entity/drone.png");

    public DroneRenderer(EntityRendererProvider.Context context) {
        // A shadow radius of 0.0 turns the shadow off, unlike the 0.5 used by the humanoid
        // renderers.
        super(context, new DroneModel<>(context.m_174023_(LAYER)), 0.0F);
    }

    @Override
    public ResourceLocation m_5478_(PathfinderMob entity) {
        // One texture serves every drone, and its size has to match the 32 by 32 layout that
        // DroneModel declares.
        return TEXTURE;
    }
}
