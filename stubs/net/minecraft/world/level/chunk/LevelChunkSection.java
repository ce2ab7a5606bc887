// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** 16 x 16 x 16 blocks of a level, read through to the level's block map. */
public class LevelChunkSection {
    private final Level level;
    private final int minX;
    private final int minY;
    private final int minZ;

    LevelChunkSection(Level level, int minX, int minY, int minZ) {
        this.level = level;
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
    }

    // getBlockState(local x, y, z)
    public BlockState m_62982_(int x, int y, int z) {
        return level.m_8055_(new BlockPos(minX + x, minY + y, minZ + z));
    }

    // hasOnlyAir
    public boolean m_188008_() {
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) {
            if (!m_62982_(x, y, z).m_60795_()) return false;
        }
        return true;
    }
}
