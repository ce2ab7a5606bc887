/*
 * Checks the denunciation form that the phone's button opens. It needs both a name and a category
 * before it sends, and a sent report rewards the sender and adds a violation to the named player.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class DenounceScreenTest {

    @Test
    void thePhoneOpensTheFormWhichWantsANameAndACategory() {
        Host host = Host.start();
        host.act("use");
        assertTrue(host.act("click Донос").contains("screen: DenounceScreen"));
        assertTrue(host.act("screen").contains("  📱 Отсутствие MAX  @100,78"));
        host.act("type Steve");
        // With only a name typed, sending returns nothing and the form stays open.
        assertEquals(List.of(), host.act("click ОТПРАВИТЬ"));
        assertInstanceOf(DenounceScreen.class, host.mc.f_91080_);
    }

    @Test
    void aDenunciationForNoMaxReachesThePlayerNamed() {
        Host host = Host.start();
        // Logging out clears a denunciation cooldown an earlier world left for this player.
        host.act("logout");
        host.act("login");
        host.act("join Steve");
        host.act("use");
        host.act("click Донос");
        host.act("type Steve");
        // The point 120 83 falls on the no-MAX category row drawn at 100,78.
        host.act("click 120 83");
        List<String> seen = host.act("click ОТПРАВИТЬ");
        assertTrue(seen.containsAll(List.of("chat: §a📋 Донос на Steve принят. Социальный рейтинг +10.",
                "Steve chat: §c⚠ На вас подан донос! Нарушение +1.")), seen.toString());
        // The violation lands on the joined Steve's record, which is found through the server's
        // player list.
        assertEquals(1, RKNSavedData.get(host.server).getViolations(host.server.m_6846_().m_11255_("Steve").m_20148_()));
    }
}
