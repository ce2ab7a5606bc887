// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/** A block's shape as one box in block coordinates (0 to 1), or no box at all. */
public class VoxelShape {
    private final AABB box;

    public VoxelShape(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.box = new AABB(x1, y1, z1, x2, y2, z2);
    }

    private VoxelShape() {
        this.box = null;
    }

    static VoxelShape none() { return new VoxelShape(); }

    @Override
    public String toString() {
        return box == null ? "empty" : "box[" + box.f_82288_ + "," + box.f_82289_ + "," + box.f_82290_ + " -> "
                + box.f_82291_ + "," + box.f_82292_ + "," + box.f_82293_ + "]";
    }
}
