/*
 * Tests for RKNSavedData on a world started by Host. One test fills every kind of stored field and
 * reads it back through save and load. The other checks the money rules and when timed entries
 * expire.
 */
package com.jalrinor.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

class RKNSavedDataTest {

    @Test
    void saveAndLoadGiveBackWhatWasWritten() {
        RKNSavedData data = RKNSavedData.get(Host.start().server);
        UUID rich = UUID.randomUUID(), broke = UUID.randomUUID();
        data.setMoney(rich, 250);
        // Adding -40 to a player with no balance is expected to read 0 after the reload, since
        // money stops at zero.
        data.addMoney(broke, -40);
        data.addViolation(rich, 3);
        data.setHasMax(rich, true);
        data.banBlock("minecraft:stone");
        data.banTool("minecraft:iron_pickaxe");
        data.addTemporaryUnban("minecraft:dirt", 1200);
        data.banRecipe("minecraft:bread", 5000);
        data.addTowerPosition(new BlockPos(1, 64, -2));
        data.addForbiddenZone(new BlockPos(-100, 70, 300));
        data.setNewGamePlus(true);
        data.setInflationRate(1.25);
        data.markPlayerInitialized(rich);

        // m_7176_ writes into an empty CompoundTag and load builds a new object from it, so each
        // assertion below checks that a field survives both directions.
        RKNSavedData back = RKNSavedData.load(data.m_7176_(new CompoundTag()));

        assertEquals(250, back.getMoney(rich));
        assertEquals(0, back.getMoney(broke));
        assertEquals(3, back.getViolations(rich));
        assertTrue(back.hasMax(rich));
        assertFalse(back.hasMax(broke));
        assertEquals(Set.of("minecraft:stone"), back.getBannedBlocks());
        assertEquals(Set.of("minecraft:iron_pickaxe"), back.getBannedTools());
        assertEquals(1200L, back.getTemporaryUnbans().get("minecraft:dirt"));
        assertEquals(5000L, back.getBannedRecipes().get("minecraft:bread"));
        assertEquals(Set.of(new BlockPos(1, 64, -2)), back.getTowerPositions());
        assertEquals(List.of(new BlockPos(-100, 70, 300)), back.getForbiddenZoneCenters());
        assertTrue(back.isNewGamePlus());
        assertEquals(1.25, back.getInflationRate());
        assertTrue(back.isPlayerInitialized(rich));
    }

    @Test
    void moneyNeverGoesBelowZeroAndExpiredEntriesLeave() {
        RKNSavedData data = RKNSavedData.get(Host.start().server);
        UUID p = UUID.randomUUID();
        data.setMoney(p, 50);
        // A spend of 60 against 50 fails and takes nothing; only a spend the balance covers goes
        // through.
        assertFalse(data.spendMoney(p, 60));
        assertEquals(50, data.getMoney(p));
        assertTrue(data.spendMoney(p, 30));
        assertEquals(20, data.getMoney(p));
        // 20 plus Integer.MAX_VALUE stops at Integer.MAX_VALUE instead of wrapping to a negative
        // int.
        data.addMoney(p, Integer.MAX_VALUE);
        assertEquals(Integer.MAX_VALUE, data.getMoney(p));

        data.addTemporaryUnban("minecraft:sand", 100);
        data.banRecipe("minecraft:cake", 100);
        // An entry stored with 100 is kept at 99 and removed at 100, so removal includes the
        // stored time itself; each call returns the ids it removed.
        assertEquals(List.of(), data.removeExpiredUnbans(99));
        assertEquals(List.of("minecraft:sand"), data.removeExpiredUnbans(100));
        assertEquals(List.of("minecraft:cake"), data.removeExpiredRecipes(100));
        assertFalse(data.isRecipeBanned("minecraft:cake"));
    }
}
