package com.jalrinor.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Spawn position helpers. */
public final class SpawnUtil {
    private SpawnUtil() {}

    /**
     * Returns a safe Y to place an entity AT a given (x,z).
     * - Nether: scans downward from the origin Y to anchor on a floor (the heightmap would hit the ceiling).
     * - Other dimensions: uses the MOTION_BLOCKING_NO_LEAVES heightmap.
     */
    public static int findStandY(ServerLevel level, double originY, int x, int z) {
        if (level.m_46472_() == Level.f_46429_) {
            // The double origin Y is cast to int, which truncates toward zero.
            return scanDownForFloor(level, (int) originY, x, z);
        }
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    private static int scanDownForFloor(ServerLevel level, int startY, int x, int z) {
        // The scan starts 6 above the origin and never above 120; for example, origin 64 gives 70
        // and origin 118 gives 120.
        int top    = Math.min(startY + 6, 120);
        // The scan never goes below 5. If top ends up below bottom, the loop does not run.
        int bottom = Math.max(level.m_141937_() + 1, 5);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, top, z);

        for (int y = top; y >= bottom; y--) {
            pos.m_122178_(x, y, z);
            BlockState state = level.m_8055_(pos);
            // A floor counts only if it fails both checks and the two blocks above it pass
            // m_60795_. The returned Y is the first of those two.
            if (!state.m_60795_() && !state.m_278721_()) {
                BlockState above = level.m_8055_(pos.m_7494_());
                BlockState above2 = level.m_8055_(pos.m_7494_().m_7494_());
                if (above.m_60795_() && above2.m_60795_()) return y + 1;
            }
        }
        // When no floor is found, the truncated origin Y is returned unchanged.
        return startY;
    }
}
