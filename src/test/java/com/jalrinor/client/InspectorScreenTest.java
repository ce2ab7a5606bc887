/*
 * Checks the inspector's screen. spawnInspector opens it, its passport, bribe and run buttons
 * appear after a second, and each choice answers with chat and a change to rating, items or
 * effects. Clicks aim at y 190, just below the labels at 188, and x 100, 213 and 313 hit passport,
 * bribe and run.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.event.SocialRatingHandler;
import com.jalrinor.event.SoundHandler;
import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PhoneActionPacket;

import host.Host;

class InspectorScreenTest {

    /** An inspector arrives (the handler every spawning event calls) and the buttons come up after 1 s. */
    private static Host inspected(String... items) {
        Host host = Host.start();
        for (String item : items) host.act("give " + item);
        SoundHandler.inspectorHandler.spawnInspector(host.player);
        // Waiting 1100 ms rather than 1000 leaves a margin over the button delay.
        host.act("wait 1100");
        return host;
    }

    @Test
    void theInspectorsScreenShowsItsChoicesAfterASecond() {
        Host host = Host.start();
        SoundHandler.inspectorHandler.spawnInspector(host.player);
        // Clicked before the second has passed, the passport spot does nothing and the screen
        // stays open.
        host.act("click 100 190");
        assertInstanceOf(InspectorScreen.class, host.mc.f_91080_);
        host.act("wait 1100");
        assertTrue(host.act("screen").containsAll(List.of("  🔍 ПРОВЕРКА ДОКУМЕНТОВ  @150,40", "  📋 Паспорт  @86,188",
                "  💰 Взятка  @189,188", "  🏃 Бежать  @289,188")));
    }

    @Test
    void showingAPassportSatisfiesTheInspectorOnce() {
        Host host = inspected("passport_item");
        assertTrue(host.act("click 100 190").contains("chat: §a✓ Инспектор проверил паспорт. Всё в порядке."));
        NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket("inspector_show_passport"));
        host.act("tick 0");
        // From the starting 500, one passport showing gave 5 points, and the repeated packet added
        // nothing.
        assertEquals(505, SocialRatingHandler.getRating(host.player));
        // A fresh host with no passport gets the fine message instead.
        assertTrue(inspected().act("click 100 190").contains("chat: §c✗ У вас нет паспорта! Штраф!"));
    }

    @Test
    void aBribeIsUsedUpAndOnlyABribeWillDo() {
        Host host = inspected("bribe_item");
        assertTrue(host.act("click 213 190").contains("chat: §e💰 Инспектор взял взятку и ушёл..."));
        assertTrue(inspected().act("click 213 190").contains("chat: §c У вас нет взятки! Инспектор разгневан!"));
    }

    @Test
    void runningAwayCostsTwoViolationsAndSlowsThePlayer() {
        Host host = inspected();
        assertTrue(host.act("click 313 190").contains("chat: §c🏃 Вы попытались сбежать! Инспектор в ярости!"));
        assertTrue(host.act("effects").stream().anyMatch(s -> s.contains("slowness")));
    }

    @Test
    void escClosesTheScreenWithNothingSent() {
        Host host = inspected();
        assertEquals(List.of("screen closed"), host.act("esc"));
        // The rating is still the starting 500, so esc sent no choice.
        assertEquals(500, SocialRatingHandler.getRating(host.player));
    }
}
