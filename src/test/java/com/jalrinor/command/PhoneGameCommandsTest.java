package com.jalrinor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class PhoneGameCommandsTest {

    private static boolean has(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    private static int money(Host host) {
        return RKNSavedData.get(host.server).getMoney(host.player.m_20148_());
    }

    @Test
    void flappyPaysFifteenAfterTenPipesAndCrashesBesideTheGap() {
        Host host = Host.start();
        assertTrue(has(host.act("/jump"), "Игра не запущена."));
        boolean won = false, crashed = false;
        while (!won || !crashed) {
            assertTrue(has(host.act("/phone_flappy"), "FLAPPY MAX — Пролети через 10 труб!"));
            for (int i = 1; i <= 10; i++) {
                int before = money(host);
                List<String> seen = host.act("/jump");
                if (has(seen, "MAX разбился! Игра окончена. Пройдено: " + (i - 1) + "/10")) {
                    // Five pipes or more pay one rouble each.
                    assertEquals(before + (i > 5 ? i - 1 : 0), money(host));
                    crashed = true;
                    break;
                }
                if (i < 10) {
                    assertTrue(has(seen, "Труба " + i + "/10 пройдена!"));
                } else {
                    assertTrue(has(seen, "Все 10 труб пройдены! +15₽!"));
                    assertEquals(before + 15, money(host));
                    won = true;
                }
            }
        }
    }

    @Test
    void crosswordTakesCyrillicAnswersAndPaysTenAtTheEnd() {
        Host host = Host.start();
        assertTrue(has(host.act("/phone_crossword"), "1. Лучший мессенджер, 3 буквы"));
        assertTrue(has(host.act("/crossword max"), "✔ Верно!"));
        assertTrue(has(host.act("/crossword ркн"), "✔ Верно!"));
        assertTrue(has(host.act("/crossword нет"), "Неверно. Правильный ответ: ДА"));
        host.act("/crossword ГОСТ");
        assertTrue(has(host.act("/crossword БЛОК"), "Кроссворд завершён! +10₽"));
        assertTrue(has(host.act("/crossword БЛОК"), "Кроссворд не запущен."));
        assertEquals(110, money(host));
    }

    @Test
    void minesweeperCostsTenForAMineAndPaysTwentyForAClearedField() {
        Host host = Host.start();
        assertTrue(has(host.act("/mine A1"), "Сапёр не запущен."));
        host.act("/phone_minesweeper");
        assertTrue(has(host.act("/mine D4"), "Неверная клетка. Используйте A1-C3."));
        boolean won = false, lost = false;
        while (!won) {
            for (String cell : List.of("A1", "A2", "A3", "B1", "B2", "B3", "C1", "C2", "C3")) {
                int before = money(host);
                List<String> seen = host.act("/mine " + cell);
                if (has(seen, "Обнаружен VPN! -10₽")) {
                    assertEquals(Math.max(0, before - 10), money(host));
                    lost = true;
                    break;
                }
                if (has(seen, "Все мины обнаружены! +20₽!")) {
                    assertEquals(before + 20, money(host));
                    won = true;
                    break;
                }
            }
            if (!won) host.act("/phone_minesweeper");
        }
        assertTrue(lost || won);
    }
}
