/*
 * Builds a 9 by 9 altar arena at origin: it clears air, lays a layered round floor one block below
 * origin, then places an altar pair at the centre, four fence posts with lanterns, four obsidian
 * pillars with chains, and a carpet line through the middle. The floor rings are laid one after
 * another over the same layer, so each later ring or border replaces what an earlier one put in
 * the cells they share.
 */
package com.jalrinor.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class RKNAltarStructure
{
    
    public static void generate(ServerLevel level, BlockPos origin) {
        int w = 9, h = 6, d = 9;
 
        BlockState deepslate     = Blocks.f_152555_.m_49966_();
        BlockState obsidian      = Blocks.f_50723_.m_49966_();
        BlockState blackstone    = Blocks.f_50734_.m_49966_();
        BlockState chain         = Blocks.f_50184_.m_49966_();
        BlockState soulLantern   = Blocks.f_50682_.m_49966_();
        BlockState darkOakFence  = Blocks.f_50483_.m_49966_();
        BlockState redWool       = Blocks.f_50108_.m_49966_();
        BlockState air           = Blocks.f_50016_.m_49966_();
 
        // With w and d both 9, cx and cz are 4, and every ring below is measured from cell (4,4).
        int cx = w / 2, cz = d / 2; // center of arena
 
        // ── Clear terrain ─────────────────────────────────────────────────────
        for (int y = 0; y < h + 2; y++) {
            for (int x = 0; x < w; x++) {
                for (int z = 0; z < d; z++) {
                    level.m_7731_(origin.m_7918_(x, y, z), air, 2);
                }
            }
        }
 
        // ── Circular arena floor (radius ~3.5) ────────────────────────────────
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < d; z++) {
                int dx = x - cx, dz = z - cz;
                double dist = Math.sqrt(dx*dx + dz*dz);
                // The disc takes cells within 3.5 of the centre: offset (3,1) at about 3.16 is in,
                // while (3,2) at about 3.61 is out.
                if (dist <= 3.5) {
                    level.m_7731_(origin.m_7918_(x, -1, z), deepslate, 2);
                    level.m_7731_(origin.m_7918_(x,  0, z), air, 2); // walkable floor
                }
            }
        }
 
        // ── Outer floor ring (radius 3-4) ─────────────────────────────────────
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < d; z++) {
                int dx = x - cx, dz = z - cz;
                double dist = Math.sqrt(dx*dx + dz*dz);
                // This ring overwrites disc cells between 3.0 and 3.5, such as (3,1), and adds
                // cells out to 4.0, such as (3,2) and (4,0).
                if (dist > 3.0 && dist <= 4.0) {
                    level.m_7731_(origin.m_7918_(x, -1, z), blackstone, 2);
                }
            }
        }
 
        // ── Central altar ─────────────────────────────────────────────────────
        level.m_7731_(origin.m_7918_(cx, 0, cz), Blocks.f_50729_.m_49966_(), 2);
        // Second altar block beside it
        level.m_7731_(origin.m_7918_(cx+1, 0, cz), Blocks.f_50201_.m_49966_(), 2);
 
        // ── Four cardinal fence posts with soul lanterns ──────────────────────
        int[][] cardinals = {{cx, cz-3}, {cx, cz+3}, {cx-3, cz}, {cx+3, cz}};
        for (int[] cardinal : cardinals) {
            level.m_7731_(origin.m_7918_(cardinal[0], 0, cardinal[1]), darkOakFence, 2);
            level.m_7731_(origin.m_7918_(cardinal[0], 1, cardinal[1]), soulLantern, 2);
        }
 
        // ── Four quadrant pillars ────────────────────────────────────────────
        int[][] pillars = {{1,1}, {1,d-2}, {w-2,1}, {w-2,d-2}};
        for (int[] p : pillars) {
            for (int y = 0; y < 3; y++) {
                level.m_7731_(origin.m_7918_(p[0], y, p[1]), obsidian, 2);
            }
            // Chain hanging from pillar top
            level.m_7731_(origin.m_7918_(p[0], 3, p[1]), chain, 2);
            level.m_7731_(origin.m_7918_(p[0], 4, p[1]), chain, 2);
        }
 
        // ── Carpet path along center x, up to the altar ──
        for (int z = 0; z < cz; z++) {
            level.m_7731_(origin.m_7918_(cx, 0, z), redWool, 2);
        }
        // ...and continuing on the far side of the altar
        for (int z = cz+1; z < d; z++) {
            level.m_7731_(origin.m_7918_(cx, 0, z), redWool, 2);
        }
 
        // ── Inner floor ring (radius 1-2) ─────────────────────────────────────
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < d; z++) {
                int dx = x - cx, dz = z - cz;
                double dist = Math.sqrt(dx*dx + dz*dz);
                // Only eight cells pass this test, such as (1,1) at about 1.41 and (2,0) at 2.0,
                // while (2,1) at about 2.24 falls outside.
                if (dist > 1.0 && dist <= 2.0) {
                    level.m_7731_(origin.m_7918_(x, -1, z),
                        Blocks.f_152589_.m_49966_(), 2);
                }
            }
        }
 
        // ── Floor border along the outer edge ─────────────────────────────────
        for (int x = 0; x < w; x++) {
            level.m_7731_(origin.m_7918_(x, -1,  0), Blocks.f_152559_.m_49966_(), 2);
            level.m_7731_(origin.m_7918_(x, -1, d-1), Blocks.f_152559_.m_49966_(), 2);
        }
        for (int z = 0; z < d; z++) {
            level.m_7731_(origin.m_7918_(0, -1, z), Blocks.f_152559_.m_49966_(), 2);
            level.m_7731_(origin.m_7918_(w-1, -1, z), Blocks.f_152559_.m_49966_(), 2);
        }
    }
}
