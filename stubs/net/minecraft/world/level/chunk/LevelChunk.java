// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** A 16 x 16 column of the level's blocks, seen through 16-high sections from the bottom up. */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos m_7697_() { return pos; }  // getPos

    // getSections
    public LevelChunkSection[] m_7103_() {
        int count = (level.m_151558_() - level.m_141937_()) / 16;
        LevelChunkSection[] sections = new LevelChunkSection[count];
        for (int i = 0; i < count; i++) {
            sections[i] = new LevelChunkSection(level, pos.m_45604_(), level.m_141937_() + i * 16, pos.m_45605_());
        }
        return sections;
    }

    public void m_8092_(boolean unsaved) { }  // setUnsaved
}
