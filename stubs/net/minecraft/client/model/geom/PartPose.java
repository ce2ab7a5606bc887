// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.model.geom;

public class PartPose {
    public static final PartPose f_171404_ = new PartPose(0, 0, 0, 0, 0, 0); // ZERO
    public final float f_171406_; // y
    public final float f_171409_; // yRot

    private PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.f_171406_ = y;
        this.f_171409_ = yRot;
    }

    public static PartPose m_171419_(float x, float y, float z) { // offset
        return new PartPose(x, y, z, 0, 0, 0);
    }
}
