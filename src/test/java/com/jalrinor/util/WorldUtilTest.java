/*
 * Tests SpawnUtil.findStandY in the overworld and the nether, and ItemUtil.safeGive with room in
 * the inventory and with a full one.
 */
package com.jalrinor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

class WorldUtilTest {

    @Test
    void findStandYUsesTheHeightmapOutsideTheNetherAndScansDownInIt() {
        Host host = Host.start();
        ServerLevel overworld = host.server.m_129783_();
        // With the column empty the answer is 64, whatever the 200 passed; a block at y 80 moves
        // it to 81, the space on top.
        assertEquals(64, SpawnUtil.findStandY(overworld, 200, 10, 10));
        overworld.m_46597_(new BlockPos(10, 80, 10), Blocks.f_50069_.m_49966_());
        assertEquals(81, SpawnUtil.findStandY(overworld, 200, 10, 10));

        ServerLevel nether = host.server.m_129880_(Level.f_46429_);
        // The scan starts 6 above the origin (106 here): a ceiling above that is never seen, and a
        // floor with one free block over it (106, under 108) is passed by.
        for (int y : new int[] {90, 106, 108, 115}) nether.m_46597_(new BlockPos(5, y, 5), Blocks.f_50069_.m_49966_());
        // The first floor with two free blocks over it, at 90, gives 91; 100.9 is taken as 100 for
        // the start at 106.
        assertEquals(91, SpawnUtil.findStandY(nether, 100.9, 5, 5));
    }

    @Test
    void safeGiveDropsAtThePlayerWhenTheInventoryIsFull() {
        Host host = Host.start();
        ItemUtil.safeGive(host.player, new ItemStack(Items.f_42416_, 5));
        // The kit holds slots 0 and 1, so the first free slot is 2.
        assertTrue(host.player.m_150109_().m_8020_(2).m_150930_(Items.f_42416_));

        // All 36 main slots hold full stacks of another item, so the 3 can neither stack nor find
        // a free slot.
        for (int i = 0; i < 36; i++) host.player.m_150109_().m_6836_(i, new ItemStack(Items.f_42415_, 64));
        ItemUtil.safeGive(host.player, new ItemStack(Items.f_42616_, 3));
        List<ItemEntity> drops = host.player.m_9236_().m_45976_(ItemEntity.class, host.player.m_20191_().m_82400_(2));
        assertEquals(1, drops.size());
        ItemEntity drop = drops.get(0);
        assertEquals(3, drop.m_32055_().m_41613_());
        // One entity holds all 3, at the player's m_20186_() plus 0.5, with the player's UUID as
        // thrower.
        assertEquals(host.player.m_20186_() + 0.5, drop.m_20186_());
        assertEquals(host.player.m_20148_(), drop.thrower());
    }
}
