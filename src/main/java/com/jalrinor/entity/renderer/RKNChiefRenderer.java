/*
 * Renders RKNChiefEntity with the inspector humanoid model at 2.5 times its normal size, with a
 * wider shadow and its own texture.
 */
package com.jalrinor.entity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jalrinor.entity.RKNChiefEntity;
import com.jalrinor.entity.model.InspectorModel;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RKNChiefRenderer extends MobRenderer<RKNChiefEntity, InspectorModel<RKNChiefEntity>> {

    private static final net.minecraft.resources.ResourceLocation TEXTURE =
            new net.minecraft.resources.ResourceLocation("jalrinor", "textures/entity/rkn_chief.png");
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new net.minecraft.resources.ResourceLocation("jalrinor", "rkn_chief"), "main");

    public RKNChiefRenderer(EntityRendererProvider.Context context) {
        // The 1.2 shadow radius is wider than the 0.5 the other inspector-model renderers pass.
        super(context, new InspectorModel<>(context.m_174023_(LAYER)), 1.2F);
    }

    @Override
    protected void m_7546_(RKNChiefEntity entity, PoseStack poseStack, float partialTick) {
        poseStack.m_85841_(2.5F, 2.5F, 2.5F);
    }

    @Override
    public net.minecraft.resources.ResourceLocation m_5478_(RKNChiefEntity entity) {
        // The entity argument is ignored, so every RKN chief gets this texture.
        return TEXTURE;
    }
}
