package com.jalrinor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;

/** /quest list, accept, status, submit and /faction; a player of this class's own keeps its quests apart. */
class QuestFactionCommandTest {

    private static boolean has(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    @Test
    void questBoardOffersThreeQuestsToAccept() {
        Host host = Host.start();
        List<String> seen = host.act("/quest list");
        assertTrue(seen.contains("chat: §6§l📋 ДОСКА ЗАДАНИЙ:"));
        assertEquals(3, seen.stream().filter(s -> s.startsWith("chat: §7  /quest accept ")).count(), seen.toString());
    }

    @Test
    void acceptTakesKnownQuestsUpToThreeAndSubmitPaysAGatherQuest() {
        Host host = Host.start();
        host.act("join Quester");
        assertTrue(has(host.act("as Quester /quest status"), "Нет активных заданий."));
        assertTrue(has(host.act("as Quester /quest accept no_such_quest"), "Неизвестное задание: no_such_quest"));
        assertTrue(has(host.act("as Quester /quest accept gather_wood"), "Задание принято: Древесина для бюрократии"));
        assertTrue(has(host.act("as Quester /quest accept gather_wood"), "Это задание уже принято!"));
        host.act("as Quester /quest accept gather_coal");
        host.act("as Quester /quest accept gather_stone");
        assertTrue(has(host.act("as Quester /quest accept gather_iron"), "Максимум 3 активных задания!"));
        assertTrue(has(host.act("as Quester /quest status"), "• gather_wood: 0 прогресс"));
        host.act("as Quester give oak_log 20");
        List<String> seen = host.act("as Quester /quest submit");
        assertTrue(has(seen, "ЗАДАНИЕ ВЫПОЛНЕНО: Древесина для бюрократии") && has(seen, "+25₽ +1 рейтинг"), seen.toString());
        assertTrue(has(host.act("as Quester /balance"), "Баланс: 125₽"));
        assertTrue(!has(host.act("as Quester /quest status"), "gather_wood"));
        host.act("as Quester logout");
    }

    @Test
    void factionShowsEachFactionsStandingAndBar() {
        Host host = Host.start();
        List<String> seen = host.act("/faction");
        assertTrue(seen.contains("chat: §6🏛 Государство: §f0 §7[Нейтрально]"), seen.toString());
        assertEquals(3, seen.stream().filter(s -> s.contains("§7[§8░")).count());
    }
}
