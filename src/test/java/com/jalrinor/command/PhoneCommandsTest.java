package com.jalrinor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.event.SocialRatingHandler;

import host.Host;

class PhoneCommandsTest {

    private static boolean has(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    @Test
    void phoneMaxInstallsOnceWithItsBonusAndRating() {
        Host host = Host.start();
        host.act("tick 20");
        List<String> seen = host.act("/phone_max");
        assertTrue(has(seen, "Бонус за добровольную установку MAX: +50₽") && has(seen, "MAX установлен!"), seen.toString());
        assertEquals(600, SocialRatingHandler.getRating(host.player));
        assertTrue(has(host.act("/phone_max"), "MAX уже установлен."));
        assertEquals(600, SocialRatingHandler.getRating(host.player));
    }

    @Test
    void hotlineBalanceAndGamesMenuAnswer() {
        Host host = Host.start();
        assertTrue(has(host.act("/phone_hotline"), "Среднее время ожидания: 47 минут"));
        List<String> seen = host.act("/phone_balance");
        assertEquals(List.of("chat: §b📱 Баланс: 100₽", "chat: §b📱 Нарушений: 0/10", "chat: §b📱 Рейтинг: §e Нейтральный §7(500/1000)"), seen);
        assertTrue(has(host.act("/phone_games"), "Сапёр РКН — /phone_minesweeper"));
    }
}
