package com.jalrinor.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders floating text popups above the hotbar.
 * <p>
 * Popups come either from {@link #addPopup} or from the player's persistent data,
 * where a changed {@code jalrinor_popup_id} queues a new entry.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class TextPopupOverlay {

    /** Animation length in rendered frames. */
    private static final int MAX_TICKS = 40;
    /** Upward float distance in pixels over the full animation. */
    private static final float FLOAT_PX = 40f;

    /**
     * This is static, so an id queues a popup only when it differs from the last one seen. 0 means
     * nothing is pending.
     */
    private static int lastPopupId = 0;

    private static class PopupEntry {
        final String text;
        final int color;
        int tick;

        PopupEntry(String text, int color) {
            this.text = text;
            // Alpha is dropped here because it is recomputed from the animation on every frame.
            this.color = color & 0xFFFFFF;
            this.tick = 0;
        }
    }

    private static final List<PopupEntry> activePopups = new ArrayList<>();

    /**
     * Add a text popup (local call).
     */
    public static void addPopup(String text, int color) {
        activePopups.add(new PopupEntry(text, color));
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        // Check for server-triggered popup via player persistent data
        int popupId = mc.f_91074_.getPersistentData().m_128451_("jalrinor_popup_id");
        // The same id never shows a popup twice, and the id is consumed even when the text is
        // empty.
        if (popupId != lastPopupId && popupId != 0) {
            String text = mc.f_91074_.getPersistentData().m_128461_("jalrinor_popup_text");
            int color = mc.f_91074_.getPersistentData().m_128451_("jalrinor_popup_color");
            if (!text.isEmpty()) {
                // A stored color of 0 falls back to white.
                activePopups.add(new PopupEntry(text, color != 0 ? color : 0xFFFFFF));
            }
            lastPopupId = popupId;
        }

        if (activePopups.isEmpty()) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        // Render popups just above the hotbar area (bottom 48 px).
        final int HOTBAR_VISUAL_HEIGHT = 48;
        int baseY = screenH - HOTBAR_VISUAL_HEIGHT - 20; // 20 px gap above hotbar
        int centerX = screenW / 2;

        Iterator<PopupEntry> it = activePopups.iterator();
        int slot = 0;
        while (it.hasNext()) {
            PopupEntry p = it.next();
            p.tick++;
            if (p.tick > MAX_TICKS) { it.remove(); continue; }
            float t = (float) p.tick / MAX_TICKS;
            float alpha = 1f - t;
            int a = (int)(alpha * 255);
            // Alpha reaches 0 at tick MAX_TICKS. Tick 39 gives a = 6 and is drawn, while tick 40
            // gives 0 and the entry is removed.
            if (a <= 5) { it.remove(); continue; }
            // Text floats upward
            float floatOffset = t * FLOAT_PX;
            // Scale: smoothstep-eased from 1.2 down to 1.0 over the first 10 frames, then hold at 1.0f.
            // smoothstep(x) = x^2 * (3 - 2x): zero derivative at both ends, giving smooth ease-in/ease-out.
            float rampT = Math.min(p.tick / 10f, 1f);
            float smoothT = rampT * rampT * (3f - 2f * rampT);
            // Example: tick 5 gives rampT 0.5, smoothT 0.5 and scale 1.1.
            float scale = 1.2f - smoothT * 0.2f;
            // 9 is the font line height
            float textY = baseY - floatOffset - slot * (9 + 2);
            int textW = mc.f_91062_.m_92895_(p.text);
            float textX = centerX - textW / 2f;
            // Color with alpha
            int finalColor = (a << 24) | (p.color & 0xFFFFFF);
            // Translate, scale, then translate back makes the text grow about its own centre
            // rather than the screen origin. The pop below must match this push.
            gui.m_280168_().m_85836_();
            float centerY = textY + 9 / 2f;
            gui.m_280168_().m_252880_(centerX, centerY, 0);
            gui.m_280168_().m_85841_(scale, scale, 1f);
            gui.m_280168_().m_252880_(-centerX, -centerY, 0);
            // Shadow
            int shadowColor = ((int)(a * 0.5f) << 24) | 0x000000;
            if ((shadowColor >>> 24) >= 4) {
                gui.m_280056_(mc.f_91062_, p.text, (int)textX + 1, (int)textY + 1, shadowColor, false);
            }
            gui.m_280056_(mc.f_91062_, p.text, (int)textX, (int)textY, finalColor, true);
            gui.m_280168_().m_85849_();
            slot++;
        }
    }
}
