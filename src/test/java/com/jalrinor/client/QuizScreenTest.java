/*
 * Forces the random-event handler to run a chosen event by reseeding its Random, then drives the
 * quiz or vote screen with screen and click, and checks the screen lines and chat replies.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.jalrinor.command.QuizCommand;
import com.jalrinor.event.RandomEventHandler;

import host.Host;

class QuizScreenTest {

    /** The scheduler's roll made to pick this random event, as MasterTickHandler triggers it. */
    private static void randomEvent(int event) throws Exception {
        // Seeds are tried from 0 upward until the first nextInt(23) + 1 equals event;
        // java.util.Random repeats its sequence for a given seed, so a handler whose first draw is
        // that call rolls the same number after setSeed; an event outside 1 to 23 never matches
        // and the loop never ends.
        long seed = 0;
        while (new Random(seed).nextInt(23) + 1 != event) seed++;
        Field random = RandomEventHandler.class.getDeclaredField("RANDOM");
        Field handler = QuizCommand.class.getDeclaredField("handler");
        random.setAccessible(true);
        handler.setAccessible(true);
        ((Random) random.get(null)).setSeed(seed);
        ((RandomEventHandler) handler.get(null)).triggerRandomEvent();
    }

    @Test
    void theQuizEventAsksEachQuestionOnTheScreen() throws Exception {
        Host host = Host.start();
        host.act("tick");
        randomEvent(12);
        assertTrue(host.act("screen").containsAll(List.of("  🧠 ВИКТОРИНА ЛОЯЛЬНОСТИ  @147,-6",
                "  1. В каком году MAX стал лучшим мессенджером?  @78,14", "  [0] A)  Всегда")));
        // Answering A) replies in chat and asks question 2, which the next screen shows with its
        // B) option.
        assertTrue(host.act("click A)").containsAll(List.of("chat: §a✔ Верно!", "chat: §e2. Сколько сайтов нужно заблокировать?")));
        assertTrue(host.act("screen").contains("  [1] B)  Почти все"));
    }

    @Test
    void theVoteEventsScreenVotesAndClosesAfterTheAnswer() throws Exception {
        Host host = Host.start();
        host.act("tick");
        randomEvent(13);
        assertTrue(host.act("screen").contains("  🗳 ГОЛОСОВАНИЕ  @174,-6"));
        assertTrue(host.act("click A)").stream().anyMatch(s -> s.startsWith("chat: §a✔ Голос за ")));
        // After a 1.6 s wait and a tick, host.mc.f_91080_ must hold something other than a
        // QuizScreen.
        host.act("wait 1600");
        host.act("tick");
        assertFalse(host.mc.f_91080_ instanceof QuizScreen);
    }
}
