package com.jalrinor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;

class ExchangeCommandTest {

    private static boolean has(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    @Test
    void ratesShowEachResourceAtBasePriceInANewWorld() {
        Host host = Host.start();
        List<String> seen = host.act("/exchange rates");
        assertTrue(seen.contains("chat: §6=== БИРЖА РЕСУРСОВ ==="));
        assertTrue(seen.contains("chat:   §7= §fАлмаз§7: §a50₽ §8(x1.00)"), seen.toString());
        assertEquals(seen.subList(seen.size() - 7, seen.size()), host.act("/exchange"));
    }

    @Test
    void buyTakesTheNameTheRatesShowOrTheConstant() {
        Host host = Host.start();
        assertTrue(has(host.act("/exchange buy \"Железо\" 2"), "Куплено: Железо x2 за 10₽"));
        assertTrue(has(host.act("/exchange buy copper 3"), "Куплено: Медь x3 за 9₽"));
        assertTrue(has(host.act("/exchange buy PLATINUM 1"), "Неизвестный ресурс: PLATINUM"));
        assertTrue(has(host.act("/exchange buy DIAMOND 2"), "Недостаточно средств! Нужно: 100₽"));
        assertTrue(has(host.act("/exchange buy IRON 65"), "Integer must not be more than 64"));
        assertTrue(has(host.act("/balance"), "Баланс: 81₽"));
    }

    @Test
    void sellPaysSeventyPercentTruncated() {
        Host host = Host.start();
        host.act("give diamond 3");
        host.act("give copper_ingot 1");
        assertTrue(has(host.act("/exchange sell 'алмаз' 3"), "Продано: Алмаз x3 за 105₽"));
        assertTrue(has(host.act("/exchange sell COPPER 1"), "Продано: Медь x1 за 2₽"));
        assertTrue(has(host.act("/exchange sell GOLD 1"), "Недостаточно ресурсов! У вас: 0"));
        assertTrue(has(host.act("/balance"), "Баланс: 207₽"));
    }
}
