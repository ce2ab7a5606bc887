/*
 * Builds a closed nine by six by nine room at origin, then places features over it in order: end
 * rod racks, lamps with ceiling fixtures, two filled chests, and an entrance corridor cut through
 * the front wall at z 0. Each later placement replaces what the room loop put there, so the shell
 * must be laid first. One Random seeded from origin supplies every item count, so the same origin
 * always yields the same counts.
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
 * ServerRoomStructure — spawns a Blackwall server room with loot chests.
 */
public class ServerRoomStructure {

    public static void generate(ServerLevel level, BlockPos origin) {
        int w = 9, h = 6, d = 9;
        // Draws are taken in a fixed order across both chests. If the main chest falls back before
        // its two draws, those draws are skipped and the second chest's counts shift.
        Random rng = new Random(origin.m_121878_());

        BlockState obsidian = Blocks.f_50723_.m_49966_();
        BlockState ironBlock = Blocks.f_50734_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockState endRod = Blocks.f_50489_.m_49966_();
        BlockState redstoneLamp = Blocks.f_50261_.m_49966_();

        // Room (fully enclosed, iron floor)
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                for (int z = 0; z < d; z++) {
                    // The floor is checked first, so the bottom edges and corners become iron.
                    // Walls and ceiling take obsidian only above y 0.
                    boolean isFloor = y == 0;
                    boolean isCeiling = y == h - 1;
                    boolean isWall = x == 0 || x == w - 1 || z == 0 || z == d - 1;

                    if (isFloor) {
                        level.m_7731_(origin.m_7918_(x, y, z), ironBlock, 2);
                    } else if (isCeiling || isWall) {
                        level.m_7731_(origin.m_7918_(x, y, z), obsidian, 2);
                    } else {
                        level.m_7731_(origin.m_7918_(x, y, z), air, 2);
                    }
                }
            }
        }

        // Server racks (end rods in two rows)
        for (int z = 2; z < d - 2; z += 2) {
            // With d at 9, the rack loop gives z 2, 4 and 6. Each row therefore holds three
            // columns of three rods, at x 2 and x 6, from y 1 to 3.
            for (int y = 1; y <= 3; y++) {
                level.m_7731_(origin.m_7918_(2, y, z), endRod, 2);
                level.m_7731_(origin.m_7918_(w - 3, y, z), endRod, 2);
            }
        }

        // Ceiling lights
        level.m_7731_(origin.m_7918_(w / 2, h - 2, 2), redstoneLamp, 2);
        // d - 3 is 6 and h - 2 is 4, so the lamps hang one below the ceiling at x 4, at z 2 and z
        // 6.
        level.m_7731_(origin.m_7918_(w / 2, h - 2, d - 3), redstoneLamp, 2);

        // Fixtures set into the ceiling above the lights
        level.m_7731_(origin.m_7918_(w / 2, h - 1, 2),
            Blocks.f_152599_.m_49966_(), 2);
        level.m_7731_(origin.m_7918_(w / 2, h - 1, d - 3),
            Blocks.f_152599_.m_49966_(), 2);

        // Loot chest — endgame reward
        BlockPos chestPos = origin.m_7918_(w / 2, 1, d - 2);
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 2);
        // The slots are filled only if the placed position reports a chest entity; otherwise this
        // chest stays empty.
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            // FAIL-SAFE: If custom items missing, use vanilla items as fallback
            try {
                chest.m_6836_(0, new ItemStack(ModItems.VPN_ITEM.get(), 2));
                chest.m_6836_(1, new ItemStack(ModItems.TOR_ITEM.get(), 2));
                // Slot 2 gets 3 to 5 items and slot 3 gets 8 to 15.
                chest.m_6836_(2, new ItemStack(Items.f_42415_, 3 + rng.nextInt(3)));
                chest.m_6836_(3, new ItemStack(Items.f_42612_, 8 + rng.nextInt(8)));
                chest.m_6836_(4, new ItemStack(Items.f_42437_));
                // Final reward — Freedom Declaration
                chest.m_6836_(5, new ItemStack(ModItems.FREEDOM_DECLARATION.get()));
            } catch (Exception e) {
                // Mod items missing — use vanilla fallback so chest isn't empty
                LoggerFactory.getLogger("jalrinor").warn(
                    "ServerRoom chest fallback used at " + origin + " — mod items missing", e);
                // The fallback writes only slots 0 and 1. Any slots set before the failing call
                // keep their stacks.
                chest.m_6836_(0, new ItemStack(Items.f_42415_, 5));
                chest.m_6836_(1, new ItemStack(Items.f_42437_));
            }
        }

        // Secondary loot chest
        BlockPos chest2Pos = origin.m_7918_(1, 1, 1);
        level.m_7731_(chest2Pos, Blocks.f_50087_.m_49966_(), 2);
        if (level.m_7702_(chest2Pos) instanceof ChestBlockEntity chest2) {
            // The counts run 16 to 31, 4 to 7 and 2 to 3.
            chest2.m_6836_(0, new ItemStack(Items.f_42451_, 16 + rng.nextInt(16)));
            chest2.m_6836_(1, new ItemStack(Items.f_42350_, 4 + rng.nextInt(4)));
            chest2.m_6836_(2, new ItemStack(Items.f_42351_, 2 + rng.nextInt(2)));
            chest2.m_6836_(3, new ItemStack(Items.f_42264_, 2));
        }

        // Entrance corridor (north side)
        for (int z = -3; z <= 0; z++) {
            // The corridor runs z -3..-1 outside the front wall and through it at z 0, two blocks
            // wide (x 3 and 4), with air at y 1-3.
            for (int y = 1; y < 4; y++) {
                // At z 0 this replaces the front wall's obsidian at x 3 and 4, y 1 to 3, opening
                // the room. The corridor's side walls at x 2 and 5 are placed just after.
                level.m_7731_(origin.m_7918_(w / 2, y, z), air, 2);
                level.m_7731_(origin.m_7918_(w / 2 - 1, y, z), air, 2);
            }
            for (int y = 0; y < 4; y++) {
                level.m_7731_(origin.m_7918_(w / 2 - 2, y, z), obsidian, 2);
                level.m_7731_(origin.m_7918_(w / 2 + 1, y, z), obsidian, 2);
            }
            // Floor and ceiling of corridor
            level.m_7731_(origin.m_7918_(w / 2, 0, z), ironBlock, 2);
            level.m_7731_(origin.m_7918_(w / 2 - 1, 0, z), ironBlock, 2);
            level.m_7731_(origin.m_7918_(w / 2, 4, z), obsidian, 2);
            level.m_7731_(origin.m_7918_(w / 2 - 1, 4, z), obsidian, 2);
        }
    }
}
