package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class ToolBanTest {

    /** A fresh world with one tool banned and two of it in slot 2. */
    private static Host bannedToolHeld() throws Exception {
        Host host = Host.start();
        BlockBreakTest.registered(ToolBanHandler.class).triggerBan();
        String tool = RKNSavedData.get(host.server).getBannedTools().iterator().next();
        host.act("give " + tool + " 2");
        host.act("hold 2");
        return host;
    }

    @Test
    void aBannedToolIsConfiscatedAndFinedOncePer100Ticks() throws Exception {
        Host host = bannedToolHeld();
        assertTrue(host.act("use").contains("chat: §c⛔ Запрещённый инструмент конфискован! Штраф 50₽, рейтинг -100, нарушения +2"));
        assertTrue(host.act("break 3 63 3").contains("broken [3, 63, 3]"));
        assertEquals(1, host.player.m_21205_().m_41613_());
        host.act("tick 100");
        host.act("break 4 63 4");
        assertEquals(4, RKNSavedData.get(host.server).getViolations(host.player.m_20148_()));
        assertEquals(300, SocialRatingHandler.getRating(host.player));
    }

    @Test
    void aRunningVpnLetsABannedToolBeUsed() throws Exception {
        Host host = bannedToolHeld();
        host.act("give vpn_item");
        host.act("hold 3");
        host.act("use");
        host.act("hold 2");
        host.act("use");
        assertEquals(2, host.player.m_21205_().m_41613_());
    }
}
