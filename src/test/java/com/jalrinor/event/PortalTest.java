/*
 * Checks the portal rules. The Nether needs a valid foreign visa or a Nether visa. A temporary
 * proxy unban is caught and rolled back at the portal. The End opens only with three seals.
 * Customs on the way back from the Nether fines goods brought from there. Each test runs 100 ticks
 * first and reads the chat lines returned by each teleport.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class PortalTest {

    /**
     * Refusal line for a Nether trip without a usable visa.
     */
    private static final String NO_VISA = "chat: §c⛔ ДОСТУП ЗАПРЕЩЁН: Требуется 'Заграничная виза'";

    /**
     * Runs 100 ticks first so the per-player tick handlers have run before any teleport.
     */
    private static Host started() {
        Host host = Host.start();
        host.act("tick 100");
        return host;
    }

    @Test
    void theNetherNeedsAForeignVisaStillValidOrANetherVisa() {
        Host host = started();
        // The refused trip leaves the balance at 50.
        assertTrue(host.act("tp 0 70 0 nether").contains(NO_VISA));
        assertEquals(50, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
        host.act("give foreign_visa_item");
        host.act("hold 2");
        host.act("use");
        // 36000 ticks after the visa is used, it no longer counts, so the trip is refused again.
        host.server.m_129783_().setGameTime(host.server.m_129783_().m_46467_() + 36000);
        assertTrue(host.act("tp 0 70 0 nether").contains(NO_VISA));
        host.act("give nether_visa");
        assertFalse(host.act("tp 0 70 0 nether").contains("travel refused"));
    }

    @Test
    void aProxyUnbanIsCaughtAtThePortal() {
        Host host = started();
        host.act("op");
        host.act("/rkn_test_ban_block");
        host.act("give foreign_visa_item");
        host.act("give proxy_item");
        host.act("give vpn_item 2");
        host.act("use");
        host.act("click Реестр РКН");
        host.act("click 1");
        List<String> seen = host.act("tp 0 70 0 nether");
        assertTrue(seen.contains("chat: §c   • Заграничная виза изъята") && seen.contains("chat: §c   • VPN конфискован (×2)"), seen.toString());
        assertTrue(RKNSavedData.get(host.server).isBlockBanned("minecraft:tnt") && RKNSavedData.get(host.server).getTemporaryUnbans().isEmpty());
        assertTrue(host.act("tp 0 70 0 nether").contains("travel refused"));
    }

    @Test
    void theEndOpensWithTheThreeSealsOnly() {
        Host host = started();
        // Without seals the trip lists each missing seal and gives a book on how to unseal the
        // portal.
        List<String> seen = host.act("tp 0 70 0 end");
        assertTrue(seen.contains("chat: §c✗ Печать Нижнего мира") && seen.contains("chat: §e§l📖 Вам выдана книга «Как распечатать портал»"), seen.toString());
        host.act("give seal_overworld");
        host.act("give seal_nether");
        host.act("give seal_court 2");
        host.act("tick 100");
        seen = host.act("tp 0 70 0 end");
        assertTrue(seen.contains("chat: §d§l✦ СВОБОДНЫЙ ИНТЕРНЕТ ✦"), seen.toString());
        assertTrue(host.player.getPersistentData().m_128471_("jalrinor_freedom_zone"));
        // Two court seals were given and one was used, so slot 5 holds the one left.
        assertEquals("1 seal_court", host.player.m_150109_().m_8020_(5).toString());
        host.act("tp 0 70 0 overworld");
        assertFalse(host.player.getPersistentData().m_128471_("jalrinor_in_end"));
    }

    @Test
    void customsOnTheWayBackFineNetherGoods() {
        Host host = started();
        host.act("give nether_visa");
        host.act("give blaze_rod 3");
        List<String> seen = List.of();
        // Whether customs finds contraband is random, so the round trip repeats up to 50 times
        // until the fine line appears. Each return must still pass through customs.
        for (int i = 0; i < 50 && !seen.contains("chat: §c Штраф: 15₽. +1 нарушение."); i++) {
            host.act("tp 0 70 0 nether");
            seen = host.act("tp 0 70 0 overworld");
            assertTrue(seen.contains("chat: §e🛃 ТАМОЖЕННЫЙ КОНТРОЛЬ"));
        }
        assertTrue(seen.contains("chat: §c⚠ Обнаружена контрабанда: Огненные стержни"), seen.toString());
    }
}
