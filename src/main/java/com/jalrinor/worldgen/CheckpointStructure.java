/*
 * Builds a small checkpoint around a given origin in one static pass: a 7 by 5 floor one layer
 * below origin, a striped arch along z=4 with an opening cut through it, a 3 by 3 shelter in the
 * x,z 0..2 corner, and a chest at (1,0,1) filled with items. Each position is origin offset by
 * small constants, and later placements overwrite earlier ones at the same offset, so the order of
 * the sections decides what finally stands where.
 */
package com.jalrinor.worldgen;

import com.jalrinor.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.LoggerFactory;

public class CheckpointStructure
{
    
    public static void generate(ServerLevel level, BlockPos origin) {
        BlockState redWool   = Blocks.f_50108_.m_49966_();
        BlockState whiteWool = Blocks.f_50041_.m_49966_();
        BlockState ironBars  = Blocks.f_50183_.m_49966_();
        BlockState stoneBrick= Blocks.f_50222_.m_49966_();
        BlockState air       = Blocks.f_50016_.m_49966_();
 
        // ── Floor ────────────────────────────────────────────────────────────
        // 7 wide (X), 5 deep (Z) at Y-1
        for (int x = 0; x < 7; x++) {
            for (int z = 0; z < 5; z++) {
                level.m_7731_(origin.m_7918_(x, -1, z), stoneBrick, 2);
            }
        }
 
        // ── Entrance arch (striped) ──────────────────────────────────────────
        // Two pillars on each side of the entrance + lintel bar
        for (int y = 0; y < 4; y++) {
            // Even heights take redWool and odd ones whiteWool, so y 0..3 give red, white, red,
            // white on both pillars at x=0 and x=6.
            BlockState stripe = (y % 2 == 0) ? redWool : whiteWool;
            level.m_7731_(origin.m_7918_(0, y,  4), stripe, 2);
            level.m_7731_(origin.m_7918_(6, y,  4), stripe, 2);
        }
        // Lintel at top
        for (int x = 1; x < 6; x++) {
            // The bar spans x 1..5 at y=3, joining the tops of the two pillars.
            level.m_7731_(origin.m_7918_(x, 3, 4), ironBars, 2);
        }
 
        // Open entrance (3 blocks high, 3 wide)
        for (int x = 2; x < 5; x++) {
            for (int y = 0; y < 3; y++) {
                // This runs after the pillars and lintel but only touches y 0..2 at x 2..4, so the
                // lintel at y=3 survives above a 3 by 3 opening.
                level.m_7731_(origin.m_7918_(x, y, 4), air, 2);
            }
        }
 
        // ── Small shelter (3×3, walls 2 high, roof at y=2) ───────────────────
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                for (int y = 0; y < 3; y++) {
                    // The roof test comes first, so the roof covers all nine columns at y=2
                    // including the edges; the centre column (1,1) at y 0..1 is left alone, which
                    // keeps room for the chest.
                    boolean isWall = x == 0 || x == 2 || z == 0 || z == 2;
                    if (y == 2) {
                        // Roof
                        level.m_7731_(origin.m_7918_(x, y, z),
                            Blocks.f_50398_.m_49966_(), 2);
                    } else if (isWall) {
                        // Edge columns at y 0 and 1 form the walls.
                        level.m_7731_(origin.m_7918_(x, y, z),
                            Blocks.f_50705_.m_49966_(), 2);
                    }
                }
            }
        }
 
        // ── Shelter wall detail ───────────────────────────────────────────────
        level.m_7731_(origin.m_7918_(2, 1, 1), Blocks.f_50185_.m_49966_(), 2);
 
        // ── Loot chest ────────────────────────────────────────────────────────
        BlockPos chestPos = origin.m_7918_(1, 0, 1);
        // Placed after the shelter so the chest sits in its one open interior cell.
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 2);
        // If the block entity at chestPos is not a ChestBlockEntity, the chest is left unfilled.
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            try {
                chest.m_6836_(0, new ItemStack(ModItems.NETHER_VISA.get(), 2));
                chest.m_6836_(1, new ItemStack(ModItems.BIOME_VISA_ITEM.get(), 3));
                chest.m_6836_(2, new ItemStack(Items.f_42516_, 5));
            } catch (Exception e) {
                LoggerFactory.getLogger("jalrinor").warn("Checkpoint visa loot fallback at " + origin, e); // fallback keeps checkpoint structure intact rather than crashing generation
                // Slot 0 is replaced with 8 of the item the normal path puts in slot 2; any slot
                // set before the throw keeps its stack.
                chest.m_6836_(0, new ItemStack(Items.f_42516_, 8));
            }
        }
 
        // Set last, at (1,1,0) in the shelter's front wall at y=1, replacing the wall block there.
        level.m_7731_(origin.m_7918_(1, 1, 0), Blocks.f_50164_.m_49966_(), 2);
    }
}
