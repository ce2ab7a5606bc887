package com.jalrinor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.RandomEventHandler;

import host.Host;

/** /answer, /quiz, /vote and /verdict: the replies to random events 4, 12, 13 and to a court session. */
class EventReplyCommandTest {

    private static boolean has(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    /**
     * Runs the random event the mod's timer would run, with the mod's random seeded so that its
     * roll picks the event wanted (seed 6: event 4, 8: event 12, 2 and 45: event 13).
     */
    private static List<String> randomEvent(Host host, long seed) throws Exception {
        Field handler = AnswerCommand.class.getDeclaredField("handler");
        Field random = RandomEventHandler.class.getDeclaredField("RANDOM");
        handler.setAccessible(true);
        random.setAccessible(true);
        ((Random) random.get(null)).setSeed(seed);
        ((RandomEventHandler) handler.get(null)).triggerRandomEvent();
        return host.act("tick 0");
    }

    @Test
    void interrogationPaysTwentyForThreeRightAnswersAndFinesExtremism() throws Exception {
        Map<String, String> right = Map.of("мессенджер", "1", "2+2", "2", "безопасность", "1", "VPN", "2", "Свобода", "2");
        for (boolean loyal : List.of(true, false)) {
            Host host = Host.start();
            host.act("join Suspect"); // answers without this client, so no achievement toast stays queued on it
            List<String> seen = randomEvent(host, 6);
            for (int i = 0; i < 3; i++) {
                String question = seen.stream().filter(s -> s.startsWith("Suspect chat: §e❓")).findFirst().orElseThrow();
                String answer = right.entrySet().stream().filter(e -> question.contains(e.getKey())).findFirst().orElseThrow().getValue();
                seen = host.act("as Suspect /answer " + (loyal ? answer : answer.equals("1") ? "2" : "1"));
            }
            assertTrue(has(seen, loyal ? "Допрос пройден. Вы — благонадёжный гражданин. +20₽" : "Экстремизм! Штраф 30₽ + 2 нарушения."));
            assertTrue(has(host.act("as Suspect /balance"), loyal ? "Баланс: 120₽ | Нарушений: 0/10" : "Баланс: 70₽ | Нарушений: 2/10"));
            assertTrue(host.act("as Suspect /answer 1").isEmpty());
        }
    }

    @Test
    void quizPaysForFourRightAnswersAndFinesForOne() throws Exception {
        Host host = Host.start();
        assertTrue(has(randomEvent(host, 8), "ОБЯЗАТЕЛЬНЫЙ КВИЗ! 5 вопросов."));
        for (String a : List.of("1", "1", "2", "3")) host.act("/quiz " + a);
        assertTrue(has(host.act("/quiz 3"), "Отлично! Вы — образцовый гражданин. +25₽"));
        host = Host.start();
        randomEvent(host, 8);
        for (String a : List.of("3", "2", "1", "2")) host.act("/quiz " + a);
        assertTrue(has(host.act("/quiz 1"), "Неуд! Штраф 20₽ + 1 нарушение."));
        assertTrue(has(host.act("/quiz 4"), "Integer must not be more than 3"));
    }

    @Test
    void voteIsRiggedSevenTimesInTenAndClosesAtTheFirstVote() throws Exception {
        Host host = Host.start();
        String options = randomEvent(host, 2).stream().filter(s -> s.contains("[1]")).findFirst().orElseThrow();
        String second = options.replaceAll(".*\\[2\\] (\\S+).*", "$1");
        List<String> seen = host.act("/vote 2");
        assertTrue(has(seen, "Голос за " + second + " принят!") && has(seen, second + " набрал 146% голосов"), seen.toString());
        assertTrue(RKNSavedData.get(host.server).isBlockBanned("minecraft:" + second));
        assertTrue(host.act("/vote 3").isEmpty());
        host = Host.start();
        randomEvent(host, 45);
        assertTrue(has(host.act("/vote 1"), "Голос народа услышан!"));
    }

    @Test
    void courtSummonsAtSevenViolationsAndJudgesThreeAnswers() {
        Host host = Host.start();
        assertTrue(has(host.act("/verdict 1"), "Вы не находитесь на судебном заседании."));
        host.act("op");
        for (int i = 0; i < 7; i++) host.act("/rkn_test_violation");
        Matcher at = null;
        for (int i = 0; i < 400 && at == null; i++) {
            Matcher m = Pattern.compile("Координаты суда: X:(-?\\d+) Y:(-?\\d+) Z:(-?\\d+)").matcher(String.join("\n", host.act("tick 100")));
            if (m.find()) at = m;
        }
        host.act("tp " + at.group(1) + " " + at.group(2) + " " + at.group(3));
        assertTrue(has(host.act("tick 1"), "Признаёте ли вы вину?"));
        assertTrue(has(host.act("/verdict 1"), "Признание принято. Штраф: 20₽, нарушения -3."));
        assertTrue(has(host.act("/verdict 2"), "Отказ. +1 нарушение."));
        assertTrue(has(host.act("/verdict 1"), "Заседание окончено."));
        assertEquals(5, RKNSavedData.get(host.server).getViolations(host.player.m_20148_()));
    }
}
