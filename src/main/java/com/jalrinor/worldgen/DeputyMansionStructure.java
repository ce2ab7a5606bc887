/*
 * Builds a walled hall on a 13 by 11 footprint with a throne, two filled chests and a spawned
 * deputy, and separately finds or makes ground in the Nether for it. generate lays foundation,
 * floor, shell and roof, then cuts the entrance and adds lighting, decoration, the throne and
 * chests, and spawns the entity last; later sections overwrite earlier blocks at shared positions.
 * findNetherSurface scans one column downward for a solid block with six air blocks above it, and
 * otherwise builds a platform at Y=70 whose inner area matches the foundation's x -1..13, z -1..11
 * extent.
 */
package com.jalrinor.worldgen;

import com.jalrinor.entity.DeputyEntity;
import com.jalrinor.init.ModEntities;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.LoggerFactory;

public class DeputyMansionStructure
{
    
    public static void generate(ServerLevel level, BlockPos origin) {
        int w = 13, h = 8, d = 11;
        // Seeded from origin, so the same origin always yields the same random chest counts.
        Random rng = new Random(origin.m_121878_());
 
        BlockState quartz        = Blocks.f_50333_.m_49966_();
        BlockState quartzPillar  = Blocks.f_50283_.m_49966_();
        BlockState netherBrick   = Blocks.f_50197_.m_49966_();
        BlockState blackstone    = Blocks.f_50734_.m_49966_();
        BlockState gold          = Blocks.f_152600_.m_49966_();
        BlockState diamond       = Blocks.f_220859_.m_49966_();
        BlockState glowstone     = Blocks.f_220861_.m_49966_();
        BlockState air           = Blocks.f_50016_.m_49966_();
 
        // ── Foundation ────────────────────────────────────────────────────────
        for (int x = -1; x <= w; x++) {
            // The foundation is one block wider on each side than the hall: x -1..13 and z -1..11,
            // a 15 by 13 layer at y=-1.
            for (int z = -1; z <= d; z++) {
                level.m_7731_(origin.m_7918_(x, -1, z), netherBrick, 2);
            }
        }
 
        // ── Interior floor ────────────────────────────────────────────────────
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < d; z++) {
                level.m_7731_(origin.m_7918_(x, 0, z), blackstone, 2);
            }
        }
 
        // ── Walls ─────────────────────────────────────────────────────────────
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int z = 0; z < d; z++) {
                    // Perimeter cells at y 0..6 become wall, overwriting the floor on the edge;
                    // y=7 is the roof across the whole footprint.
                    boolean isWall   = x == 0 || x == w - 1 || z == 0 || z == d - 1;
                    boolean isRoof   = y == h - 1;
                    if (isRoof) {
                        // Interior roof cells where x+z is a multiple of 4, such as (1,3), (2,2)
                        // and (3,1), form diagonal glowstone lines.
                        if ((x + z) % 4 == 0 && x > 0 && x < w-1 && z > 0 && z < d-1) {
                            level.m_7731_(origin.m_7918_(x, y, z), glowstone, 2);
                        } else {
                            level.m_7731_(origin.m_7918_(x, y, z), quartz, 2);
                        }
                    } else if (isWall) {
                        // Vertical pillar accents at corners
                        if ((x == 0 || x == w-1) && (z == 0 || z == d-1)) {
                            // The four corner columns are gold for their full height.
                            level.m_7731_(origin.m_7918_(x, y, z), gold, 2);
                        } else if (y == 0 || y == h-2) {
                            // Wall cells at y=0 and y=6 (h-2) form two gold bands between the
                            // corners.
                            level.m_7731_(origin.m_7918_(x, y, z), gold, 2); // gold stripe
                        } else {
                            level.m_7731_(origin.m_7918_(x, y, z), quartz, 2);
                        }
                    } else if (y > 0) {
                        // Interior cells above y=0 are cleared, leaving the blackstone floor at
                        // y=0.
                        level.m_7731_(origin.m_7918_(x, y, z), air, 2);
                    }
                }
            }
        }
 
        // ── Entrance (2 wide, 3 high) ─────────────────────────────────────────
        int doorX = w / 2;
        for (int y = 1; y <= 3; y++) {
            level.m_7731_(origin.m_7918_(doorX,   y, 0), air, 2);
            level.m_7731_(origin.m_7918_(doorX-1, y, 0), air, 2);
        }
        // Quartz pillar frame at entrance
        for (int y = 1; y < h-1; y++) {
            // Pillars stand at x=4 and x=7 one block outside the front wall (z=-1), from y 1 to 6,
            // each one block beside the opening.
            level.m_7731_(origin.m_7918_(doorX-2, y, -1), quartzPillar, 2);
            level.m_7731_(origin.m_7918_(doorX+1, y, -1), quartzPillar, 2);
        }
 
        // ── Interior lighting ─────────────────────────────────────────────────
        level.m_7731_(origin.m_7918_(3, h-2, 3), glowstone, 2);
        // With w=13 and d=11 the five lights sit at y=6 at (3,3), (9,3), (3,7), (9,7) and the
        // centre (6,5).
        level.m_7731_(origin.m_7918_(w-4, h-2, 3), glowstone, 2);
        level.m_7731_(origin.m_7918_(3, h-2, d-4), glowstone, 2);
        level.m_7731_(origin.m_7918_(w-4, h-2, d-4), glowstone, 2);
        level.m_7731_(origin.m_7918_(w/2, h-2, d/2), glowstone, 2);
 
        // ── Decorative gold/diamond strips on floor ───────────────────────────
        for (int x = 2; x < w-2; x += 3) {
            // x takes 2, 5 and 8 along z=9; the x=5 gold lands inside the throne dais placed
            // later, which writes gold there again.
            level.m_7731_(origin.m_7918_(x, 1, d-2), gold, 2);
            level.m_7731_(origin.m_7918_(x, 2, d-2), diamond, 2);
        }
        for (int z = 2; z < d-2; z += 3) {
            // z takes 2, 5 and 8 along the side walls' inner rows x=1 and x=11.
            level.m_7731_(origin.m_7918_(1, 1, z), gold, 2);
            level.m_7731_(origin.m_7918_(w-2, 1, z), gold, 2);
        }
 
        // ── Centrepiece near the entrance ─────────────────────────────────────
        level.m_7731_(origin.m_7918_(w/2, 1, 3), Blocks.f_50201_.m_49966_(), 2);
        // Two-high strip just inside the front wall
        for (int x = w/2 - 2; x <= w/2 + 2; x++) {
            // The strip covers x 4..8 at z=1, open behind the entrance (x 5..6).
            if (x == doorX || x == doorX - 1) continue;
            // Blocks land at x 4, 7 and 8, two high.
            level.m_7731_(origin.m_7918_(x, 1, 1), Blocks.f_244299_.m_49966_(), 2);
            level.m_7731_(origin.m_7918_(x, 2, 1), Blocks.f_244299_.m_49966_(), 2);
        }
 
        // ── Deputy throne (center-back) ───────────────────────────────────────
        int throneX = w/2, throneZ = d - 3;
        // throneX = 6 and throneZ = 8, so the dais covers x 5..7, z 7..9 at y=1, touching the back
        // wall at z=10.
        for (int x = throneX-1; x <= throneX+1; x++) {
            for (int z = throneZ-1; z <= throneZ+1; z++) {
                level.m_7731_(origin.m_7918_(x, 1, z), gold, 2);
            }
        }
        // Throne seat (stairs facing south)
        BlockState throneStairs = Blocks.f_50284_.m_49966_()
            .m_61124_(StairBlock.f_56841_, Direction.SOUTH);
        // The seat sits on the dais at (6,2,8), flanked by the pillars at x 5 and 7.
        level.m_7731_(origin.m_7918_(throneX, 2, throneZ), throneStairs, 2);
        level.m_7731_(origin.m_7918_(throneX-1, 2, throneZ), quartzPillar, 2);
        level.m_7731_(origin.m_7918_(throneX+1, 2, throneZ), quartzPillar, 2);
        // Tall throne back
        level.m_7731_(origin.m_7918_(throneX, 3, throneZ+1), quartz, 2);
        // The back rises behind the seat at z=9 through y 3 and 4.
        level.m_7731_(origin.m_7918_(throneX, 4, throneZ+1), quartz, 2);
 
        // ── Treasure chest (deputy's personal loot) ───────────────────────────
        BlockPos chestPos = origin.m_7918_(1, 1, d-2);
        // The first chest sits at (1,1,9), in the back corner opposite the second chest at
        // (11,1,9).
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 2);
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42417_, 16));
            chest.m_6836_(1, new ItemStack(Items.f_42616_, 8));
            chest.m_6836_(2, new ItemStack(Items.f_42415_, 4));
            // nextInt(3) gives 0..2, so this slot holds 2 to 4.
            chest.m_6836_(3, new ItemStack(Items.f_42436_, 2 + rng.nextInt(3)));
            chest.m_6836_(4, new ItemStack(Items.f_42437_, 1));
        }
 
        // ── Secondary loot chest (side) ────────────────────────────────────────
        BlockPos chest2Pos = origin.m_7918_(w-2, 1, d-2);
        level.m_7731_(chest2Pos, Blocks.f_50087_.m_49966_(), 2);
        if (level.m_7702_(chest2Pos) instanceof ChestBlockEntity chest2) {
            // These counts range 8..15 and 4..7; they draw from rng after slot 3 above, so
            // reordering the draws changes every count for a given origin.
            chest2.m_6836_(0, new ItemStack(Items.f_42417_, 8 + rng.nextInt(8)));
            chest2.m_6836_(1, new ItemStack(Items.f_42616_, 4 + rng.nextInt(4)));
        }
 
        try {
            // A null result is logged instead of spawned; everything else is already built by this
            // point.
            DeputyEntity deputy = ModEntities.INSPECTOR.get().m_20615_(level);
            if (deputy != null) {
                // The entity is centred on the seat block, x+6.5 and z+8.5, at the seat height
                // y+2.
                deputy.m_7678_(
                    origin.m_123341_() + throneX + 0.5,
                    origin.m_123342_() + 2.0,
                    origin.m_123343_() + throneZ + 0.5,
                    180f, 0f);
                // The entity is prepared with MobSpawnType.STRUCTURE before being added to the
                // level on the next call.
                deputy.m_6518_(level, level.m_6436_(origin),
                    MobSpawnType.STRUCTURE, null, null);
                level.m_7967_(deputy);
            } else {
                LoggerFactory.getLogger("jalrinor")
                    .warn("DeputyMansion: deputy entity creation returned null at " + origin);
            }
        } catch (Exception e) {
            // Any exception during spawning is logged, leaving the finished building without its
            // deputy.
            LoggerFactory.getLogger("jalrinor")
                .warn("DeputyMansion: deputy spawn failed at " + origin
                    + " \u2014 Nether seal progression will be blocked here", e);
        }
    }
    public static BlockPos findNetherSurface(ServerLevel level, int x, int z) {
        final int REQUIRED_HEIGHT = 6;
        // Scans y 120 down to 6 and returns at the first hit: with a solid block at 64 and air at
        // 65..70, the result is 65.
        for (int y = 120; y > 5; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_()
                    && !state.m_278721_()) {
                boolean clear = true;
                for (int dy = 1; dy <= REQUIRED_HEIGHT; dy++) {
                    BlockState above = level.m_8055_(pos.m_6630_(dy));
                    if (!above.m_60795_()) { clear = false; break; }
                }
                // The returned position is the lowest of the six clear blocks.
                if (clear) return pos.m_7494_();
            }
        }

        // Fallback: clear a large space and lay a nether brick platform at Y=70.
        final int platformY = 70;
        final BlockState platform    = Blocks.f_50197_.m_49966_();
        final BlockState glowstone   = Blocks.f_50141_.m_49966_();
        final BlockState air         = Blocks.f_50016_.m_49966_();

        // 25×25 platform with 50 blocks of air cleared above it
        for (int dx = -6; dx <= 18; dx++) {
            // dx -6..18 and dz -7..17 give a 25 by 25 square centred on the hall footprint.
            for (int dz = -7; dz <= 17; dz++) {
                BlockPos floorPos = new BlockPos(x + dx, platformY, z + dz);
                // Area under the mansion footprint vs. the surrounding ring
                boolean isPlatform = dx >= -1 && dx <= 13 && dz >= -1 && dz <= 11;
                if (isPlatform) {
                    level.m_7731_(floorPos, platform, 2);
                } else {
                    level.m_7731_(floorPos, platform, 2);
                }
                // Each column clears y 71..120, so the square makes 625 × 51 = 31,875 placements
                // in all.
                for (int dy = 1; dy <= 50; dy++) {
                    level.m_7731_(floorPos.m_6630_(dy), air, 2);
                }
            }
        }
        // Corner glowstones so the platform is findable in the dark
        level.m_7731_(new BlockPos(x - 6, platformY, z - 7), glowstone, 2);
        // The corners (x-6, z-7), (x+18, z-7), (x-6, z+17) and (x+18, z+17) replace platform
        // blocks at y=70.
        level.m_7731_(new BlockPos(x + 18, platformY, z - 7), glowstone, 2);
        level.m_7731_(new BlockPos(x - 6, platformY, z + 17), glowstone, 2);
        level.m_7731_(new BlockPos(x + 18, platformY, z + 17), glowstone, 2);

        LoggerFactory.getLogger("jalrinor")
                .info("DeputyMansion: no natural surface at (" + x + "," + z +
                        "), built fallback chamber + platform at Y=" + platformY);
        // Returns the first air layer above the platform, as the scan does above a solid block.
        return new BlockPos(x, platformY + 1, z);
    }
}
