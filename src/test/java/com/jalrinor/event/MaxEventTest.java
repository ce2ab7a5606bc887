/*
 * Checks MAX. For each of the seven timed MAX events it forces which type is rolled and checks the
 * reward for MAX users and the penalty for everyone else. It also pushes the no-MAX tick counter
 * across stage boundaries to watch restrictions rise, MAX get forced and the stage-six multipliers
 * apply. Timed seeds the handler's random source and makes the scheduler's maxEvent countdown fall
 * due on the next tick.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

/** The seven MAX events and the stages of life without MAX. */
class MaxEventTest {

    /**
     * One row per event type 1 to 7. Column 0 is the line for a player without MAX and column 1
     * for a player with it. Lines are matched by prefix, so row 3's success line stops before the
     * version number.
     */
    private static final String[][] OUTCOMES = {
        {"§c⛔ Не обнаружена регистрация в MAX. Штраф: 20₽", "§a✅ Регистрация подтверждена. Вы — образцовый пользователь. +10₽"},
        {"§c⚠ Вы пропустили важное государственное уведомление. +1 нарушение.", "§a📨 Уведомление: Поздравляем! Вы выиграли государственную лотерею. +25₽"},
        {"§c⛔ Обновление невозможно: MAX не установлен. Slowness I на 30 сек.", "§a✅ MAX обновлён до версии "},
        {"§c⛔ Неявка на голосование! Штраф: 15₽.", "§a🗳 Ваш голос учтён. Спасибо за активную гражданскую позицию! +15₽"},
        {"§c⛔ QR-код не предъявлен. Телепортация на спавн.", "§a✅ QR-код подтверждён. Доступ разрешён. +5₽"},
        {"§c⛔ Личность не подтверждена. Инспектор РКН вызван досрочно.", "§a✅ Личность подтверждена. Цифровой паспорт активен. +10₽"},
        {"§c⭐ Ваш рейтинг: Неблагонадёжный. Цены в /shop +50% на 5 минут.", "§a⭐ Ваш рейтинг: Благонадёжный. Скидка 20% в /shop на 5 минут!"},
    };

    /**
     * The outer loop runs once without MAX and once with it; /rkn_test_max turns MAX on between
     * the passes. The seed makes nextInt(7) return type − 1, and due makes the event fire on the
     * next tick.
     */
    @Test
    void eachMaxEventRewardsMaxUsersAndPunishesTheRest() {
        Host host = Timed.start();
        for (int withMax = 0; withMax < 2; withMax++) {
            for (int type = 1; type <= 7; type++) {
                // The lambda needs an effectively final copy of the loop variable.
                int t = type;
                Timed.roll(MaxEventHandler.class, r -> r.nextInt(7) == t - 1);
                Timed.due("maxEvent");
                String expected = "chat: " + OUTCOMES[type - 1][withMax];
                List<String> seen = host.act("tick");
                assertTrue(seen.stream().anyMatch(s -> s.startsWith(expected)), type + " " + seen);
            }
            host.act("/rkn_test_max");
        }
        // The last event in the MAX pass is type 7, which leaves the global shop discount on. Both
        // static flags are then cleared so they do not carry into other tests in the same JVM.
        assertTrue(MaxEventHandler.globalDiscount);
        MaxEventHandler.globalDiscount = MaxEventHandler.globalMarkup = false;
    }

    @Test
    void withoutMaxTheStagesRiseUntilMaxIsForced() {
        Host host = Timed.start();
        // 23980 + 20 ticks reaches 24000, the counter value at which the restriction level rises.
        host.player.getPersistentData().m_128405_("jalrinor_no_max_ticks", 23980);
        assertTrue(host.act("tick 20").contains("chat: §c⚠ Уровень ограничений повышен. Установите MAX."));
        // 71980 + 20 reaches 72000, where MAX is installed by force and recorded in the saved
        // data.
        host.player.getPersistentData().m_128405_("jalrinor_no_max_ticks", 71980);
        assertTrue(host.act("tick 20").contains("chat: §cMAX установлен принудительно. Сопротивление бессмысленно."));
        assertTrue(RKNSavedData.get(host.server).hasMax(host.player.m_20148_()));
    }

    @Test
    void stageSixCutsPayAndFoodAndDoublesToolWearAndBlocksSleep() {
        Host host = Timed.start();
        // 59980 + 20 reaches 60000. At that stage pay drops to 0, tool wear doubles, food halves
        // and sleep is blocked.
        host.player.getPersistentData().m_128405_("jalrinor_no_max_ticks", 59980);
        host.act("tick 20");
        assertEquals(0.0f, MaxDebuffHandler.getPayMultiplier(host.player));
        assertEquals(2.0f, MaxDebuffHandler.getToolWearMultiplier(host.player));
        assertEquals(0.5f, MaxDebuffHandler.getFoodMultiplier(host.player));
        assertTrue(MaxDebuffHandler.isSleepBlocked(host.player));
    }
}
