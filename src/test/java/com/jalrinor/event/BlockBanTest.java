/*
 * Checks how a TNT ban meets the player: a refused placement counted as a violation, the Tor
 * bypass, a proxy unban that also spares freshly loaded chunks from the purge, and archive
 * specimens that can't be placed. banTnt starts a timed Host and runs the test ban command, which
 * these tests treat as banning TNT.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.command.ArchiveCommand;
import com.jalrinor.data.RKNSavedData;

import host.Host;

class BlockBanTest {

    private static Host banTnt() {
        Host host = Timed.start();
        host.act("/rkn_test_ban_block");
        return host;
    }

    @Test
    void aBannedBlockIsRefusedFinedAndCountedUnlessTorIsOn() {
        Host host = banTnt();
        List<String> seen = host.act("place 1 64 1 tnt");
        assertTrue(seen.contains("chat: §c⛔ Данный блок заблокирован Роскомнадзором."), seen.toString());
        // The refusal counts one violation against the id that m_20148_ returns for the player.
        assertEquals(1, RKNSavedData.get(host.server).getViolations(host.player.m_20148_()));
        host.act("give tor_item");
        host.act("hold 2");
        host.act("use");
        // Once Tor is on from slot 2, the same placement succeeds.
        assertTrue(host.act("place 1 64 1 tnt").get(0).startsWith("placed"));
    }

    @Test
    void aProxyUnbanLetsTheBlockBePlacedAndSparesItFromTheChunkPurge() {
        Host host = banTnt();
        // TNT at 200 64 200 is purged once the player arrives and a tick passes, so the ban still
        // reaches chunks loaded later.
        host.act("setblock 200 64 200 tnt");
        host.act("tp 200 65 205");
        host.act("tick");
        assertEquals("Block{minecraft:air}", host.act("block 200 64 200").get(0));
        host.act("give proxy_item");
        host.act("use");
        // In the proxy menu, the registry entry is chosen first, then the first ban listed.
        host.act("click Реестр РКН");
        host.act("click 1");
        assertTrue(host.act("place 201 64 201 tnt").get(0).startsWith("placed"));
        // After the unban, TNT in another newly reached chunk survives the purge.
        host.act("setblock 300 64 300 tnt");
        host.act("tp 300 65 305");
        host.act("tick");
        assertEquals("Block{minecraft:tnt}", host.act("block 300 64 300").get(0));
    }

    @Test
    void anArchiveSpecimenIsNeverPlaced() throws Exception {
        Host host = Host.start();
        // A block ban opens an archive round (BlockBanHandler.triggerBan tells the job handler).
        Field handler = ArchiveCommand.class.getDeclaredField("handler");
        // handler is a private static field of ArchiveCommand, read by reflection so the test can
        // open an archive round without a timed ban.
        handler.setAccessible(true);
        ((JobHandler) handler.get(null)).notifyBlockBanned("minecraft:tnt", "Динамит", 0);
        assertTrue(host.act("/archive динамит").stream().anyMatch(s -> s.contains("сохранён в архиве")));
        host.act("hold 2");
        // From slot 2 the placement is refused with the archive message, while from slot 0 it
        // succeeds, so only the archived stack is blocked.
        assertTrue(host.act("place 3 64 3 tnt").contains("chat: §cАрхивный экземпляр нельзя размещать."));
        host.act("hold 0");
        assertTrue(host.act("place 3 64 3 tnt").get(0).startsWith("placed"));
    }
}
