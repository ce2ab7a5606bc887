/*
 * Checks that a signed book left in a chest becomes samizdat 6000 ticks later. It writes and signs
 * the book, puts it in a chest, then reopens the chest before and after the delay by moving the
 * overworld's game time forward.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Host;

class SamizdatTest {

    private static final String FOUND = "chat: §5✨ Вы обнаружили самиздат в сундуке!";

    /**
     * Moves the overworld's game time forward without running those ticks.
     */
    private static void later(Host host, long ticks) {
        host.server.m_129783_().setGameTime(host.server.m_129783_().m_46467_() + ticks);
    }

    @Test
    void aFreedomBookLeftInAChestBecomesSamizdatAfter6000Ticks() {
        Host host = Host.start();
        host.act("give writable_book");
        host.act("hold 2");
        host.act("write Да здравствует свобода");
        host.act("sign Листовка");
        host.act("setblock 2 64 2 chest");
        host.act("useon 2 64 2");
        // The two clicks move the signed book from the player's inventory into the chest.
        host.act("click 56");
        host.act("click 0");
        host.act("esc");
        // At 5990 ticks the book has not changed. Another 6000 ticks (11990 in all) is past the
        // delay, so opening the chest reports the samizdat.
        later(host, 5990);
        assertFalse(host.act("useon 2 64 2").contains(FOUND));
        host.act("esc");
        later(host, 6000);
        assertTrue(host.act("useon 2 64 2").contains(FOUND));
    }
}
