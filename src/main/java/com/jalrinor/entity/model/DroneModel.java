/*
 * Defines and animates a drone mesh made of one body slab, four corner propellers and a small
 * camera block, all attached directly to the root. createBodyLayer builds the mesh once. The
 * constructor takes the baked root and picks out each of the six parts by the name createBodyLayer
 * gave it. Each frame, m_6973_ sets propeller spin and a body bob from the entity's age alone, and
 * m_7695_ draws the six parts one after another.
 */
package com.jalrinor.entity.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public class DroneModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart body;
    /**
     * Each propeller is its own part so that m_6973_ can turn it on its own; all four share one
     * cube shape and one texture region.
     */
    private final ModelPart propeller1, propeller2, propeller3, propeller4;
    private final ModelPart camera;

    /**
     * Each name looked up here must match, exactly, the name the part was given in
     * createBodyLayer.
     */
    public DroneModel(ModelPart root) {
        this.body = root.m_171324_("body");
        this.propeller1 = root.m_171324_("prop1");
        this.propeller2 = root.m_171324_("prop2");
        this.propeller3 = root.m_171324_("prop3");
        this.propeller4 = root.m_171324_("prop4");
        this.camera = root.m_171324_("camera");
    }

    /**
     * Registered in ModEntityRenderers as the definition behind DroneRenderer's layer; every part
     * hangs straight off the root, so none inherits another's motion.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Body
        partdefinition.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-3.0F, -1.0F, -3.0F, 6.0F, 2.0F, 6.0F),
                PartPose.f_171404_);

        // Propellers
        partdefinition.m_171599_("prop1",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 8).m_171481_(-1.0F, -0.5F, -1.0F, 2.0F, 1.0F, 2.0F),
                PartPose.m_171419_(-4.0F, -1.0F, -4.0F));

        // Pivots at 4 or -4 on both horizontal axes put one propeller at each corner, just past
        // the body's edge at 3; each propeller cube is 2 wide and centred on its pivot, so this
        // one spans 3 to 5 on x.
        partdefinition.m_171599_("prop2",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 8).m_171481_(-1.0F, -0.5F, -1.0F, 2.0F, 1.0F, 2.0F),
                PartPose.m_171419_(4.0F, -1.0F, -4.0F));

        partdefinition.m_171599_("prop3",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 8).m_171481_(-1.0F, -0.5F, -1.0F, 2.0F, 1.0F, 2.0F),
                PartPose.m_171419_(-4.0F, -1.0F, 4.0F));

        partdefinition.m_171599_("prop4",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 8).m_171481_(-1.0F, -0.5F, -1.0F, 2.0F, 1.0F, 2.0F),
                PartPose.m_171419_(4.0F, -1.0F, 4.0F));

        // Camera
        partdefinition.m_171599_("camera",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 12).m_171481_(-1.0F, 1.0F, -1.0F, 2.0F, 2.0F, 2.0F),
                PartPose.f_171404_);

        // The mesh uses a 32 by 32 texture, and the regions used here start at (0,0), (0,8) and
        // (0,12) within it.
        return LayerDefinition.m_171565_(meshdefinition, 32, 32);
    }

    /**
     * Only ageInTicks feeds the pose, so walking and head angles change nothing. The body offset
     * is sin(ageInTicks × 0.1) × 0.5, which stays between -0.5 and 0.5 and repeats about every 63
     * ticks. Only the body takes this offset, because the other parts are its siblings under the
     * root, not its children.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        // Анимация пропеллеров
        float spinSpeed = ageInTicks * 2.0f;
        // Propellers 1 and 3 on the negative-x side turn one way and 2 and 4 on the positive side
        // turn the other. The angle is not wrapped, so at ageInTicks 100 it is 200.
        this.propeller1.f_104204_ = spinSpeed;
        this.propeller2.f_104204_ = -spinSpeed;
        this.propeller3.f_104204_ = spinSpeed;
        this.propeller4.f_104204_ = -spinSpeed;

        // Плавное покачивание
        this.body.f_104201_ = (float) Math.sin(ageInTicks * 0.1f) * 0.5f;
    }

    /**
     * Each part is a separate root child, so each is drawn by its own call with the same pose,
     * light, overlay and colour; a part added in createBodyLayer but left out here would not
     * appear.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        propeller1.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        propeller2.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        propeller3.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        propeller4.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        camera.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
