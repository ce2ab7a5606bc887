/*
 * Drives client input and checks how the server's state reaches the client: a key sequence that
 * sends a command, muting, swapped movement keys, and the blue and ad screens. Some tests set the
 * mod's handler state directly, using HudSupport to reach the registered handler objects and their
 * private fields.
 */
package com.jalrinor.client;

import static com.jalrinor.client.HudSupport.handler;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.event.MasterTickHandler;
import com.jalrinor.event.RandomEventHandler;
import com.jalrinor.event.SoundHandler;

import host.Host;

/** The client's keys, sounds and the screens the server's state opens on it. */
class ClientInputOverlayTest {

    @Test
    void theKonamiCodeSendsItsCommand() {
        Host host = Host.start();
        List<String> seen = List.of();
        // Only the output of the last press is kept, so the command's reply has to come back on
        // the final use press.
        for (String key : List.of("sneak", "jump", "sneak", "jump", "left", "right", "left", "right", "use")) seen = host.act("press " + key);
        assertTrue(seen.stream().anyMatch(s -> s.contains("Обнаружен секретный код")), seen.toString());
    }

    @Test
    void silenceMutesEverySound() {
        Host host = Host.start();
        host.player.getPersistentData().m_128379_("jalrinor_silence", true);
        host.act("tick");
        // The first tick carries the silence key to the client, and wiretapping is then ticked by
        // hand so that the next tick's output shows a muted sound.
        SoundHandler.tickWiretapping();
        assertTrue(host.act("tick").stream().anyMatch(s -> s.startsWith("sound muted: ")));
    }

    @Test
    void mirrorControlsSwapLeftAndRight() throws Exception {
        Host host = Host.start();
        RandomEventHandler.mirrorControlsActive = true;
        HudSupport.set(handler(MasterTickHandler.class).randomEventHandler, "mirrorControlsExpire", 600L);
        host.act("tick");
        host.act("key a");
        // Pressing a leaves the second key mapping down and the first one up.
        assertTrue(host.mc.f_91066_.f_92088_.m_90857_() && !host.mc.f_91066_.f_92086_.m_90857_());
        // The static flag and the pressed key outlive this test in the same JVM, so both are set
        // back.
        RandomEventHandler.mirrorControlsActive = false;
        host.mc.f_91066_.f_92088_.m_7249_(false);
    }

    @Test
    void theDomeBringsTheBlueScreen() throws Exception {
        Host host = Host.start();
        handler(MasterTickHandler.class).sovereignHandler.triggerDome();
        assertTrue(host.act("tick").contains("screen: BSODScreen"));
    }

    @Test
    void theMaxAdBreakComesOnlyWithoutMax() throws Exception {
        Host host = Host.start();
        host.act("op");
        host.act("/phone_max");
        host.act("tick 20");
        HudSupport.set(ClientEventHandler.class, "adCountdown", 1);
        // With MAX installed by /phone_max, the countdown running out opens no ad; after
        // /rkn_test_max, an ad comes within 20 ticks.
        assertFalse(host.act("tick").contains("screen: MaxAdScreen"));
        host.act("/rkn_test_max");
        assertTrue(host.act("tick 20").contains("screen: MaxAdScreen"));
    }
}
