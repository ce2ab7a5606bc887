/*
 * Checks what runs on each player's ticks: the status mirrored into persistent data, violation
 * warnings, the passport and deportation, document expiry, the VPN countdown, Tor node hops and
 * the biome checkpoint. Most checks run on 20-tick or 40-tick boundaries, so each test advances by
 * that many ticks before it asserts.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

/** What each player's ticks do: status, warnings, deportation, documents, VPN, Tor, KPP. */
class PlayerTickTest {

    @Test
    void everyTwentyTicksTheStatusIsMirroredInThePlayersData() {
        Host host = Timed.start();
        // The first 20 ticks record a baseline. After the −30 change, the next 20-tick pass writes
        // −30 as the last money change.
        host.act("tick 20");
        host.act("/rkn_test_money -30");
        host.act("tick 20");
        assertEquals(-30, host.player.getPersistentData().m_128451_("jalrinor_last_money_change"));
    }

    @Test
    void theFifthViolationBringsAWarning() {
        Host host = Timed.start();
        for (int i = 0; i < 5; i++) host.act("/rkn_test_violation");
        assertTrue(host.act("tick 20").contains("chat: §c§l⚠ ПРЕДУПРЕЖДЕНИЕ: У вас 5 нарушений из 10!"));
    }

    @Test
    void aJumpToEightViolationsBringsBothWarnings() {
        Host host = Timed.start();
        // Going from 0 to 8 violations between two status passes gives both the 5 and the 8
        // warnings in one tick.
        for (int i = 0; i < 8; i++) host.act("/rkn_test_violation");
        List<String> seen = host.act("tick 20");
        assertTrue(seen.contains("chat: §c§l⚠ ПРЕДУПРЕЖДЕНИЕ: У вас 5 нарушений из 10!"));
        assertTrue(seen.contains("chat: §4§l⚠ КРИТИЧЕСКОЕ ПРЕДУПРЕЖДЕНИЕ: 8 нарушений из 10!"));
    }

    @Test
    void tenViolationsUseUpThePassportThenDeport() {
        Host host = Timed.start();
        host.act("give passport_item");
        for (int i = 0; i < 10; i++) host.act("/rkn_test_violation");
        // At 10 violations the passport is spent, deportation is cancelled and the count is reset.
        // The second 10 then deport the player at least 3000 blocks out on x.
        assertTrue(host.act("tick 20").contains("chat: §a🛂 Паспорт использован! Депортация отменена. Счётчик обнулён."));
        for (int i = 0; i < 10; i++) host.act("/rkn_test_violation");
        List<String> seen = host.act("tick 20");
        assertTrue(seen.contains("chat: §7📍 Вы были депортированы. Счётчик нарушений обнулён. Ведите себя прилично."));
        assertTrue(Math.abs(host.player.m_20185_()) >= 3000);
    }

    @Test
    void aDocumentUsedMoreThan36000TicksAgoExpires() {
        Host host = Timed.start();
        host.act("give foreign_visa_item");
        host.act("hold 2");
        host.act("use");
        // The visa was used near time 0; 36020 plus 20 ticks is past 36000, so it becomes an
        // expired document.
        host.server.m_129783_().setGameTime(36020);
        host.act("tick 20");
        assertTrue(host.act("inv").stream().anyMatch(s -> s.contains("\"§7Просроченный документ\"")));
    }

    @Test
    void anActiveVpnCountsDownThenSwitchesOff() {
        Host host = Timed.start();
        host.act("give vpn_item");
        host.act("hold 2");
        host.act("use");
        // 1200 ticks is one minute of the 5-minute VPN, leaving 4. Another 4800 makes 6000 in
        // total, and the VPN switches off.
        assertTrue(host.act("tick 1200").contains("chat: §a🔓 VPN активен — осталось 4 мин."));
        assertTrue(host.act("tick 4800").contains("chat: §c🔒 VPN отключён. Вы снова подчиняетесь закону."));
    }

    @Test
    void torHopsToANewNodeEvery600Ticks() {
        Host host = Timed.start();
        host.act("give tor_item");
        host.act("hold 2");
        host.act("use");
        List<String> seen = host.act("tick 600");
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("chat: §7🧅 ")), seen.toString());
    }

    @Test
    void theCheckpointStopsWhoCrossesABiomeWithoutPapers() {
        Host host = Timed.start();
        // The checkpoint is tested with 25 bans in place. The first 40 ticks record the starting
        // biome before the teleport to x 300.
        for (int i = 0; i < 25; i++) RKNSavedData.get(host.server).banBlock("minecraft:b" + i);
        host.act("tick 40");
        host.act("tp 300 64 0");
        assertTrue(host.act("tick 40").contains("chat: §c⛔ Остановитесь! Документы."));
        // With a passport, crossing back into the first biome passes the check.
        host.act("give passport_item");
        host.act("tp 0 64 0");
        assertTrue(host.act("tick 40").contains("chat: §a✓ Документы в порядке. Проходите."));
    }
}
