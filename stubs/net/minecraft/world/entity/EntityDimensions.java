// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_;   // width
    public final float f_20378_;   // height

    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    // scalable
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }
}
