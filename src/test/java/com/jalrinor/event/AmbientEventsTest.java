/*
 * Forces each timed ambient event through the Timed helper, then checks chat, flags, entities,
 * effects or screens a tick or more later. Timed.roll pins a handler's random roll to a condition
 * on r, and Timed.due marks an event, named by string, as due. A few events are reached instead by
 * setting the world's game time or the player's persistent counters.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;

/**
 * The atmosphere on a timer: data leak, chat reminder, book censorship, acid rain, wiretap, spam
 * calls, informant, hacker, whispers, anthem, darknet.
 */
class AmbientEventsTest {

    /**
     * True when any line seen contains part anywhere, for messages whose full text is not fixed.
     */
    private static boolean says(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    @Test
    void aDataLeakBroadcastsThePlayersCoordinates() {
        Host host = Timed.start();
        // The pinned condition holds only when nextFloat comes out at or below 0.05; the broadcast
        // then carries the player's position 0 64 0.
        Timed.roll(DataLeakHandler.class, r -> r.nextFloat() <= 0.05f);
        Timed.due("dataLeak");
        assertTrue(host.act("tick").contains("chat: §c⚠ УТЕЧКА ПЕРСОНАЛЬНЫХ ДАННЫХ! Игрок Player обнаружен на координатах X: 0 Y: 64 Z: 0"));
    }

    @Test
    void theChatReminderReachesEveryone() {
        Host host = Timed.start();
        Timed.due("chatReminder");
        assertTrue(says(host.act("tick"), "все сообщения на данном сервере мониторятся"));
    }

    @Test
    void aBookWithAForbiddenWordIsTaken() {
        Host host = Timed.start();
        host.act("give minecraft:writable_book");
        host.act("hold 2");
        host.act("write Свобода слова");
        host.act("sign Дневник");
        Timed.due("bookCensor");
        assertTrue(host.act("tick").contains("chat: §c📖 Обнаружена экстремистская литература! Книга изъята."));
    }

    @Test
    void acidRainHurtsWhoIsOutsideUntilItStops() {
        Host host = Timed.start();
        // Both parts must hold: nextInt(21601) is always at least 0, so that call is only consumed
        // before the 0.3 float check.
        Timed.roll(MasterTickHandler.class, r -> r.nextInt(21601) >= 0 && r.nextFloat() < 0.3f);
        Timed.due("acidRain");
        assertTrue(host.act("tick").contains("chat: §c☔ ВНИМАНИЕ: Обнаружены кислотные осадки! Укройтесь в помещении!"));
        // 199 more ticks bring the repeated warning to the player standing outside.
        assertTrue(host.act("tick 199").contains("chat: §c☔ Кислотный дождь! Укройтесь немедленно!"));
        // Setting game time to 3679 makes the next tick the one on which the rain stops.
        host.server.m_129783_().setGameTime(3679);
        assertTrue(host.act("tick").contains("chat: §a☔ Кислотный дождь прекратился."));
    }

    @Test
    void theWiretapEndsForEveryoneAtItsFollowUp() {
        Host host = Timed.start();
        // The pinned condition needs nextFloat of at least 0.15.
        Timed.roll(SoundHandler.class, r -> r.nextFloat() >= 0.15f);
        Timed.due("wiretap");
        assertTrue(host.act("tick").contains("chat: §8*щёлк*... Вам кажется, что кто-то слушает."));
        assertTrue(host.player.getPersistentData().m_128471_("jalrinor_wiretap_active"));
        // After 600 more ticks the follow-up has cleared the wiretap flag.
        host.act("tick 600");
        assertFalse(host.player.getPersistentData().m_128471_("jalrinor_wiretap_active"));
    }

    @Test
    void spamCallsRingWhoHasNoMax() {
        Host host = Timed.start();
        Timed.due("spamCall");
        assertTrue(host.act("tick").contains("chat: §b📞 Входящий: +7-800-MAX-BEST. Установите MAX."));
    }

    @Test
    void anInformantComesAndLeavesAfter1200Ticks() {
        Host host = Timed.start();
        Timed.due("informant");
        assertTrue(host.act("tick").contains("chat: §7[Незнакомец] §oРссс... За 15₽ скажу, что скоро забанят."));
        // After 1200 ticks no line of the entity listing mentions the stranger's name.
        host.act("tick 1200");
        assertFalse(says(host.act("entities"), "Незнакомец"));
    }

    @Test
    void theHackerStopsBansFor2400TicksThenTwoBansFollow() {
        Host host = Timed.start();
        Timed.due("hacker");
        assertTrue(host.act("tick").contains("chat: §a[Anonymous] Взломал РКН! 2 мин без блокировки!"));
        // 2400 ticks end the break, two bans land together, and the banned-block set then holds
        // exactly two.
        assertTrue(host.act("tick 2400").contains("chat: §c[РКН] Хакер нейтрализован. Двойная блокировка!"));
        assertTrue(com.jalrinor.data.RKNSavedData.get(host.server).getBannedBlocks().size() == 2);
    }

    @Test
    void aLongDisloyalStayBringsWhispers() {
        Host host = Timed.start();
        // Rating 100, playtime 144000 and the next whisper due at 600 set up the whisper, and a
        // line starting with "..." follows within 600 ticks.
        host.act("/rkn_test_rating 100");
        host.player.getPersistentData().m_128405_("jalrinor_playtime", 144000);
        host.player.getPersistentData().m_128405_("jalrinor_next_whisper", 600);
        assertTrue(host.act("tick 600").stream().anyMatch(s -> s.startsWith("chat: §7...")));
    }

    @Test
    void crouchingStillThroughTheAnthemIsRewarded() {
        Host host = Timed.start();
        // Game time 23999 makes the next tick the start of the anthem; sneaking through the next
        // 200 ticks earns the reward.
        host.server.m_129783_().setGameTime(23999);
        assertTrue(host.act("tick").contains("chat: §6🎵 Встаньте для прослушивания гимна."));
        host.act("sneak on");
        assertTrue(host.act("tick 200").contains("chat: §aПатриотизм отмечен!"));
    }

    @Test
    void anObsidianRoomWithTorOpensTheDarknet() {
        Host host = Timed.start();
        // Fills the 3 by 3 by 3 cube from -1 63 -1 to 1 65 1 with obsidian except its centre 0 64
        // 0, where the player stands: 26 blocks.
        for (int x = -1; x <= 1; x++)
            for (int y = 63; y <= 65; y++)
                for (int z = -1; z <= 1; z++)
                    if (x != 0 || y != 64 || z != 0) host.act("setblock " + x + " " + y + " " + z + " minecraft:obsidian");
        host.act("give tor_item");
        host.act("hold 2");
        host.act("use");
        // With Tor on inside the room, both the darknet chat line and the browser screen appear
        // within 40 ticks.
        List<String> seen = host.act("tick 40");
        assertTrue(seen.contains("chat: §5Вы вошли в даркнет."));
        assertTrue(seen.contains("screen: DarknetBrowserScreen"));
        // Moving to 5 64 5 leaves the room, and the exit line follows within 40 ticks.
        host.act("tp 5 64 5");
        assertTrue(host.act("tick 40").contains("chat: §c Выход из даркнета зафиксирован."));
    }
}
