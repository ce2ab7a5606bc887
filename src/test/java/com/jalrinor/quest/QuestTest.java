/*
 * Accepts quests with /quest accept, then acts to raise their progress, reading the expected
 * progress line from what act returns. Completion rewards are checked against RKNSavedData money.
 * The last test finishes everything offered, sets the time to 23999 and ticks once into the next
 * day.
 */
package com.jalrinor.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

/** Daily quests: slots, progress from kills, posters, money, time and bread, completion, reset. */
class QuestTest {

    /**
     * Quest and poster state is static, by UUID, and each host's player has the same one: the
     * player leaves and comes back, as after another world, to start clean.
     */
    static Host start() {
        Host host = Host.start();
        host.act("logout");
        host.act("login");
        return host;
    }

    @Test
    void aPlayerHoldsThreeQuestsAtMostAndEachOnce() {
        Host host = start();
        host.act("/quest accept kill_zombies");
        assertTrue(host.act("/quest accept kill_zombies").contains("chat: §cЭто задание уже принято!"));
        host.act("/quest accept read_posters");
        host.act("/quest accept earn_money");
        // Three accepted quests fill the limit, so a fourth, different id is refused with the
        // max-3 message.
        assertTrue(host.act("/quest accept craft_bread").contains("chat: §cМаксимум 3 активных задания!"));
    }

    @Test
    void killingAZombieCountsTowardKillZombies() {
        Host host = start();
        host.act("/quest accept kill_zombies");
        // The second space-separated word of the spawn reply is taken as the entity id that attack
        // uses.
        String zombie = host.act("spawn minecraft:zombie 2 64 2").get(0).split(" ")[1];
        List<String> seen = List.of();
        // Only the twentieth attack's output is kept, and it must hold the 1/10 line.
        for (int i = 0; i < 20; i++) seen = host.act("attack " + zombie);
        assertTrue(seen.contains("chat: §e📋 Зачистка территории: 1/10"), seen.toString());
    }

    @Test
    void readingAPosterCountsTowardReadPosters() {
        Host host = start();
        host.act("/quest accept read_posters");
        host.act("setblock 1 64 1 propaganda_board");
        assertTrue(host.act("useon 1 64 1").contains("chat: §e📋 Изучение агитации: 1/3"));
    }

    @Test
    void earnedMoneyCountsTowardEarnMoneyAndCompletesIt() {
        Host host = start();
        host.act("op");
        host.act("/quest accept earn_money");
        host.act("tick 20");
        host.act("/rkn_test_money 60");
        // 60 of the 100 shows after the next 20 ticks, and adding 40 more reaches 100 and
        // completes the quest.
        assertTrue(host.act("tick 20").contains("chat: §e📋 Пополнить казну: 60/100"));
        host.act("/rkn_test_money 40");
        List<String> seen = host.act("tick 20");
        assertTrue(seen.contains("chat: §a§l✓ ЗАДАНИЕ ВЫПОЛНЕНО: Пополнить казну"), seen.toString());
        assertTrue(seen.contains("chat: §a+20₽ +2 рейтинг"));
        // 220 is the fresh balance of 100, plus 60 and 40, plus the 20 reward.
        assertEquals(220, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
        assertTrue(host.act("/quest accept earn_money").contains("chat: §cЭто задание уже выполнено сегодня!"));
    }

    @Test
    void timeOnTheServerCountsTowardSurvive30() {
        Host host = start();
        host.act("/quest accept survive_30");
        // 600 ticks count as 600 of 36000, that is 30 seconds of the 30 minutes.
        assertTrue(host.act("tick 600").contains("chat: §e📋 Стойкий гражданин: 600/36000"));
    }

    @Test
    void craftedBreadCountsTowardCraftBread() {
        Host host = start();
        host.act("/quest accept craft_bread");
        assertTrue(host.act("craft minecraft:bread").contains("chat: §e📋 Хлеб насущный: 1/8"));
    }

    @Test
    void completedQuestsComeBackTheNextDay() {
        Host host = start();
        List<String> offered;
        // Accepts and finishes every offered id until the list shows no accept line; repeating is
        // needed because at most 3 can be active at once.
        while (!(offered = host.act("/quest list").stream().filter(s -> s.contains("/quest accept ")).toList()).isEmpty()) {
            for (String line : offered) {
                String id = line.substring(line.lastIndexOf(' ') + 1);
                host.act("/quest accept " + id);
                // 100000 exceeds every target these tests show, the largest being 36000.
                QuestManager.reportProgress(host.player, id, 100000);
            }
        }
        // 23999 is the last tick of a 24000-tick day, so one tick crosses into the next day.
        host.server.m_129783_().setGameTime(23999);
        host.act("tick");
        // Once completed quests are offered again, /quest list must return 7 lines.
        assertEquals(7, host.act("/quest list").size());
    }
}
