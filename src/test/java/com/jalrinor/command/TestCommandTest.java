/*
 * Checks the /rkn_test_* commands. They stay unknown until the player's permission level is 2;
 * after that, each one changes the balance, rating, violations, bans, items, MAX, VPN or inspector
 * state and reports it in chat. Most tests start from opped(); the first raises the level by hand
 * to show the threshold.
 */
package com.jalrinor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

/** The /rkn_test_* commands: permission 2, then each one's change. */
class TestCommandTest {

    /**
     * True when any output line contains part anywhere in it.
     */
    private static boolean has(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    /**
     * Starts a world and runs the host's "op" action, so every test command is available from the
     * first call.
     */
    private static Host opped() {
        Host host = Host.start();
        host.act("op");
        return host;
    }

    /**
     * Before the level is raised, the command is rejected as unknown. After it is set to 2, adding
     * 50 gives a total of 150, so a new player starts with 100.
     */
    @Test
    void testCommandsNeedPermissionTwo() {
        Host host = Host.start();
        assertTrue(has(host.act("/rkn_test_money 50"), "Unknown command"));
        host.player.permissionLevel = 2;
        assertTrue(has(host.act("/rkn_test_money 50"), "[TEST] Баланс изменён на 50₽. Итого: 150₽"));
    }

    @Test
    void moneyRatingAndViolationsChangeAsTyped() {
        Host host = opped();
        // 100 − 500 would be negative, yet the reported total is 0, so the balance stops at zero.
        assertTrue(has(host.act("/rkn_test_money -500"), "Итого: 0₽"));
        // The argument parser rejects 10001 because the amount's upper bound is 10000.
        assertTrue(has(host.act("/rkn_test_money 10001"), "Integer must not be more than 10000"));
        host.act("/rkn_test_rating 850");
        assertTrue(has(host.act("/balance"), "Рейтинг: 850/1000"));
        // The first violation goes unchecked; the second reports a running count of 2 out of a
        // limit of 10.
        host.act("/rkn_test_violation");
        assertTrue(has(host.act("/rkn_test_violation"), "[TEST] +1 нарушение. Всего: 2/10"));
        assertTrue(has(host.act("/rkn_test_reset_violations"), "[TEST] Нарушения сброшены."));
        // The reset is confirmed in the saved data, which keys violations by the player's m_20148_
        // value, not only by the chat reply.
        assertEquals(0, RKNSavedData.get(host.server).getViolations(host.player.m_20148_()));
    }

    @Test
    void banBlockItemsMaxAndShop() {
        Host host = opped();
        // /rkn_test_ban_block bans TNT, so the placement below is refused.
        host.act("/rkn_test_ban_block");
        assertTrue(has(host.act("place 3 64 3 tnt"), "placement refused"));
        assertTrue(has(host.act("/rkn_test_items"), "[TEST] Выданы все основные предметы"));
        assertEquals(5, host.player.m_150109_().m_8020_(4).m_41613_());
        // /rkn_test_max is a toggle: the first call sets MAX and the second removes it.
        assertTrue(has(host.act("/rkn_test_max"), "[TEST] MAX установлен"));
        assertTrue(has(host.act("/rkn_test_max"), "[TEST] MAX удалён"));
        assertTrue(has(host.act("/rkn_test_shop"), "menu: §4§lМагазин"));
    }

    /**
     * Advances every level's game time by minutes × 1200 ticks (5 minutes = 6000) without running
     * those ticks, then runs one tick so the handlers see the new time.
     */
    private static void passMinutes(Host host, int minutes) {
        for (var level : host.server.m_129785_()) level.setGameTime(level.m_46467_() + minutes * 1200L);
        host.act("tick");
    }

    @Test
    void testVpnAndThePhoneVpnProtectABannedTool() {
        Host host = opped();
        // The pickaxe is banned straight in the saved data; the VPN alone then decides whether
        // breaking a block confiscates it.
        RKNSavedData.get(host.server).banTool("minecraft:iron_pickaxe");
        host.act("give iron_pickaxe");
        host.act("hold 2");
        // The activated VPN lasts 5 minutes, so the break just after it keeps the pickaxe.
        assertTrue(has(host.act("/rkn_test_vpn_activate"), "[TEST] VPN активирован на 5 минут"));
        assertTrue(!has(host.act("break 5 63 5"), "конфискован"));
        // Five minutes pass (the clock moved on: 6000 ticks of random events could move the stacks).
        passMinutes(host, 5);
        // Sets the VPN item to 2 uses. Using it from the menu spends one, leaving 1, and starts a
        // fresh 5-minute window.
        assertTrue(has(host.act("/rkn_test_vpn 2"), "[TEST] VPN установлено: 2 использований"));
        host.act("hold 0");
        host.act("use");
        assertTrue(has(host.act("click VPN (2)"), "VPN активирован! Осталось: 1"));
        host.act("hold 2");
        assertTrue(!has(host.act("break 6 63 6"), "конфискован"));
        passMinutes(host, 5);
        // A second 5-minute jump ends that window, so this break confiscates the banned pickaxe.
        assertTrue(has(host.act("break 7 63 7"), "Запрещённый инструмент конфискован!"));
    }

    /**
     * The command only schedules the inspector; the arrival message comes on the next tick.
     */
    @Test
    void testInspectorCallsOneOnTheNextTick() {
        Host host = opped();
        assertTrue(has(host.act("/rkn_test_inspector"), "[TEST] Инспектор вызван!"));
        assertTrue(has(host.act("tick 1"), "На сервер прибыл Инспектор РКН"));
        host.act("logout"); // the player's queued siren notes leave with the player
    }
}
