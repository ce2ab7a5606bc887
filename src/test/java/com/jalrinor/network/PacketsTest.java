/*
 * Exercises OpenGUIPacket and the phone screen through the network channel in a started Host. The
 * open helper sends a packet straight to the host player, and the client's current screen field is
 * inspected right after. The tests cover the phone summary built from server counts, an
 * achievement toast after a phone click, and the mapping from type strings to screen classes. They
 * also check the length limits past which sending throws.
 */
package com.jalrinor.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Queue;

import org.junit.jupiter.api.Test;

import com.jalrinor.client.AchievementToastOverlay;
import com.jalrinor.client.BlackMarketScreen;
import com.jalrinor.client.ClientPacketHandler;
import com.jalrinor.client.DarknetBrowserScreen;
import com.jalrinor.client.DenounceScreen;
import com.jalrinor.client.DocumentViewerScreen;
import com.jalrinor.client.InspectorScreen;
import com.jalrinor.client.MFCTicketScreen;
import com.jalrinor.client.QuizScreen;
import com.jalrinor.client.TVScreen;

import host.Host;
import net.minecraftforge.network.PacketDistributor;

class PacketsTest {

    private static void open(Host host, String type, String data) {
        // The assertions read host.mc directly after this send with no act in between, so the
        // screen is expected to be open by the time send returns.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> host.player), new OpenGUIPacket(type, data));
    }

    @Test
    void thePhonePacketOpensThePhoneWithTheServersNumbers() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_violation");
        host.act("/rkn_test_ban_block");
        host.act("use");
        // One recorded violation and one banned block must appear in the phone line, and the
        // client cache must hold the same violation count.
        assertTrue(host.act("screen").contains("  Запреты: 1 бл. · 0 инстр. · 0 рец.  @73,86"));
        assertEquals(1, ClientPacketHandler.cachedViolations);
    }

    @Test
    void aFirstAchievementShowsItsToast() throws Exception {
        // The client's toast queue outlives a world: a toast left by an earlier test would come first.
        Field queue = AchievementToastOverlay.class.getDeclaredField("QUEUE");
        Field current = AchievementToastOverlay.class.getDeclaredField("current");
        queue.setAccessible(true);
        current.setAccessible(true);
        ((Queue<?>) queue.get(null)).clear();
        current.set(null, null);
        Host host = Host.start();
        host.act("tick");
        host.act("use");
        // Clicks the phone button with that label; the toast must then be on the HUD with no
        // further ticks.
        host.act("click Установить MAX");
        assertTrue(host.act("hud").stream().anyMatch(s -> s.startsWith("  Пользователь года")));
    }

    @Test
    void eachScreenTypeOpensItsScreen() {
        Host host = Host.start();
        Map.of("tv", TVScreen.class, "document", DocumentViewerScreen.class, "denounce", DenounceScreen.class,
                "quiz", QuizScreen.class, "mfc_ticket", MFCTicketScreen.class, "darknet", DarknetBrowserScreen.class,
                "blackmarket", BlackMarketScreen.class, "inspector", InspectorScreen.class).forEach((type, screen) -> {
                    // tv needs data, and "1" is given for it; every other type gets empty data.
                    open(host, type, type.equals("tv") ? "1" : "");
                    assertInstanceOf(screen, host.mc.f_91080_, type);
                    // Clearing the screen between types makes each instance check see only the
                    // screen just opened.
                    host.mc.m_91152_(null);
                });
        open(host, "radio", "");
        open(host, "tv", "первый");
        // Neither radio with empty data nor tv with non-numeric data may open a screen, so the
        // field is still null after both.
        assertNull(host.mc.f_91080_);
    }

    @Test
    void openGuiFieldsOverTheirLimitNeverLeaveTheServer() {
        Host host = Host.start();
        // A 65-character type and 1025-character data both throw on send, which puts the limits at
        // 64 and 1024.
        assertThrows(IllegalArgumentException.class, () -> open(host, "d".repeat(65), ""));
        assertThrows(IllegalArgumentException.class, () -> open(host, "inspector", "x".repeat(1025)));
        // 10 characters of prefix plus 1014 is exactly 1024, which is still accepted and opens the
        // inspector screen.
        open(host, "inspector", "Инспектор|" + "x".repeat(1014));
        assertInstanceOf(InspectorScreen.class, host.mc.f_91080_);
    }
}
