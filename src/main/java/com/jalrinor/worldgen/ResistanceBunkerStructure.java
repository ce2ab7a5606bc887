package com.jalrinor.worldgen;

import com.jalrinor.init.ModItems;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * ResistanceBunkerStructure — spawns a small underground bunker used by resistance.
 * Deepslate walls, hidden ladder entrance, loot chest with VPN items.
 */
public class ResistanceBunkerStructure {

    public static void generate(ServerLevel level, BlockPos origin) {
        int w = 7, h = 5, d = 7;
        Random rng = new Random(origin.m_121878_());
        BlockState deepslate = Blocks.f_152589_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockState lantern = Blocks.f_50682_.m_49966_();

        // Room — fully enclosed
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                for (int z = 0; z < d; z++) {
                    // The shell includes the floor y 0 and ceiling y 4, leaving a 5x3x5 air room
                    // inside.
                    boolean isShell = x == 0 || x == w - 1 || y == 0 || y == h - 1 || z == 0 || z == d - 1;
                    level.m_7731_(origin.m_7918_(x, y, z), isShell ? deepslate : air, 2);
                }
            }
        }

        // Hidden entrance tunnel (ladder shaft → surface)
        for (int y = h - 1; y < 60; y++) {
            // Offsets y 4..59 above origin, from the ceiling row up, in column x 3, z 0, the
            // front-wall plane, over the opening below. Placement stops at the first position that
            // passes the check. If none passes, it ends after y 59.
            BlockPos shaftPos = origin.m_7918_(w / 2, y, 0);
            if (level.m_8055_(shaftPos).m_60795_()) break; // reached surface
            level.m_7731_(shaftPos, Blocks.f_50155_.m_49966_(), 2); // ladder
        }
        // Tunnel opening in wall: the ladder runs on down to the floor, against the earth behind
        // the wall, so it is climbed from the room
        BlockState ladder = Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.SOUTH);
        level.m_7731_(origin.m_7918_(w / 2, 1, 0), ladder, 2);
        level.m_7731_(origin.m_7918_(w / 2, 2, 0), ladder, 2);
        level.m_7731_(origin.m_7918_(w / 2, 3, 0), ladder, 2);

        // Lighting
        level.m_7731_(origin.m_7918_(1, h - 2, 1), lantern, 2);
        // Lanterns go at (1,3,1) and (5,3,5), one below the ceiling in opposite corners.
        level.m_7731_(origin.m_7918_(w - 2, h - 2, d - 2), lantern, 2);

        // Furniture — crafting table + workstation
        level.m_7731_(origin.m_7918_(1, 1, d - 2),
            Blocks.f_50091_.m_49966_(), 2); // crafting table
        level.m_7731_(origin.m_7918_(2, 1, d - 2),
            Blocks.f_50255_.m_49966_(), 2);

        // Loot chest — VPN items, supplies
        BlockPos chestPos = origin.m_7918_(w - 2, 1, d - 2);
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 2);
        // If either mod item throws, slots 2-4 are never written. The fallback overwrites slots
        // 0-1, replacing any mod item already put in slot 0.
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            try {
                chest.m_6836_(0, new ItemStack(ModItems.VPN_ITEM.get()));
                chest.m_6836_(1, new ItemStack(ModItems.TOR_ITEM.get()));
                chest.m_6836_(2, new ItemStack(Items.f_42436_, 2));
                chest.m_6836_(3, new ItemStack(Items.f_42383_));
                // This draw happens only when both mod items load, so it shifts the barrel counts
                // drawn after it for the same seed.
                chest.m_6836_(4, new ItemStack(Items.f_42584_, 2 + rng.nextInt(3)));
            } catch (Exception ignored) {
                chest.m_6836_(0, new ItemStack(Items.f_42436_, 3));
                chest.m_6836_(1, new ItemStack(Items.f_42383_));
            }
        }

        // Barrel with supplies
        BlockPos barrelPos = origin.m_7918_(w - 2, 1, 1);
        level.m_7731_(barrelPos, Blocks.f_50618_.m_49966_(), 2);
        if (level.m_7702_(barrelPos) instanceof BarrelBlockEntity barrel) {
            // Counts are 8..15 and 4..7.
            barrel.m_6836_(0, new ItemStack(Items.f_42406_, 8 + rng.nextInt(8)));
            barrel.m_6836_(1, new ItemStack(Items.f_42580_, 4 + rng.nextInt(4)));
        }

        // Resistance signal block
        level.m_7731_(origin.m_7918_(w / 2, 3, d - 2),
            Blocks.f_50428_.m_49966_(), 2);
    }
}
