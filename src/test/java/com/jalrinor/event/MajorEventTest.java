/*
 * Drives each major event to its end and checks the single slot the events share in
 * EventQueueManager. Timed.start opens a world, and Timed.due names an event to fire on the next
 * tick. Timed.roll takes a handler class and a predicate over its random draws; for example,
 * r.nextInt(11) == 2 gives an order for dirt. The tests then read chat and screen lines, teleport
 * to coordinates parsed from them, and check whether the slot is still active, held by a named
 * event, or in cooldown.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;

/**
 * The major events and the one slot they share: inspector, dome, approval, government order, jobs,
 * court.
 */
class MajorEventTest {

    private static String find(List<String> seen, String part) {
        // Returns the first line containing part. If none does, it fails with an AssertionError
        // that lists every line seen.
        return seen.stream().filter(s -> s.contains(part)).findFirst().orElseThrow(() -> new AssertionError(seen));
    }

    /** "... X:1 Y:2 Z:3" or "... X: 1 Y: 2 Z: 3" as a tp line. */
    private static String tpTo(String line) {
        // For example, "... X: 10 Y: 64 Z: -3" becomes "tp 10 64 -3". Decimals are not matched,
        // and a line that does not match is kept whole after "tp ".
        return "tp " + line.replaceAll(".*X: ?(-?\\d+) Y: ?(-?\\d+) Z: ?(-?\\d+).*", "$1 $2 $3");
    }

