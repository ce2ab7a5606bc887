/*
 * Checks the 23 random events. Each run rolls one event the way the scheduler would, on a new
 * world at night, and checks its opening line. Where the event has an ending, game time jumps far
 * ahead and the closing line is checked. Further tests follow the document check, block wave,
 * census, curfew and censored biome to their effects.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;

/** The 23 random events, each rolled as the scheduler rolls it. */
class RandomEventRollTest {

    /** Event n, what it says at once and when it ends (null: nothing). */
    private static final Object[][] EVENTS = {
        {1, "ПРОВЕРКА ДОКУМЕНТОВ!", "§c⛔ Документы не предъявлены! Вызван наряд."},
        {2, "§a✅ Серверы размещены! Ломайте glowstone. +40₽ за участие.", null},
        {3, "§c⛔ ВНИМАНИЕ! Обнаружена волна блокировки! Спасайтесь!", null},
        {4, "§7Ответьте: /answer 1 или /answer 2 (10 секунд)", null},
        {5, "Конфискация через 60 секунд!", "§c⛔ Контент конфискован."},
        {6, "§c⛔ Проигрышная ситуация. Штраф 15₽.", null},
        {7, "§c☠ Биом plains признан экстремистским!", "§7Ограничения на биом сняты."},
        {8, "§c🔍 ПРОВОДИТСЯ ОБЫСК ИНВЕНТАРЯ...", null},
        {9, "§6📺 ЭКСТРЕННЫЙ ВЫПУСК НОВОСТЕЙ", null},
        {10, "§c🌙 КОМЕНДАНТСКИЙ ЧАС! Вернитесь в укрытие немедленно!", "§a🌅 Комендантский час снят. Доброе утро, гражданин."},
        {11, "§e⚡ В целях экономии ресурсов, ", " восстановлен. Приносим извинения за неудобства."},
        {12, "§e📝 ОБЯЗАТЕЛЬНЫЙ КВИЗ! 5 вопросов. Начинаем!", null},
        {13, "§7/vote 1, /vote 2 или /vote 3 (20 сек)", null},
        {14, "§e⚙ ПЛАНОВЫЕ ТЕХНИЧЕСКИЕ РАБОТЫ.", "§a⚙ Работы завершены. Сервисы восстановлены. Спасибо за терпение."},
        {15, "§e📊 ПЕРЕПИСЬ НАСЕЛЕНИЯ!", "§c📊 Уклонение от переписи! +2 нарушения."},
        {16, "§c⛔ Обнаружена попытка обхода блокировок. Управление перенастроено.", "§a Управление восстановлено."},
        {17, "§c⛔ Гравитационные санкции активированы!", null},
        {18, "§c📦 Плановая реорганизация инвентаря. Приносим извинения.", null},
        {19, "§c🔇 Введён режим тишины.", "§a🔊 Режим тишины отменён."},
        {20, null, "§7Это было предупреждение. В следующий раз будет настоящий."},
        {21, "§e📋 Предметы прошли обязательную сертификацию.", null},
        {22, " запрещено Роскомнадзором.", " разблокировано."},
        {23, " обновлён в соответствии с ГОСТом. Требуется +", " возвращён к стандарту."},
    };

    /** A new night-time world where the scheduler rolls event n (and a 30 % chance passes). */
    private static Host rolled(int n, List<String> seen) {
        // Day time 14000 is night. The seed makes nextInt(23) pick n − 1 and lets the 30% check
        // pass, and due fires the event on the next tick.
        Host host = Timed.start();
        host.act("time 14000");
        Timed.roll(RandomEventHandler.class, r -> r.nextInt(23) == n - 1 && r.nextFloat() < 0.3f);
        Timed.due("randomEvent");
        seen.addAll(host.act("tick"));
        return host;
    }

    private static boolean says(List<String> seen, String part) {
        // Matches only chat lines, so other output that contains the same text does not count.
        return seen.stream().anyMatch(s -> s.startsWith("chat: ") && s.contains(part));
    }

    @Test
    void eachRollStartsItsEventAndEndsIt() {
        for (Object[] e : EVENTS) {
            List<String> seen = new ArrayList<>();
            Host host = rolled((int) e[0], seen);
            // A null opening line means the event says nothing at once, so there is nothing to
            // check.
            assertTrue(e[1] == null || says(seen, (String) e[1]), e[0] + " " + seen);
            if (e[2] == null) continue;
            // Setting game time to 20000 puts every timed event past its end, so one tick runs its
            // ending.
            host.server.m_129783_().setGameTime(20000);
            seen = host.act("tick");
            assertTrue(says(seen, (String) e[2]), e[0] + " " + seen);
        }
    }

    @Test
    void aPlayerWhoShowsThePhonePassesTheDocumentCheck() {
        Host host = rolled(1, new ArrayList<>());
        assertTrue(host.act("use").contains("chat: §a✅ Проверка пройдена. Документы в порядке."));
        // After the check is passed, 400 more ticks bring no failure line, so the player is not
        // reported.
        assertFalse(host.act("tick 400").contains("chat: §c⛔ Документы не предъявлены! Вызван наряд."));
    }

    @Test
    void theBlockWaveClearsTheBannedBlockRingByRing() {
        Host host = Timed.start();
        // The TNT ban gives the wave a target 12 blocks away. Index 2 is event 3, and 30 ticks let
        // the rings reach it and turn it to air.
        host.act("/rkn_test_ban_block");
        host.act("setblock 12 64 0 minecraft:tnt");
        Timed.roll(RandomEventHandler.class, r -> r.nextInt(23) == 2);
        Timed.due("randomEvent");
        host.act("tick 30");
        assertEquals(List.of("Block{minecraft:air}"), host.act("block 12 64 0"));
    }

    @Test
    void theCensusPaysWhoVisitsItsThreePoints() {
        List<String> seen = new ArrayList<>();
        Host host = rolled(15, seen);
        for (String s : seen) {
            // Each "Точка" line holds X:, Y: and Z: values. The regex turns them into a teleport
            // target, and a tick after each visit lets the census count it.
            if (s.contains("Точка ")) host.act("tp " + s.replaceAll(".*X:(-?\\d+) Y:(-?\\d+) Z:(-?\\d+)", "$1 $2 $3"));
            if (s.contains("Точка ")) seen = host.act("tick");
        }
        assertTrue(seen.contains("chat: §a📊 Перепись завершена! Премия: 30₽"), seen.toString());
    }

    @Test
    void theCurfewHurtsWhoStaysOutsideAtNight() {
        Host host = rolled(10, new ArrayList<>());
        // Staying outside for 200 ticks during the curfew brings the warning.
        assertTrue(host.act("tick 200").contains("chat: §c⚠ Вы на улице после комендантского часа!"));
    }

    @Test
    void theCensoredBiomeWithersWhoStaysInIt() {
        Host host = rolled(7, new ArrayList<>());
        // After 40 ticks in the censored plains biome, the player has wither.
        host.act("tick 40");
        assertTrue(host.act("effects").stream().anyMatch(s -> s.startsWith("effect minecraft:wither")));
    }
}
