// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.phys.shapes;

public class Shapes {
    private static final VoxelShape EMPTY = VoxelShape.none();
    private static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1);

    public static VoxelShape m_83040_() { return EMPTY; }  // empty
    public static VoxelShape m_83144_() { return BLOCK; }  // block
}
