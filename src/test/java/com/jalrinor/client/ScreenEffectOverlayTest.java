/*
 * Checks full-screen effects by setting server or client state (handler triggers, saved data,
 * persistent-data keys, test commands, reflective field writes) and then inspecting either the
 * filled rectangles HudSupport.fills and filled report for a frame or the HUD text from hud. Many
 * tests draw several frames with fills before the frame they assert on. Several tests end by
 * clearing what they set, such as the curfew flag and both freedom flags, or by logging out after
 * an inspector arrives.
 */
package com.jalrinor.client;

import static com.jalrinor.client.HudSupport.filled;
import static com.jalrinor.client.HudSupport.fills;
import static com.jalrinor.client.HudSupport.handler;
import static com.jalrinor.client.HudSupport.hud;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.MasterTickHandler;
import com.jalrinor.event.PosterHandler;
import com.jalrinor.event.RandomEventHandler;
import com.jalrinor.event.WeatherHandler;

import host.Host;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

/** Tints, bars, frames and stamps over the whole screen, each from the state the server sets. */
class ScreenEffectOverlayTest {

    /** Hits a fresh dragon once a tick until it dies: its phases, then its end. */
    private static void fightTheDragon(Host host, int hits) {
        // The id is the third token of spawn's first line split on '#' and spaces: a line shaped
        // 'x #12 y' splits into 'x', '', '12', 'y', so index 2 is 12.
        String id = host.act("spawn ender_dragon 2 64 2").get(0).split("[# ]")[2];
        for (int i = 0; i < hits; i++) {
            host.act("attack #" + id);
            host.act("tick");
        }
    }

    @Test
    void theDragonsEndFadesToFreedomBetweenBarsThatCloseAfterTenSeconds() {
        Host host = Host.start();
        fightTheDragon(host, 20);
        host.act("tick 20");
        assertTrue(hud(host).contains("СВОБОДА"));
        for (int i = 0; i < 20; i++) fills(host);
        // contains needs an equal Fill, so both corners and the colour must match exactly: a band
        // from 0,0 to 427,28.
        GuiGraphics.Fill bar = new GuiGraphics.Fill(0, 0, 427, 28, 0xFF000000);
        assertTrue(fills(host).contains(bar));
        host.act("wait 10000");
        for (int i = 0; i < 25; i++) fills(host);
        assertFalse(fills(host).contains(bar));
    }

    @Test
    void aDragonPhaseTurnsOnCrtScanlines() {
        Host host = Host.start();
        fightTheDragon(host, 5);
        for (int i = 0; i < 10; i++) fills(host);
        assertTrue(filled(host, 0x55000000));
    }

    @Test
    void eightViolationsBringTheHeartbeat() {
        Host host = Host.start();
        host.act("op");
        hud(host);
        for (int i = 0; i < 8; i++) host.act("/rkn_test_violation");
        host.act("tick 20");
        fills(host);
        // Masking with 0xFFFFFF ignores the top byte, so any top byte with that red counts; a
        // width of 420 or more is close to the 427 used as full width elsewhere here, and more
        // than 20 such rows are needed.
        assertTrue(fills(host).stream().filter(f -> (f.color() & 0xFFFFFF) == 0xFF0000 && f.sx2() - f.sx1() >= 420).count() > 20);
    }

    @Test
    void theSovereignDomeRainsMatrixGlyphs() throws Exception {
        Host host = Host.start();
        handler(MasterTickHandler.class).sovereignHandler.triggerDome();
        host.act("tick");
        assertTrue(filled(host, 0x0800FF00));
    }

    @Test
    void aPosterSlidesInWithItsSlogan() {
        Host host = Host.start();
        PosterHandler.triggerPoster();
        host.act("tick");
        host.act("wait 700");
        // The 700 ms wait gives the poster time to slide in before its signature line must show.
        assertTrue(hud(host).contains("— Роскомнадзор"));
    }

    @Test
    void aFaceScanEndsIdentified() {
        Host host = Host.start();
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_trigger_scan", true);
        for (int i = 0; i < 40; i++) fills(host);
        assertTrue(hud(host).contains("ИДЕНТИФИЦИРОВАН"));
        // The next scan shows the result the server set.
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_trigger_scan", false);
        // A frame is drawn with the trigger off between the two scans, so the second true starts a
        // new scan, this time with the result key set.
        fills(host);
        host.mc.f_91074_.getPersistentData().m_128359_("jalrinor_scan_result", "НАРУШИТЕЛЬ");
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_trigger_scan", true);
        for (int i = 0; i < 40; i++) fills(host);
        assertTrue(hud(host).contains("НАРУШИТЕЛЬ"));
    }

    @Test
    void acidRainFallsAsAshAndHaze() {
        Host host = Host.start();
        WeatherHandler.startAcidRain(host.server.m_129783_().m_46467_(), 40);
        host.act("tick");
        assertTrue(filled(host, 0x88888888) && filled(host, 0x1500FF00));
        host.act("tick 80");
    }

    @Test
    void smokePillarsRiseOverTheSky() {
        Host host = Host.start();
        // The fill count before the key is set is the baseline; the pillars must add more than 100
        // fills to the next frame.
        int before = fills(host).size();
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_smoke_pillars", true);
        assertTrue(fills(host).size() > before + 100);
    }

