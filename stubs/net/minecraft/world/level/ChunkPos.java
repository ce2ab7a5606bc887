// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level;

public class ChunkPos {
    public final int f_45578_;  // x
    public final int f_45579_;  // z

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(long packed) { this((int) packed, (int) (packed >>> 32)); }

    // asLong(x, z)
    public static long m_45589_(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    public int m_45604_() { return f_45578_ << 4; }  // getMinBlockX
    public int m_45605_() { return f_45579_ << 4; }  // getMinBlockZ

    // toLong
    public long m_45588_() { return m_45589_(f_45578_, f_45579_); }

    @Override
    public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }

    @Override
    public int hashCode() { return Long.hashCode(m_45588_()); }

    @Override
    public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
