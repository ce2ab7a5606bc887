/*
 * Drives three chat commands through a freshly started Host and checks the chat lines they
 * produce, the player's social rating and how many villagers remain.
 */
package com.jalrinor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.event.SocialRatingHandler;

import host.Host;
import net.minecraft.world.entity.npc.Villager;

/** /denounce, /rkn_konami and /rkn_help. */
class SocialCommandTest {

    /**
     * True when any collected output line contains part as a substring, so the expected text may
     * follow a prefix such as "chat: ".
     */
    private static boolean has(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    /**
     * Counts Villager entities in the player's entity list, skipping any for which m_213877_ is
     * true, so villagers that were sent away but stay listed are not counted.
     */
    private static long villagers(Host host) {
        return host.player.m_9236_().entities().stream().filter(e -> e instanceof Villager && !e.m_213877_()).count();
    }

    /**
     * Eleven villagers in all: ten at 2,64,2 and one far off at 30,64,30. The first denounce
     * removes one of them, leaving 10, and the rating reads 505.
     */
    @Test
    void denounceSendsTheNearestVillagerAwayAndTheTenthClearsTheSettlement() {
        Host host = Host.start();
        assertTrue(has(host.act("/denounce"), "Рядом нет жителей для доноса."));
        for (int i = 0; i < 10; i++) host.act("spawn villager 2 64 2");
        host.act("spawn villager 30 64 30");
        assertTrue(has(host.act("/denounce"), "Донос принят. Гражданин отправлен на перевоспитание. +10₽"));
        assertEquals(505, SocialRatingHandler.getRating(host.player));
        assertEquals(10, villagers(host));
        // After these eight, nine denounces have run and two villagers are left, the far one among
        // them.
        for (int i = 0; i < 8; i++) host.act("/denounce");
        // The tenth denounce clears the whole settlement, so the far villager goes too and the
        // count drops from 2 to 0.
        assertTrue(has(host.act("/denounce"), "Все жители этого поселения отправлены на перевоспитание."));
        assertEquals(0, villagers(host));
    }

    @Test
    void konamiFreesOnceForThirtySeconds() {
        Host host = Host.start();
        host.act("join Ivan"); // typed by a player without this client, so no achievement toast stays queued on it
        assertTrue(has(host.act("as Ivan /rkn_konami"), "Ivan chat: §a§l🕊 СВОБОДА! §7(временная)"));
        // A second use by the same player produces no output at all, which shows the freedom is
        // granted once only.
        assertTrue(host.act("as Ivan /rkn_konami").isEmpty());
        // 600 ticks is 30 seconds at 20 ticks per second, and that is when the freedom is revoked.
        assertTrue(has(host.act("tick 600"), "Свобода аннулирована."));
    }

    @Test
    void helpGivesTheRangesTheCommandsTake() {
        List<String> seen = Host.start().act("/rkn_help");
        // contains on the list matches whole lines, so the colour codes and the "chat: " prefix
        // must match exactly.
        assertTrue(seen.contains("chat: §f /answer <1-2> §7— ответ на допрос/тест"));
        assertTrue(seen.contains("chat: §f /vote <1-3> §7— голосование"));
    }
}
