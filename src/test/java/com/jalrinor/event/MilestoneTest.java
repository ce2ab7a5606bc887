/*
 * Checks one-time milestones and achievements. Each test sets up the condition: ten bans, zero
 * money, the first day and night, a first VPN use, a first ban, a slain dragon, a low rating with
 * a strong rouble. It then triggers the right countdown or action and checks the broadcast, the
 * item given, the HUD toast or the jalrinor_ach_ flag in the player's persistent data.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

/** One-time milestones and achievements. */
class MilestoneTest {

    /**
     * Reads the boolean flag "jalrinor_ach_" + id from the player's persistent data.
     */
    private static boolean got(Host host, String id) {
        return host.player.getPersistentData().m_128471_("jalrinor_ach_" + id);
    }

    @Test
    void theTenthBanIsReportedWithABook() {
        Host host = Timed.start();
        // Ten placeholder ids are enough to count as ten bans; the oneTimeEvent countdown then
        // checks the milestone on the next tick.
        for (int i = 0; i < 10; i++) RKNSavedData.get(host.server).banBlock("minecraft:b" + i);
        Timed.due("oneTimeEvent");
        assertTrue(host.act("tick").contains("chat: §e🔒 Десятая блокировка! Роскомнадзор отчитывается об успехах."));
        assertTrue(host.act("inv").stream().anyMatch(s -> s.contains("title=\"Отчёт о блокировках\"")));
    }

    @Test
    void aWorldWithNoMoneyGetsAid() {
        Host host = Timed.start();
        // The starting 100 minus 100 leaves every citizen at 0, which triggers the crisis. The aid
        // sets the balance to 20.
        host.act("/rkn_test_money -100");
        Timed.due("oneTimeEvent");
        assertTrue(host.act("tick").contains("chat: §c📉 Экономический кризис! У всех граждан 0₽. Правительство обещает помощь."));
        assertEquals(20, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
    }

    @Test
    void theFirstDayAndTheNightShiftAreMarked() {
        Host host = Timed.start();
        // Overworld game time 24000 marks the end of the first day, and day time 19000 is night.
        // Both milestones come from the same tick.
        host.server.m_129783_().setGameTime(24000);
        host.act("time 19000");
        Timed.due("oneTimeEvent");
        List<String> seen = host.act("tick");
        assertTrue(seen.contains("chat: §e🌅 Первый день прошёл. Роскомнадзор официально приступает к работе."));
        assertTrue(seen.contains("chat: §7🌙 Ночная смена Роскомнадзора. Даже ночью надзор не спит."));
    }

    @Test
    void theFirstVpnIsBroadcastOnce() {
        Host host = Timed.start();
        // Two VPNs are given so the second use still has an item, which shows the broadcast is
        // tied to the first use, not to having one.
        host.act("give vpn_item 2");
        host.act("hold 2");
        String first = "chat: §c🔍 ВНИМАНИЕ: Обнаружено первое использование VPN! Усилен мониторинг трафика.";
        assertTrue(host.act("use").contains(first));
        assertFalse(host.act("use").contains(first));
    }

    @Test
    void theFirstBanGrantsItsAchievementWithAToast() {
        Host host = Timed.start();
        Timed.due("blockBan");
        host.act("tick");
        assertTrue(got(host, "first_ban"));
        assertTrue(host.act("hud").stream().anyMatch(s -> s.contains("Первая блокировка")));
    }

    @Test
    void slayingTheDragonShowsItsToast() {
        Host host = Timed.start();
        // The second space-separated word of the spawn reply is the entity id that attack takes;
        // 20 attacks are enough to kill the dragon.
        String id = host.act("spawn minecraft:ender_dragon 2 64 2").get(0).split(" ")[1];
        for (int i = 0; i < 20; i++) host.act("attack " + id);
        assertTrue(host.act("hud").stream().anyMatch(s -> s.contains("Убийца дракона")));
    }

    @Test
    void ratingZeroAStrongRoubleAndTheDeclarationGrantTheirAchievements() {
        Host host = Timed.start();
        // With the rating at 20, using the Tor item earns the enemy achievement.
        host.act("/rkn_test_rating 20");
        host.act("give tor_item");
        host.act("hold 2");
        host.act("use");
        assertTrue(got(host, "enemy"));
        RKNSavedData data = RKNSavedData.get(host.server);
        // The exchange rate is stored as 1.85 and synced into the handler. The roll makes the next
        // nextDouble at least 0.5. Game time 23999 means the next tick reaches the 24000 day
        // boundary, where the rate changes and the stock_trader achievement is granted.
        data.setExchangeRate(1.85);
        InflationHandler.syncFromData(data);
        Timed.roll(InflationHandler.class, r -> r.nextDouble() >= 0.5);
        host.server.m_129783_().setGameTime(23999);
        host.act("tick");
        assertTrue(got(host, "stock_trader"));
        // 1000 money lets the player pay for the declaration before using it.
        host.act("/rkn_test_money 1000");
        host.act("give freedom_declaration");
        host.act("use");
        assertTrue(got(host, "eternal"));
    }
}