    @Test
    void anInspectorArrivesAndOpensTheCheck() {
        Host host = Timed.start();
        Timed.due("inspector");
        assertTrue(host.act("tick").contains("screen: InspectorScreen"));
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("\"§c§lИнспектор РКН\"")));
    }

    @Test
    void aBribedInspectorPassesThePlayerBy() {
        Host host = Timed.start();
        // The bribe is used before the inspector is due, so the arrival tick already sees it.
        host.act("give bribe_item");
        host.act("hold 2");
        host.act("use");
        Timed.due("inspector");
        assertTrue(host.act("tick").contains("chat: §e💰 Инспектор получил конверт и решил не проводить проверку."));
    }

    @Test
    void theDomeHoldsThePlayerWithin20BlocksFor600Ticks() {
        Host host = Timed.start();
        Timed.due("sovereign");
        assertTrue(host.act("tick").contains("chat: §c🛡 Активирован суверенный Рунет. Пожалуйста, оставайтесь в зоне покрытия."));
        // x 30 is beyond the 20-block radius, so the next tick refuses. After 600 more ticks the
        // dome ends.
        host.act("tp 30 64 0");
        assertTrue(host.act("tick").contains("chat: §c⛔ Выход за пределы суверенного Рунета запрещён!"));
        assertTrue(host.act("tick 600").contains("chat: §a🛡 Режим суверенного Рунета отключён. Спасибо за сотрудничество."));
    }

    @Test
    void anApprovedBlockRunsOutAfter6000Ticks() {
        Host host = Timed.start();
        Timed.due("approved");
        find(host.act("tick"), "РОСКОМНАДЗОР одобрил блок ");
        // Game time is set past 6000 ticks after the approval. The next tick announces
        // recertification and clears the stored approved block id.
        host.server.m_129783_().setGameTime(6002);
        find(host.act("tick"), "Требуется повторная сертификация.");
        assertEquals("", host.player.getPersistentData().m_128461_("jalrinor_approved_block"));
    }

    @Test
    void anOrderNobodyFillsExpiresAndFreesTheSlot() {
        Host host = Timed.start();
        Timed.due("govOrder");
        find(host.act("tick"), "§e📋 ГОСЗАКАЗ: Добудьте 32 ");
        // Time 6001 is past the order's life. The expiry must free the slot into cooldown.
        host.server.m_129783_().setGameTime(6001);
        assertTrue(host.act("tick").contains("chat: §c📋 Госзаказ истёк. Никто не выполнил задание."));
        assertTrue(EventQueueManager.isInCooldown());
    }

    @Test
    void aFilledOrderKeepsTheSlotUntilItExpiresThenFreesItOnce() {
        Host host = Timed.start();
        Timed.roll(GovOrderHandler.class, r -> r.nextInt(11) == 2);
        Timed.due("govOrder");
        find(host.act("tick"), "Добудьте 32 dirt.");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            // The dirt is placed again at the same spot before each of the 32 breaks.
            host.act("setblock 2 64 2 dirt");
            seen.addAll(host.act("break 2 64 2"));
        }
        assertTrue(seen.contains("chat: §a📋 Игрок Player выполнил госзаказ! Награда: 50₽"));
        // A filled order still holds the slot. It is released only when its time runs out at 6001,
        // and then goes into cooldown.
        assertEquals("gov_order", EventQueueManager.getActiveMajorEventName());
        host.server.m_129783_().setGameTime(6001);
        host.act("tick");
        assertTrue(EventQueueManager.isInCooldown());
    }

    @Test
    void anIgnoredJobOfferExpiresAndFreesTheSlot() {
        Host host = Timed.start();
        Timed.due("job");
        find(host.act("tick"), "ВАКАНСИЯ: ");
        // 601 ticks is one past the offer's 600-tick window.
        assertTrue(host.act("tick 601").contains("chat: §7Время на принятие вакансии истекло."));
        assertFalse(EventQueueManager.isMajorEventActive());
    }

    @Test
    void aJobOfferedToNobodyFreesTheSlot() {
        Host host = Timed.start();
        // With the only player logged out, the offer reaches nobody and the slot goes straight to
        // cooldown.
        host.act("logout");
        Timed.due("job");
        host.act("tick");
        assertTrue(EventQueueManager.isInCooldown());
    }

    @Test
    void anotherPlayersLogoutLeavesTheRunningEvent() {
        Host host = Timed.start();
        host.act("join bob");
        Timed.due("inspector");
        host.act("tick");
        host.act("as bob logout");
        // Bob leaving must not end the inspector event started while he was online.
        assertEquals("inspector", EventQueueManager.getActiveMajorEventName());
    }

    @Test
    void anAcceptedJobNotDoneIn2400TicksFails() {
        Host host = Timed.start();
        Timed.due("job");
        host.act("tick");
        host.act("/accept");
        // 2401 ticks is one past the 2400-tick limit for an accepted job, and the slot must then
        // be free.
        assertTrue(host.act("tick 2401").stream().anyMatch(s -> s.endsWith(" провалена. Время истекло.")));
        assertFalse(EventQueueManager.isMajorEventActive());
    }

    @Test
    void theCourierDeliversAtTheTarget() {
        Host host = Timed.start();
        Timed.roll(JobHandler.class, r -> r.nextInt(1) == 0 && r.nextInt(5) == 1);
        Timed.due("job");
        host.act("tick");
        // /accept prints the delivery coordinates. Teleporting there makes the next tick deliver.
        host.act(tpTo(find(host.act("/accept"), "Доставьте посылку на ")));
        assertTrue(host.act("tick").contains("chat: §a📦 Посылка доставлена!"));
    }

    @Test
    void theBureaucratFailsWithFiveApplicationsUnanswered() {
        Host host = Timed.start();
        Timed.roll(JobHandler.class, r -> r.nextInt(1) == 0 && r.nextInt(5) == 3);
        Timed.due("job");
        host.act("tick");
        find(host.act("/accept"), "§f📋 Заявление №1: Прошу разрешить использование ");
        // After 801 ticks without answers the job fails.
        assertTrue(host.act("tick 801").contains("chat: §c📋 Завал! Выговор."));
    }

    @Test
    void aCitizenWithSevenViolationsIsSummonedAndJudged() {
        Host host = Timed.start();
        // Seven violations plus the roll make the court summons appear within 20 ticks. The player
        // teleports to the court's coordinates, is asked for a verdict on the next tick, and three
        // answers close the hearing and free the slot.
        for (int i = 0; i < 7; i++) host.act("/rkn_test_violation");
        Timed.roll(CourtHandler.class, r -> r.nextFloat() <= 0.3f);
        host.act(tpTo(find(host.act("tick 20"), "Координаты суда: ")));
        assertTrue(host.act("tick").contains("chat: §7/verdict 1 или /verdict 2"));
        host.act("/verdict 1");
        host.act("/verdict 1");
        assertTrue(host.act("/verdict 1").contains("chat: §e⚖ Заседание окончено. Вы свободны."));
        assertFalse(EventQueueManager.isMajorEventActive());
    }
}
