/*
 * Builds one walled room of fixed size at a given origin by writing block states cell by cell,
 * then adds furniture, a wall sign, two loot chests and one spawned entity. Later sections
 * overwrite cells set by earlier ones, so the order of the numbered steps decides the final
 * layout. Loot counts come from a random source seeded from the origin, so the same origin gives
 * the same counts. The sign and the spawn each sit in their own try block, so a failure there is
 * logged and the rest still runs.
 */
package com.jalrinor.worldgen;

import com.jalrinor.entity.KommandantEntity;
import com.jalrinor.init.ModEntities;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.LoggerFactory;

public class VoenkomatStructure {

    /**
     * Origin is the inner floor level at the front-left corner: blocks go to x 0 to 10, y -1 to 6
     * and z 0 to 8 relative to it, plus the sign at z -1.
     */
    public static void generate(ServerLevel level, BlockPos origin) {
        // Every position below is derived from these; with 11, 7 and 9 the roof is at y 6 and the
        // door column at x 5.
        int w = 11, h = 7, d = 9;
        // The five nextInt draws in section 8 are taken in a fixed order, so reordering them
        // changes the loot for every origin.
        Random rng = new Random(origin.m_121878_());

        BlockState cobblestone  = Blocks.f_50734_.m_49966_();
        BlockState stoneBrick   = Blocks.f_50735_.m_49966_();
        BlockState darkOakPlanks= Blocks.f_152559_.m_49966_();
        BlockState air          = Blocks.f_50016_.m_49966_();
        BlockState glassPanes   = Blocks.f_50185_.m_49966_();
        BlockState ironBars     = Blocks.f_50183_.m_49966_();
        BlockState redstoneLamp = Blocks.f_50261_.m_49966_();
        BlockState redWool      = Blocks.f_50108_.m_49966_();
        BlockState stoneSlab    = Blocks.f_50404_.m_49966_();

        // 1. Floor
        for (int x = 0; x < w; x++)
            for (int z = 0; z < d; z++)
                level.m_7731_(origin.m_7918_(x, -1, z), stoneBrick, 2);

        // Inner floor at y 0; the wall loop skips interior cells at y 0, so these planks survive
        // it.
        for (int x = 1; x < w - 1; x++)
            for (int z = 1; z < d - 1; z++)
                level.m_7731_(origin.m_7918_(x, 0, z), darkOakPlanks, 2);

        // 2. Walls, roof, air
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int z = 0; z < d; z++) {
                    boolean isWall = x == 0 || x == w-1 || z == 0 || z == d-1;
                    boolean isRoof = y == h - 1;
                    // The roof test comes first, so the top layer is slab across the whole
                    // footprint, walls included.
                    if (isRoof) {
                        level.m_7731_(origin.m_7918_(x, y, z), stoneSlab, 2);
                    } else if (isWall) {
                        // Rows 0 to 3 form the lower wall with its openings; rows 4 and 5 are
                        // plain stone brick.
                        if (y < 4) {
                            // Side walls at x 0 and 10 get bars only at z 2 to 6 in rows 2 and 3,
                            // so each corner and the cell beside it stay solid.
                            if (y >= 2 && y <= 3 && (x == 0 || x == w-1) && z > 1 && z < d-2)
                                level.m_7731_(origin.m_7918_(x, y, z), ironBars, 2);
                            else if (y >= 2 && y <= 3 && (z == 0 || z == d-1) && x > 1 && x < w-2
                                     && !(z == 0 && x == w/2)) {
                                // Front and back get glass at x 2 to 8, but not at x 5 on the
                                // front, so the door column stays solid in rows 2 and 3; row 3
                                // there later backs the wall sign.
                                level.m_7731_(origin.m_7918_(x, y, z), glassPanes, 2);
                            } else {
                                level.m_7731_(origin.m_7918_(x, y, z), cobblestone, 2);
                            }
                        } else {
                            level.m_7731_(origin.m_7918_(x, y, z), stoneBrick, 2);
                        }
                    } else {
                        // Interior cells are cleared from y 1 up to the roof; y 0 is left out so
                        // the plank floor remains.
                        if (y > 0) level.m_7731_(origin.m_7918_(x, y, z), air, 2);
                    }
                }
            }
        }

        // 3. Door (center of the front wall, 2 blocks tall)
        int doorX = w / 2;
        level.m_7731_(origin.m_7918_(doorX, 0, 0), air, 2);
        level.m_7731_(origin.m_7918_(doorX, 1, 0), air, 2);

        // These cells beside the doorway and the lintel at y 2 were cobblestone from the wall loop
        // and are rewritten as stone brick.
        level.m_7731_(origin.m_7918_(doorX-1, 0, 0), stoneBrick, 2);
        level.m_7731_(origin.m_7918_(doorX+1, 0, 0), stoneBrick, 2);
        level.m_7731_(origin.m_7918_(doorX, 2, 0), stoneBrick, 2);

        // Red carpet inside
        for (int z = 1; z < d - 1; z++) {
            // Wool runs from z 1 to 7 at x 5, but later steps overwrite z 1 with air, z 5 with the
            // desk and z 7 with the lectern, leaving wool at z 2 to 4 and z 6.
            level.m_7731_(origin.m_7918_(doorX, 0, z), redWool, 2);
        }
        // The floor is a block above the doorway: the cell just inside stays open, so one walks
        // in under the lintel and climbs onto the carpet with the room's height overhead.
        level.m_7731_(origin.m_7918_(doorX, 0, 1), air, 2);

        // 4. Reception desk
        int deskZ = d / 2 + 1;
        BlockState stairsNorth = Blocks.f_50086_.m_49966_()
                .m_61124_(StairBlock.f_56841_, Direction.NORTH);
        for (int x = 3; x < w - 3; x++) {
            level.m_7731_(origin.m_7918_(x, 0, deskZ), stairsNorth, 2);
        }
        for (int x = 3; x < w - 3; x++) {
            level.m_7731_(origin.m_7918_(x, 1, deskZ), Blocks.f_50398_.m_49966_(), 2);
        }
        // Chairs
        BlockState chairSouth = Blocks.f_50086_.m_49966_()
                .m_61124_(StairBlock.f_56841_, Direction.SOUTH);
        // Chairs sit at (4, 0, 3) and (6, 0, 3), two rows nearer the door than the desk.
        level.m_7731_(origin.m_7918_(4, 0, deskZ - 2), chairSouth, 2);
        level.m_7731_(origin.m_7918_(w - 5, 0, deskZ - 2), chairSouth, 2);

        // 5. Decree lectern at center back
        int lecternX = w / 2;
        int lecternZ = d - 2;
        level.m_7731_(origin.m_7918_(lecternX, 0, lecternZ), Blocks.f_50624_.m_49966_(), 2);
        // Replaces the floor block directly under the lectern at (5, -1, 7).
        level.m_7731_(origin.m_7918_(lecternX, -1, lecternZ), Blocks.f_50729_.m_49966_(), 2);

        // 6. Lighting — redstone lamps
        level.m_7731_(origin.m_7918_(2, h - 2, 2), redstoneLamp, 2);
        level.m_7731_(origin.m_7918_(w - 3, h - 2, 2), redstoneLamp, 2);
        level.m_7731_(origin.m_7918_(2, h - 2, d - 3), redstoneLamp, 2);
        level.m_7731_(origin.m_7918_(w - 3, h - 2, d - 3), redstoneLamp, 2);

        // 7. Wall sign — "Военкомат"
        try {
            // The sign goes outside the front wall at (5, 3, -1), against the solid door-column
            // block at (5, 3, 0).
            BlockPos signPos = origin.m_7918_(doorX, 3, -1);
            BlockState wallSign = Blocks.f_50158_.m_49966_()
                    .m_61124_(WallSignBlock.f_58064_, Direction.NORTH);
            level.m_7731_(signPos, wallSign, 2);
            if (level.m_7702_(signPos) instanceof SignBlockEntity sign) {
                SignText frontText = sign.m_277142_();
                frontText = frontText.m_276913_(0, Component.m_237113_(""));
                frontText = frontText.m_276913_(1, Component.m_237113_("Военкомат"));
                frontText = frontText.m_276913_(2, Component.m_237113_(""));
                frontText = frontText.m_276913_(3, Component.m_237113_(""));
                sign.m_276956_(frontText, true);
                sign.m_6596_();
            }
        } catch (Exception e) {
            LoggerFactory.getLogger("jalrinor").warn("Voenkomat sign creation failed at " + origin, e);
        }

        // 8. Chests with loot
        BlockPos chestPos = origin.m_7918_(1, 0, 1);
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 2);
        // Contents are written only if a chest block entity is found at the position; otherwise
        // the chest stays empty.
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            // nextInt(n) yields 0 to n - 1, so slot 0 gets 8 to 15 items, slot 1 gets 3 to 6, slot
            // 2 gets 4 to 9 and slot 3 exactly one.
            chest.m_6836_(0, new ItemStack(Items.f_42516_, 8 + rng.nextInt(8)));
            chest.m_6836_(1, new ItemStack(Items.f_42517_, 3 + rng.nextInt(4)));
            chest.m_6836_(2, new ItemStack(Items.f_42516_, 4 + rng.nextInt(6)));
            chest.m_6836_(3, new ItemStack(Items.f_42614_, 1));
        }
        BlockPos secondChestPos = origin.m_7918_(w - 2, 0, 1);
        level.m_7731_(secondChestPos, Blocks.f_50087_.m_49966_(), 2);
        if (level.m_7702_(secondChestPos) instanceof ChestBlockEntity secondChest) {
            // The second chest, at (9, 0, 1), gets 5 to 9 and 2 to 4 items.
            secondChest.m_6836_(0, new ItemStack(Items.f_42516_, 5 + rng.nextInt(5)));
            secondChest.m_6836_(1, new ItemStack(Items.f_42517_, 2 + rng.nextInt(3)));
        }

        // 9. Back row barrier, two blocks high, leaving the lectern free
        for (int x = 1; x < w - 1; x++) {
            // The row at z 7 covers x 1 to 9 except x 5, replacing planks at y 0 and air at y 1,
            // so only the lectern cell stays open.
            if (x != lecternX) {
                level.m_7731_(origin.m_7918_(x, 0, d - 2), Blocks.f_244299_.m_49966_(), 2);
                level.m_7731_(origin.m_7918_(x, 1, d - 2), Blocks.f_244299_.m_49966_(), 2);
            }
        }

        // 10. Spawn Kommandant at decree lectern
        try {
            KommandantEntity kommandant = ModEntities.KOMMANDANT.get().m_20615_(level);
            if (kommandant != null) {
                // The entity is centred one block in front of the lectern, toward the door, on the
                // carpet: x 5.5, y 1, z 6.5 relative to origin.
                kommandant.m_7678_(
                    origin.m_123341_() + lecternX + 0.5,
                    origin.m_123342_() + 1.0,
                    origin.m_123343_() + lecternZ - 1 + 0.5,
                    180f, 0f
                );
                kommandant.m_6518_(level, level.m_6436_(origin),
                        MobSpawnType.STRUCTURE, null, null);
                level.m_7967_(kommandant);
            } else {
                LoggerFactory.getLogger("jalrinor").warn("Voenkomat: Kommandant entity creation returned null at " + origin);
            }
        } catch (Exception e) {
            // By this point the building, sign and chests are already placed, so catching here
            // only drops the entity.
            LoggerFactory.getLogger("jalrinor").warn("Voenkomat: Kommandant spawn failed at " + origin + " — Overworld seal progression will be blocked here", e);
        }
    }
}
