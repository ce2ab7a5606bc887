/*
 * Extends the standard humanoid mesh with a cap and visor on the head and a clipboard on the right
 * arm, and keeps the humanoid parts and their animation from HumanoidModel.
 */
package com.jalrinor.entity.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.PathfinderMob;

public class InspectorModel<T extends PathfinderMob> extends HumanoidModel<T> {
    /**
     * The root passed in should be baked from createBodyLayer's definition, since the humanoid
     * superclass reads its standard parts from it.
     */
    public InspectorModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Голова с фуражкой
        PartDefinition head = partdefinition.m_171597_("head");
        // Cap and visor are children of the head definition, so they follow the head's rotation
        // with no extra model code.
        head.m_171599_("cap", CubeListBuilder.m_171558_()
                        .m_171514_(32, 0).m_171488_(-4.5F, -9.0F, -4.5F, 9.0F, 2.0F, 9.0F, CubeDeformation.f_171458_),
                PartPose.f_171404_);

        head.m_171599_("visor", CubeListBuilder.m_171558_()
                        .m_171514_(32, 11).m_171488_(-3.5F, -7.5F, -6.5F, 7.0F, 1.0F, 3.0F, CubeDeformation.f_171458_),
                PartPose.f_171404_);

        // Планшет в правой руке
        PartDefinition rightArm = partdefinition.m_171597_("right_arm");

        // Hung from the right arm, the clipboard swings with it and uses the region at (0,48).
        rightArm.m_171599_("clipboard", CubeListBuilder.m_171558_()
                        .m_171514_(0, 48).m_171488_(-1.0F, 8.0F, -3.0F, 5.0F, 7.0F, 1.0F, CubeDeformation.f_171458_),
                PartPose.f_171404_);

        // The 64 by 64 size leaves room for the added regions at column 32 and row 48.
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }
}
