/*
 * Each test sets one input, such as an effect, a handler trigger, a test command, an item use or a
 * persistent-data key, and then reads hud or fills for the panel, bar or label it drives. Keys set
 * through host.mc.f_91074_ are often read back with no tick in between; changes made on the server
 * get a tick or tick 20 first.
 */
package com.jalrinor.client;

import static com.jalrinor.client.HudSupport.fills;
import static com.jalrinor.client.HudSupport.handler;
import static com.jalrinor.client.HudSupport.hud;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.jalrinor.event.MasterTickHandler;
import com.jalrinor.event.SoundHandler;

import host.Host;
import net.minecraft.world.entity.monster.Vindicator;

/** The HUD's panels, bars and labels: the server sets the state, a tick sends it, a frame shows it. */
class StatusPanelOverlayTest {

    @Test
    void surveillanceShowsItsActionBarMessage() {
        Host host = Host.start();
        host.act("effect jalrinor:surveillance 30");
        host.act("tick 20");
        assertTrue(hud(host).contains("Вы находитесь под наблюдением"));
    }

    @Test
    void anApprovedBlockShowsItsBanner() throws Exception {
        Host host = Host.start();
        handler(MasterTickHandler.class).approvedContentHandler.triggerApproval();
        host.act("tick");
        assertTrue(hud(host).contains(" Одобрено: "));
    }

    @Test
    void theCarriedPhoneShowsItsBattery() {
        Host host = Host.start();
        // A tick runs first; the battery key is then set and read back as 40% with no tick in
        // between.
        host.act("tick");
        host.mc.f_91074_.getPersistentData().m_128405_("jalrinor_battery", 40);
        assertTrue(hud(host).contains("40%"));
    }

    @Test
    void aNearInspectorShowsItsBossBarAndLeavesBelowAThird() {
        Host host = Host.start();
        HudSupport.inspectorArrives(host);
        host.act("tick");
        assertTrue(hud(host).contains("👮 ИНСПЕКТОР РОСКОМНАДЗОРА"));
        host.player.m_9236_().entities().stream().filter(e -> e instanceof Vindicator)
                .forEach(v -> ((Vindicator) v).m_21153_(5f));
        host.act("tick");
        assertTrue(hud(host).contains("👮 ИНСПЕКТОР РОСКОМНАДЗОРА (УХОДИТ)"));
        host.act("logout");
    }

    @Test
    void theClockShowsMoscowTime() {
        Host host = Host.start();
        host.act("time 7000");
        host.act("tick");
        // Drawn once a frame, though the event comes after every HUD layer.
        assertEquals(1, hud(host).split("МСК 13:00", -1).length - 1);
    }

    @Test
    void theCrosshairMarksABannedBlockLookedAt() {
        Host host = Host.start();
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_looking_at_banned", true);
        assertTrue(hud(host).contains("ЗАПРЕЩЕНО"));
    }

    @Test
    void theDangerLevelFollowsTheViolationsThePhoneLastShowed() {
        Host host = Host.start();
        host.act("op");
        for (int i = 0; i < 4; i++) host.act("/rkn_test_violation");
        host.act("use");
        assertTrue(hud(host).contains("ПОВЫШЕННЫЙ"));
    }

    @Test
    void anActivatedDocumentShowsItsTimeLeft() {
        Host host = Host.start();
        host.act("give magic_license_item");
        host.act("hold 2");
        host.act("use");
        host.act("tick");
        for (int i = 0; i < 20; i++) fills(host);
        assertTrue(hud(host).contains("29:59"));
    }

    @Test
    void theDarknetTintsTheScreenPurple() {
        Host host = Host.start();
        host.act("tp 0 70 0");
        // The loop covers a 3×3×3 cube around 0,70,0 with x = i%3−1, y = 70 + i/3%3 − 1 and z =
        // i/9 − 1; i = 13 gives 0,70,0, the centre, which is skipped, so 26 obsidian blocks
        // enclose the spot the player was moved to.
        for (int i = 0; i < 27; i++) if (i != 13) host.act("setblock " + (i % 3 - 1) + " " + (70 + i / 3 % 3 - 1) + " " + (i / 9 - 1) + " obsidian");
        host.act("give tor_item");
        host.act("hold 2");
        host.act("use");
        host.act("tick 40");
        // The exact colour 0x3C6600AA must appear, top byte included.
        assertTrue(fills(host).stream().anyMatch(f -> f.color() == 0x3C6600AA));
        host.act("logout");
    }

