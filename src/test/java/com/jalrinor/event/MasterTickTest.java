/*
 * Checks that the master tick scheduler keeps running every step and holds one major event at a
 * time. It also checks what freezes, stops or resets the countdowns, and the fixed-period economy
 * and cleanup steps. Each test starts a world with Timed and either makes a countdown due, pins a
 * random roll, or jumps game time to just before a period boundary, then ticks and reads the
 * output or saved data.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

/** The master scheduler and the fixed-period steps it drives. */
class MasterTickTest {

    private static long count(List<String> seen, String line) {
        // Counts exact matches only, so a line with extra text around it does not count.
        return seen.stream().filter(line::equals).count();
    }

    @Test
    void theInspectorSirenPlaysAndEveryLaterStepKeepsRunning() {
        Host host = Timed.start();
        RKNSavedData data = RKNSavedData.get(host.server);
        // Bans ten blocks, minecraft:b0 to minecraft:b9, before the inspector is due.
        for (int i = 0; i < 10; i++) data.banBlock("minecraft:b" + i);
        Timed.due("inspector");
        List<String> seen = host.act("tick 100");
        // Four harp sounds must play within the 100 ticks.
        assertEquals(4, count(seen, "sound: minecraft:block.note_block.harp"), seen.toString());
        // The gray world runs after the delayed sounds, at game time 100.
        assertTrue(host.act("effects").stream().anyMatch(s -> s.startsWith("effect minecraft:darkness")));
    }

    @Test
    void oneMajorEventAtATimeUntilItsTimeoutThenACooldown() {
        Host host = Timed.start();
        Timed.due("inspector");
        Timed.due("sovereign");
        // Both events are due, but only the inspector takes the slot, so no dome line appears.
        // After 6000 ticks the inspector has ended and the slot is in cooldown.
        assertFalse(host.act("tick").stream().anyMatch(s -> s.contains("суверенный Рунет")));
        assertEquals("inspector", EventQueueManager.getActiveMajorEventName());
        host.act("tick 6000");
        assertTrue(EventQueueManager.isInCooldown());
    }

    @Test
    void aNewWorldStartsWithTheSlotFreeAndNoCooldown() {
        Host first = Timed.start();
        Timed.due("inspector");
        first.act("tick");
        // Starting a second world must clear the slot and cooldown the first world left behind.
        Timed.start();
        assertFalse(EventQueueManager.isMajorEventActive());
        assertFalse(EventQueueManager.isInCooldown());
    }

    @Test
    void aTowerNearTheFirstPlayerShortensEveryNextCountdown() {
        Host host = Timed.start();
        Timed.roll(RKNTowerHandler.class, r -> r.nextInt(1) + r.nextDouble() >= 0 && r.nextInt(51) == 0);
        Timed.due("tower");
        assertTrue(host.act("tick").contains("chat: §c⚡ Установлена новая вышка РКН! Контроль усилен."));
        Timed.due("blockBan");
        host.act("tick");
        // The bound is 6000 × 1.3 × 0.7, about 5460 ticks, truncated by the int cast.
        assertTrue(Timed.countdown("blockBan") <= (int) (6000 * 1.3 * 0.7), "" + Timed.countdown("blockBan"));
    }

    @Test
    void freedomFreezesTheCountdownsThenNewGamePlusStopsTheScheduler() {
        Host host = Timed.start();
        host.act("/rkn_test_money 1000");
        host.act("give freedom_declaration");
        host.act("hold 2");
        host.act("use");
        // The countdown is read right after declaring freedom. After New Game Plus starts, 10 more
        // ticks must leave it unchanged.
        int frozen = Timed.countdown("blockBan");
        List<String> seen = host.act("tick 12001");
        assertTrue(seen.contains("chat: §c§lРОСКОМНАДЗОР v2.0 установлен. Обновлённый. Сильнее."));
        assertTrue(RKNSavedData.get(host.server).isNewGamePlus());
        host.act("tick 10");
        assertEquals(frozen, Timed.countdown("blockBan"));
    }

    @Test
    void aFreedomDeclaredInNewGamePlusStillRunsOut() {
        Host host = Timed.start();
        // New Game Plus is set before freedom is declared, and freedom must still run out after
        // 12001 ticks.
        RKNSavedData.get(host.server).setNewGamePlus(true);
        host.act("/rkn_test_money 1000");
        host.act("give freedom_declaration");
        host.act("hold 2");
        host.act("use");
        assertTrue(host.act("tick 12001").contains("chat: §c§lРОСКОМНАДЗОР v2.0 установлен. Обновлённый. Сильнее."));
    }

    @Test
    void konamiFreedomRunsOutAfter600Ticks() {
        Host host = Timed.start();
        host.act("/rkn_konami");
        assertTrue(host.act("tick 600").contains("chat: §c Свобода аннулирована. Было хорошо, правда?"));
    }

    @Test
    void aTemporaryUnbanRunsOutOnThe200TickCheck() {
        Host host = Timed.start();
        // An unban of 150 ticks is only caught at the 200-tick check.
        RKNSavedData.get(host.server).addTemporaryUnban("minecraft:stone", 150);
        assertTrue(host.act("tick 200").contains("chat: §c⛔ Временная разблокировка блока Камень истекла."));
    }

    @Test
    void slownessLongerThan1200TicksIsRemovedEvery100Ticks() {
        Host host = Timed.start();
        host.act("effect slowness 120");
        host.act("tick 100");
        // After 100 ticks the effect list must be empty.
        assertTrue(host.act("effects").isEmpty());
    }

    @Test
    void pricesRiseEvery12000TicksAndTheRoubleMovesEvery24000() {
        Host host = Timed.start();
        // One tick from 23999 reaches 24000, a multiple of both 12000 and 24000, so the price rise
        // and the rouble move fire together.
        host.server.m_129783_().setGameTime(23999);
        Timed.roll(InflationHandler.class, r -> r.nextDouble() >= 0.6);
        List<String> seen = host.act("tick");
        assertTrue(seen.contains("chat: §c§l₽ ЦБ РФ: цены в магазинах выросли"));
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("chat: §e§l₽ Курс рубля: ")), seen.toString());
    }

    @Test
    void exchangePricesDriftEvery6000Ticks() {
        Host host = Timed.start();
        // One tick reaches 6000, after which the IRON multiplier must have moved off 1.0.
        host.server.m_129783_().setGameTime(5999);
        host.act("tick");
        assertNotEquals(1.0f, RKNSavedData.get(host.server).getResourcePriceMultipliers().get("IRON"));
    }

    @Test
    void anExpiredLotGoesBackToItsOnlineSeller() {
        Host host = Timed.start();
        host.act("give minecraft:diamond");
        host.act("hold 2");
        host.act("/auction sell 40");
        // After 12100 ticks the lot must have expired and gone back to its seller, who is still
        // online.
        assertTrue(host.act("tick 12100").stream().anyMatch(s -> s.contains("истёк. Предмет возвращён.")));
    }
}
