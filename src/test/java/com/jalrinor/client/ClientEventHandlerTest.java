/*
 * Checks the client screens that server-written player keys and the client's ad countdown open,
 * and how long each one stays. Keys are set on the server player, and a tick carries them to the
 * client. The ad test instead sets static fields of ClientEventHandler and MaxAdScreen by
 * reflection before its tick.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.jupiter.api.Test;

import host.Host;

class ClientEventHandlerTest {

    /** The server writes the key; the client-data packet brings it to the local player. */
    private static Host withServerKey(String key) {
        Host host = Host.start();
        host.player.getPersistentData().m_128379_(key, true);
        host.act("tick");
        return host;
    }

    @Test
    void theBsodKeyShowsTheBlueScreenFor100Ticks() {
        Host host = withServerKey("jalrinor_trigger_bsod");
        assertTrue(host.act("screen").contains("  *** STOP: 0x00000RKN (FREEDOM_VIOLATION_DETECTED)  @20,93"));
        host.act("tick 100");
        // After 100 ticks the current screen is no longer the blue screen, so it closes on its
        // own.
        assertFalse(host.mc.f_91080_ instanceof BSODScreen);
    }

    @Test
    void theFakeCrashKeyShowsACrashReportFor100Ticks() {
        Host host = withServerKey("jalrinor_fake_crash");
        assertTrue(host.act("screen").contains("  Minecraft has crashed!  @147,20"));
        host.act("tick 100");
        assertFalse(host.mc.f_91080_ instanceof FakeCrashScreen);
    }

    @Test
    void theAdBreakCanShowItsSixthLayoutAndIsSkippedOnlyAfter300Ticks() throws Exception {
        Host host = Host.start();
        // The client's countdown run out and the layout roll made to pick the sixth layout.
        Field countdown = ClientEventHandler.class.getDeclaredField("adCountdown");
        Field last = MaxAdScreen.class.getDeclaredField("lastAd");
        Field random = MaxAdScreen.class.getDeclaredField("RANDOM");
        for (Field f : new Field[] {countdown, last, random}) f.setAccessible(true);
        // A countdown of 1 runs out on the very next tick, so the single tick below is what opens
        // the ad.
        countdown.setInt(null, 1);
        last.setInt(null, -1);
        ((Random) random.get(null)).setSeed(5);
        host.act("tick");
        assertTrue(host.act("screen").contains("  Что говорят пользователи?  @138,132"));
        host.act("esc");
        host.act("tick 299");
        // The ad opened on one tick and 299 more have passed, so the skip button is still missing;
        // one tick later it is there, and clicking it closes the screen.
        assertTrue(host.act("click Пропустить").contains("no such button: Пропустить"));
        host.act("tick");
        assertTrue(host.act("click Пропустить").contains("screen closed"));
    }
}