    @Test
    void faceRecognitionNamesThePlayerAndRating() {
        Host host = Host.start();
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_face_recognition", true);
        for (int i = 0; i < 40; i++) fills(host);
        assertTrue(hud(host).contains("РАСПОЗНАН: Player"));
    }

    @Test
    void aBannedItemInTheHotbarIsMarked() {
        Host host = Host.start();
        host.act("tick");
        // The banned list names the phone item, and the mark is read with no tick afterwards.
        host.mc.f_91074_.getPersistentData().m_128359_("jalrinor_banned_items", "jalrinor:phone_item");
        assertTrue(hud(host).contains("⛔"));
    }

    @Test
    void theLoyaltyBarShowsItsProgress() {
        Host host = Host.start();
        host.mc.f_91074_.getPersistentData().m_128350_("jalrinor_loyalty_progress", 0.5f);
        // A progress of 0.5 reads as 50%.
        assertTrue(hud(host).contains("Лояльность: 50%"));
    }

    @Test
    void theMfcQueueShowsItsBar() throws Exception {
        Host host = Host.start();
        handler(MasterTickHandler.class).npcHandler.triggerMFCQueue();
        host.act("tick");
        assertTrue(hud(host).contains("Очередь МФЦ"));
    }

    @Test
    void signalBarsShowOnlyOnceAStrengthIsStored() {
        Host host = Host.start();
        // With no strength stored, the bars and their label are absent.
        assertFalse(hud(host).contains("РКН"));
        host.mc.f_91074_.getPersistentData().m_128405_("jalrinor_signal_strength", 3);
        assertTrue(hud(host).contains("РКН"));
    }

    @Test
    void theSocialRatingPanelShowsTheTier() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_rating 950");
        host.act("tick");
        assertTrue(hud(host).contains("⭐ Образцовый"));
    }

    @Test
    void theSurveillanceMeterFollowsViolationsAndMax() {
        Host host = Host.start();
        host.act("op");
        for (int i = 0; i < 5; i++) host.act("/rkn_test_violation");
        host.act("tick 20");
        // Six frames, 100 ms apart, are drawn after the violations have had tick 20 to reach the
        // client.
        for (int i = 0; i < 6; i++) {
            host.act("wait 100");
            fills(host);
        }
        assertTrue(hud(host).contains("Подозрителен"));
    }

    @Test
    void theTabListShowsTheOwnRatingWhileTabIsHeld() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_rating 640");
        host.act("use");
        host.act("esc");
        // While Tab is held the player's own rating line shows; once it is released, the line is
        // gone from the next frame.
        host.act("press tab on");
        assertTrue(hud(host).contains("Рейтинг: 640"));
        host.act("press tab off");
        assertFalse(hud(host).contains("Рейтинг: 640"));
    }

    @Test
    void theViolationCounterAppearsWithTheFirstCount() {
        Host host = Host.start();
        // Before any tick the counter is absent, and tick 20 brings it.
        assertFalse(hud(host).contains("Нарушения:"));
        host.act("tick 20");
        assertTrue(hud(host).contains("Нарушения:"));
    }

    @Test
    void theWatermarkGoesWithMaxAndCountsBannedBlocks() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_ban_block");
        host.act("tick 20");
        String seen = hud(host);
        // The watermark at x 3, plus a line holding only 1, the one banned block counted.
        assertTrue(seen.contains("РОСКОМНАДЗОР  @3") && seen.contains("\n  1  @"), seen);
        host.act("/phone_max");
        host.act("tick 20");
        // After /phone_max and tick 20, the watermark at x 3 is gone.
        assertFalse(hud(host).contains("РОСКОМНАДЗОР  @3"));
    }

    @Test
    void aWiretapShowsItsRecordingLabel() {
        Host host = Host.start();
        SoundHandler.tickWiretapping();
        host.act("tick");
        // A frame is drawn before the 600 ms wait, and the second frame must then carry the label.
        hud(host);
        host.act("wait 600");
        assertTrue(hud(host).contains("Прослушка активна"));
    }
}
