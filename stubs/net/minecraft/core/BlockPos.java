// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    // asLong: 26 bits x, 26 bits z, 12 bits y
    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    // of(long)
    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }  // offset
    public BlockPos m_7494_() { return m_6630_(1); }                       // above
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }            // above(n)
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }                // below
    public BlockPos m_122012_() { return m_121945_(Direction.NORTH); }     // north
    public BlockPos m_122019_() { return m_121945_(Direction.SOUTH); }     // south
    public BlockPos m_122029_() { return m_121945_(Direction.EAST); }      // east
    public BlockPos m_122024_() { return m_121945_(Direction.WEST); }      // west

    // relative
    public BlockPos m_121945_(Direction d) { return m_7918_(d.dx, d.dy, d.dz); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        // set
        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