    @Test
    void aBlockBanGlitchesAndStampsTheBlockName() throws Exception {
        Host host = Host.start();
        handler(MasterTickHandler.class).blockBanHandler.triggerBan();
        host.act("tick");
        // Full-width strips from x 0 to 427, each 2 to 5 high, at least five of them.
        assertTrue(fills(host).stream().filter(f -> f.sx1() == 0 && f.sx2() == 427 && f.sy2() - f.sy1() >= 2 && f.sy2() - f.sy1() <= 5).count() >= 5);
        assertTrue(hud(host).contains("⛔ "));
    }

    @Test
    void aNewViolationFramesTheScreenRed() {
        Host host = Host.start();
        host.act("op");
        host.act("tick 20");
        host.act("/rkn_test_violation");
        host.act("tick 20");
        assertTrue(filled(host, 0x44FFFF00));
    }

    @Test
    void anArrivingInspectorDarkensTheEdgesTwice() {
        Host host = Host.start();
        HudSupport.inspectorArrives(host);
        host.act("tick");
        fills(host);
        // Non-zero colour with zero in its low 24 bits and exactly one row high; more than 20 such
        // rows are needed.
        assertTrue(fills(host).stream().filter(f -> f.color() != 0 && (f.color() & 0xFFFFFF) == 0 && f.sy2() - f.sy1() == 1).count() > 20);
        host.act("logout");
    }

    @Test
    void aNearInspectorDarkensTheEdgesRed() {
        Host host = Host.start();
        HudSupport.inspectorArrives(host);
        host.act("tick");
        for (int i = 0; i < 20; i++) fills(host);
        assertTrue(fills(host).stream().filter(f -> (f.color() & 0xFFFFFF) == 0xFF0000).count() > 40);
        host.act("logout");
    }

    @Test
    void anUnregisteredCopyIsMarkedFromDebuffStageThree() {
        Host host = Host.start();
        // This key goes on host.player, the same object ServerOpenedScreensTest sends its packet
        // to, rather than on host.mc.f_91074_, and tick 20 runs before the HUD is read.
        host.player.getPersistentData().m_128405_("jalrinor_no_max_ticks", 24000);
        host.act("tick 20");
        assertTrue(hud(host).contains("НЕЗАРЕГИСТРИРОВАННАЯ КОПИЯ"));
    }

    @Test
    void moreThanTwentyBannedBlocksRedden() {
        Host host = Host.start();
        // Twenty-one distinct ids, one more than the twenty the test's name sets as the limit.
        for (int i = 0; i < 21; i++) RKNSavedData.get(host.server).banBlock("minecraft:block" + i);
        host.act("tick 20");
        assertTrue(filled(host, 0x11FF0000));
    }

    @Test
    void curfewDarkensTheScreen() throws Exception {
        Host host = Host.start();
        RandomEventHandler events = handler(MasterTickHandler.class).randomEventHandler;
        // The flag and its expiry are written into the live handler by reflection rather than
        // reached through an event roll.
        HudSupport.set(events, "curfewActive", true);
        HudSupport.set(events, "curfewExpire", 3600L);
        host.act("tick");
        for (int i = 0; i < 110; i++) fills(host);
        assertTrue(filled(host, 0x66000000));
        // Clearing the flag and drawing 60 more frames ends the curfew before the test returns.
        HudSupport.set(events, "curfewActive", false);
        for (int i = 0; i < 60; i++) fills(host);
    }

    @Test
    void aDeclaredFreedomLightsAnAurora() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_money 1000");
        host.act("give freedom_declaration");
        host.act("hold 2");
        host.act("use");
        host.act("tick");
        assertTrue(filled(host, 0x3300FF88));
        // Both the saved flag and the static field on FreedomDeclarationItem are reset, so the
        // aurora does not carry over past this test.
        RKNSavedData.get(host.server).setFreedomActive(false);
        com.jalrinor.item.FreedomDeclarationItem.freedomActive = false;
    }

    @Test
    void sevenViolationsSendARingOutEveryThreeSeconds() {
        Host host = Host.start();
        host.act("op");
        for (int i = 0; i < 7; i++) host.act("/rkn_test_violation");
        host.act("tick 20");
        host.act("wait 3000");
        // Seven violations, then a three-second wait so that a ring is due; its fills are red rows
        // exactly 2 wide.
        assertTrue(fills(host).stream().anyMatch(f -> (f.color() & 0xFFFFFF) == 0xFF0000 && f.sx2() - f.sx1() == 2));
    }

    @Test
    void aForbiddenZoneFlashesItsBorder() {
        Host host = Host.start();
        RKNSavedData.get(host.server).addForbiddenZone(new BlockPos(0, 64, 0));
        host.act("tick 40");
        // HUD lines read as the text followed by @x,y, so this also checks that the warning sits
        // at 8,8; the zone is placed at the origin and 40 ticks pass first.
        assertTrue(hud(host).contains("⚠⚠  @8,8"));
    }

    @Test
    void fakeLagFreezesTheScreenAsNotResponding() {
        Host host = Host.start();
        // Fake lag is set through host.mc.f_91074_; after one tick, the frame must show the
        // not-responding title.
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_fake_lag", true);
        host.act("tick");
        assertTrue(hud(host).contains("Minecraft (Не отвечает)"));
    }
}
