package com.jalrinor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.JobHandler;

import host.Host;

/** /accept, /decline and the jobs' replies: /censor, /approve, /reject, /form, /bugconfirm, /archive. */
class JobCommandTest {

    private static boolean has(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    private static int money(Host host) {
        return RKNSavedData.get(host.server).getMoney(host.player.m_20148_());
    }

    private static JobHandler jobs() throws Exception {
        Field f = AcceptDeclineCommand.class.getDeclaredField("handler");
        f.setAccessible(true);
        return (JobHandler) f.get(null);
    }

    /** Offers jobs as the mod's job timer does, declining others until the one named comes; then accepts it. */
    private static List<String> take(Host host, String job) throws Exception {
        while (!has(host.act("tick 0"), "ВАКАНСИЯ: " + job + ".")) {
            host.act("/decline");
            jobs().triggerJob();
        }
        host.act("/rkn_test_money 1000");
        return host.act("/accept");
    }

    private static Host opped() {
        Host host = Host.start();
        host.act("op");
        return host;
    }

    @Test
    void declineEndsTheOfferAndNoOfferLeavesNothingToTake() throws Exception {
        Host host = Host.start();
        assertTrue(has(host.act("/accept"), "Нет доступных вакансий."));
        jobs().triggerJob();
        assertTrue(has(host.act("tick 0"), "/accept или /decline"));
        assertTrue(has(host.act("/decline"), "Вы отклонили вакансию."));
        assertTrue(has(host.act("/decline"), "Нет доступных вакансий."));
    }

    @Test
    void censorIsPaidTenPlusFivePerRightDecision() throws Exception {
        Host host = opped();
        assertTrue(has(take(host, "Цензор"), "Сообщение 1/5"));
        int before = money(host), right = 0;
        List<String> seen = List.of();
        for (int i = 0; i < 5; i++) {
            seen = host.act(i % 2 == 0 ? "/censor approve" : "/censor reject");
            if (has(seen, "Верное решение!")) right++;
        }
        assertTrue(has(seen, "Цензор завершена! Зарплата: " + (10 + 5 * right) + "₽"), seen.toString());
        assertEquals(before + 10 + 5 * right, money(host));
    }

    @Test
    void bureaucratAnswersTheCurrentNumberAndABacklogFails() throws Exception {
        Host host = opped();
        assertTrue(has(take(host, "Бюрократ"), "Заявление №1"));
        int before = money(host);
        assertTrue(has(host.act("/reject 2"), "Неверный номер заявления. Текущее: №1"));
        List<String> seen = host.act("/approve 1");
        assertEquals(before + (has(seen, "Верно! +3₽") ? 3 : -3), money(host), seen.toString());
        // The same number again pays and fines nothing.
        int after = money(host);
        assertTrue(has(host.act("/approve 1"), "Заявление №1 уже рассмотрено."));
        assertEquals(after, money(host));
        assertTrue(has(host.act("/form submit"), "Используйте /approve N или /reject N"));
        assertTrue(has(host.act("tick 1000"), "Завал! Выговор."));
    }

    @Test
    void testerIsPaidForAReproducedBugAndFinedFifteenForAFalseOne() throws Exception {
        Host host = opped();
        String bug = String.join("\n", take(host, "Тестировщик MAX"));
        int before = money(host);
        if (bug.contains("пещерах")) host.act("tp 0 40 0");
        if (bug.contains("Незере")) host.act("give foreign_visa_item");
        if (bug.contains("Незере")) host.act("tp 0 70 0 nether");
        if (bug.contains("воде")) host.act("setblock 0 64 0 water");
        if (bug.contains("дождь")) host.act("weather rain");
        for (int i = 0; i < 10 && bug.contains("прыжке"); i++) host.act("jump");
        List<String> confirmed = host.act("/bugconfirm");
        assertTrue(has(confirmed, "Тестировщик MAX завершена! Зарплата: 20₽"), bug + confirmed);
        assertEquals(before + 20, money(host));
        host.act("tp 0 200 0 overworld");
        host.act("weather clear");
        take(host, "Тестировщик MAX");
        before = money(host);
        List<String> seen = host.act("/bugconfirm");
        assertTrue(has(seen, "Фальсификация! Штраф 15₽") && !has(seen, "Время истекло"), seen.toString());
        assertEquals(before - 15, money(host));
        assertTrue(has(host.act("/bugconfirm"), "Вы не на работе тестировщика."));
    }

    @Test
    void archiveKeepsOneSpecimenOfTheBlockJustBanned() throws Exception {
        Host host = Host.start();
        assertTrue(has(host.act("/archive Камень"), "Нет блоков для архивирования."));
        jobs().notifyBlockBanned("minecraft:stone", "Камень", 0);
        assertTrue(has(host.act("/archive глина"), "Неверное название блока. Ожидается: Камень"));
        assertTrue(has(host.act("/archive камень"), "Блок Камень сохранён в архиве! Награда: 15₽"));
        assertTrue(host.player.m_150109_().m_8020_(2).m_41783_().m_128471_("jalrinor_archive"));
        assertTrue(has(host.act("/archive stone"), "Вы уже архивировали этот блок."));
        host.act("tick 601");
        List<String> late = host.act("/archive stone");
        assertTrue(has(late, "Нет блоков для архивирования.") || has(late, "Время на архивирование истекло."), late.toString());
    }
}
