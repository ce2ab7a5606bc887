/*
 * Checks chat recording, banned-word fines and two chat-driven jobs. The field helper reads fields
 * by reflection (null owner for static ones). Tests use it to plant a banned word, a pending job
 * offer or a tester condition directly instead of waiting for a random roll.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.jalrinor.command.ArchiveCommand;
import com.jalrinor.data.RKNSavedData;

import host.Host;

class ChatJobTest {

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> owner, Object of, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(of);
    }

    /** Offers job n to the player, as JobHandler.triggerJob does when its roll gives n, and accepts it. */
    private static JobHandler takeJob(Host host, int n) throws Exception {
        // The JobHandler comes from ArchiveCommand's static handler field. The pending offer must
        // be written into that same instance's map for /accept to find it for this player.
        JobHandler jobs = field(ArchiveCommand.class, null, "handler");
        ChatJobTest.<Map<UUID, Integer>>field(JobHandler.class, jobs, "pendingJob").put(host.player.m_20148_(), n);
        host.act("/accept");
        return jobs;
    }

    @Test
    void chatIsRecordedAndABannedWordIsFined() throws Exception {
        Host host = Host.start();
        assertTrue(host.act("say привет").contains("chat: §8[Сообщение сохранено согласно закону Яровой]"));
        // bannedWords is a static list changed in place. The finally block removes the added word
        // so later tests do not inherit it.
        List<String> banned = field(RandomEventHandler.class, null, "bannedWords");
        banned.add("день");
        try {
            // The word is sent in capitals while the list holds it in lower case, so the fine
            // shows matching ignores case.
            assertTrue(host.act("say Добрый ДЕНЬ").contains("chat: §c⛔ Использование запрещённого слова «день»! Штраф 5₽."));
        } finally {
            banned.remove("день");
        }
        // Starting balance 100 minus the 5 fine gives 95.
        assertEquals(95, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
    }

    @Test
    void thePropagandistMustTypeThePhraseExactly() throws Exception {
        Host host = Host.start();
        JobHandler jobs = takeJob(host, 3);
        String phrase = ChatJobTest.<Map<UUID, String>>field(JobHandler.class, jobs, "propagandistPhrase").get(host.player.m_20148_());
        assertTrue(host.act("say своими словами").contains("chat: §eОтклонение от методички! Попробуйте ещё раз."));
        // The phrase is upper-cased and padded with spaces, so the test expects the comparison to
        // ignore case and surrounding blanks.
        assertTrue(host.act("say  " + phrase.toUpperCase() + " ").contains("chat: §a✅ Методичка выполнена! Премия."));
    }

    @Test
    void theTesterCountsTenJumps() throws Exception {
        Host host = Host.start();
        JobHandler jobs = takeJob(host, 5);
        // Forces the tester's condition to jump. Nine jumps pass quietly and the tenth must bring
        // the completion line.
        ChatJobTest.<Map<UUID, String>>field(JobHandler.class, jobs, "testerCondition").put(host.player.m_20148_(), "jump");
        for (int i = 0; i < 9; i++) host.act("jump");
        assertTrue(host.act("jump").contains("chat: §a10 прыжков! Теперь /bugconfirm"));
    }
}
