/*
 * Each test starts a fresh Host, sets up one short-lived overlay with a command, a handler trigger
 * or persistent-data keys, and then reads the text HudSupport.hud returns to find the toast,
 * bubble, popup, emote, card or loading screen.
 */
package com.jalrinor.client;

import static com.jalrinor.client.HudSupport.handler;
import static com.jalrinor.client.HudSupport.hud;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.jalrinor.event.MasterTickHandler;

import host.Host;
import net.minecraft.nbt.CompoundTag;

/** Toasts, popups, bubbles and the login screen: what appears for a moment over the HUD. */
class PopupOverlayTest {

    @Test
    void anAchievementShowsItsToast() throws Exception {
        Host host = Host.start();
        // The toast queue is the client's own (static): toasts an earlier world earned go first.
        HudSupport.set(AchievementToastOverlay.class, "current", null);
        // The queue is reached by reflection and emptied, so the ban triggered below is the only
        // toast waiting.
        java.lang.reflect.Field queue = AchievementToastOverlay.class.getDeclaredField("QUEUE");
        queue.setAccessible(true);
        ((java.util.Collection<?>) queue.get(null)).clear();
        handler(MasterTickHandler.class).blockBanHandler.triggerBan();
        host.act("tick");
        assertTrue(hud(host).contains("Первая блокировка"));
    }

    @Test
    void chatFromAPlayerShowsAsABubble() {
        Host host = Host.start();
        host.act("say привет всем");
        assertTrue(hud(host).contains("привет всем"));
    }

    @Test
    void aMoneyChangeFloatsUpAsPopupAndAsParticle() {
        Host host = Host.start();
        host.act("op");
        host.act("tick 20");
        // The first change and the frame drawn after it come before the one checked, so the +50
        // below can only come from the second command.
        host.act("/rkn_test_money 5");
        host.act("tick 20");
        hud(host);
        host.act("/rkn_test_money 50");
        host.act("tick 20");
        String seen = hud(host);
        // Passing seen as the message shows the whole HUD text if the check fails; one line is the
        // plain +50 popup, the other the one with the ruble sign.
        assertTrue(seen.contains("  +50  @"), seen);
        assertTrue(seen.contains("  +50₽  @"), seen);
    }

    @Test
    void anEmoteShowsAboveTheCentre() {
        Host host = Host.start();
        host.act("say /salute");
        assertTrue(hud(host).contains("🎖"));
    }

    @Test
    void aPushNotificationShowsItsCard() {
        Host host = Host.start();
        // hud is read with no tick after these keys are set, so the card has to come from this
        // data in the very next frame.
        CompoundTag pd = host.mc.f_91074_.getPersistentData();
        pd.m_128359_("jalrinor_notification_title", "Госуслуги");
        pd.m_128405_("jalrinor_notification_id", 7001);
        assertTrue(hud(host).contains("Госуслуги"));
    }

    @Test
    void theLoadingScreenCoversTheFirstSecondsAfterLogin() {
        Host host = Host.start();
        // Nothing runs between start and hud, so this is the first frame seen after login.
        assertTrue(hud(host).contains("Проверка подключения"));
    }

    @Test
    void aTextPopupRisesAboveTheHotbar() {
        Host host = Host.start();
        CompoundTag pd = host.mc.f_91074_.getPersistentData();
        pd.m_128359_("jalrinor_popup_text", "Донос принят");
        pd.m_128405_("jalrinor_popup_id", 7002);
        assertTrue(hud(host).contains("Донос принят"));
    }
}
