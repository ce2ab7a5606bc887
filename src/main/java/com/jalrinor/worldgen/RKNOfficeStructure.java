/*
 * Builds a 9×7×9 office box at origin by writing block states one cell at a time, then fills a
 * chest near the front-left corner. A smooth-stone foundation goes one layer below origin. The
 * shell pass writes the roof, the walls with window bands, and air in every interior cell. Later
 * passes overwrite chosen cells with a doorway, shelves, tables, lamps, a desk block and the
 * chest, so pass order decides which block wins. Loot counts come from a Random seeded from
 * origin, and a guarded step adds the two mod items.
 */
package com.jalrinor.worldgen;

import com.jalrinor.init.ModItems;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.LoggerFactory;

/**
 * RKNOfficeStructure — spawns a small Роскомнадзор administrative office.
 * Contains a loot chest with office supplies and RKN items.
 */
public class RKNOfficeStructure {

    /**
     * Offsets are relative to origin, with x 0..8, y 0..6 and z 0..8; the foundation at y = -1 and
     * the flanking blocks at z = -1 reach outside that box.
     */
    public static void generate(ServerLevel level, BlockPos origin) {
        int w = 9, h = 7, d = 9;
        // The seed comes from origin, so the same origin gives the same draws in the same order;
        // adding or reordering nextInt calls shifts every later count.
        Random rng = new Random(origin.m_121878_());

        BlockState stoneBrick  = Blocks.f_50222_.m_49966_();
        BlockState smoothStone = Blocks.f_50470_.m_49966_();
        BlockState air         = Blocks.f_50016_.m_49966_();
        BlockState glass       = Blocks.f_50185_.m_49966_();
        BlockState bookshelf   = Blocks.f_50078_.m_49966_();
        BlockState redstoneLamp = Blocks.f_50261_.m_49966_();

        // Foundation
        for (int x = 0; x < w; x++)
            for (int z = 0; z < d; z++)
                level.m_7731_(origin.m_7918_(x, -1, z), smoothStone, 2);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int z = 0; z < d; z++) {
                    // Any cell on the outer x or z ring is wall at every height, so the corners
                    // are wall columns.
                    boolean isWall = x == 0 || x == w - 1 || z == 0 || z == d - 1;
                    boolean isRoof = y == h - 1;
                    // Roof is tested first, so the whole top layer at y = 6 is roof block, over
                    // the walls as well.
                    if (isRoof) {
                        level.m_7731_(origin.m_7918_(x, y, z),
                            Blocks.f_50411_.m_49966_(), 2);
                    } else if (isWall) {
                        // Windows on middle floor
                        if (y >= 2 && y <= 3 && x > 1 && x < w - 2
                            && (z == 0 || z == d - 1)) {
                            // Front and back walls get glass at y 2..3 for x 2..6, leaving brick
                            // at x 0, 1, 7 and 8.
                            level.m_7731_(origin.m_7918_(x, y, z), glass, 2);
                        } else if (y >= 2 && y <= 3 && z > 1 && z < d - 2
                            && (x == 0 || x == w - 1)) {
                            // Same band on the side walls for z 2..6; corner columns fail both
                            // inner-range tests and stay brick.
                            level.m_7731_(origin.m_7918_(x, y, z), glass, 2);
                        } else {
                            level.m_7731_(origin.m_7918_(x, y, z), stoneBrick, 2);
                        }
                    } else {
                        // Clearing the interior to air removes any terrain inside the walls before
                        // the furniture passes.
                        level.m_7731_(origin.m_7918_(x, y, z), air, 2);
                    }
                }
            }
        }

        // Door (centered on front)
        int doorX = w / 2;
        // doorX = 9 / 2 = 4, the middle of the front wall; these writes replace shell brick, so
        // they must follow that pass.
        level.m_7731_(origin.m_7918_(doorX, 0, 0), air, 2);
        level.m_7731_(origin.m_7918_(doorX, 1, 0), air, 2);

        // Interior bookshelves (filing cabinets)
        for (int x = 1; x < w - 1; x++) {
            // Two-high shelves fill x 1..7 at z = 7, the row just inside the back wall.
            level.m_7731_(origin.m_7918_(x, 0, d - 2), bookshelf, 2);
            level.m_7731_(origin.m_7918_(x, 1, d - 2), bookshelf, 2);
        }

        // Tables
        for (int x = 2; x < w - 2; x++) {
            // Row at z = 4 covers x 2..6; its x = 4 cell lies directly under the block placed at
            // (4, 1, 4) below.
            level.m_7731_(origin.m_7918_(x, 0, d / 2),
                Blocks.f_50705_.m_49966_(), 2);
        }

        // Ceiling lights (redstone lamps)
        level.m_7731_(origin.m_7918_(2, h - 2, 2), redstoneLamp, 2);
        // Lamps sit at y = 5, one below the roof, at (2,2), (6,2), (2,6) and (6,6).
        level.m_7731_(origin.m_7918_(w - 3, h - 2, 2), redstoneLamp, 2);
        level.m_7731_(origin.m_7918_(2, h - 2, d - 3), redstoneLamp, 2);
        level.m_7731_(origin.m_7918_(w - 3, h - 2, d - 3), redstoneLamp, 2);

        // RKN terminal (desk)
        level.m_7731_(origin.m_7918_(w / 2, 1, d / 2),
            Blocks.f_50624_.m_49966_(), 2);

        // Loot chest with RKN items
        BlockPos chestPos = origin.m_7918_(1, 0, 1);
        // The block entity is looked up only after the chest block has been written.
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 2);
        // If this cell holds no chest entity, all loot for it is skipped.
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            // Standard office loot (documents, books)
            chest.m_6836_(0, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42516_, 5 + rng.nextInt(5)));
            // nextInt(n) returns 0..n-1, so slot 0 holds 5..9, slot 1 2..4, slot 2 3..6 and slot 3
            // 1..2.
            chest.m_6836_(1, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42517_, 2 + rng.nextInt(3)));
            chest.m_6836_(2, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42416_, 3 + rng.nextInt(4)));
            chest.m_6836_(3, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42616_, 1 + rng.nextInt(2)));
            // Mod items — may be unavailable
            try {
                // Slots 0..3 are already filled here; a throw on the first get leaves slots 4 and
                // 5 empty, a throw on the second leaves only slot 5 empty.
                chest.m_6836_(4, new net.minecraft.world.item.ItemStack(ModItems.PASSPORT_ITEM.get()));
                chest.m_6836_(5, new net.minecraft.world.item.ItemStack(ModItems.INSPECTOR_ID.get()));
            } catch (Exception e) {
                // After logging, generation carries on to the flanking blocks.
                LoggerFactory.getLogger("jalrinor").warn("RKNOffice chest extras failed at " + origin, e);
            }
        }

        // Blocks flanking the door, outside the front wall
        level.m_7731_(origin.m_7918_(doorX - 1, 2, -1), Blocks.f_50609_.m_49966_(), 2);
        // Both sit at z = -1 and y = 2, at x 3 and 5, on each side of the doorway column x = 4.
        level.m_7731_(origin.m_7918_(doorX + 1, 2, -1), Blocks.f_50609_.m_49966_(), 2);
    }
}
