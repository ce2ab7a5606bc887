/*
 * Draws a queue bar near the top centre of the screen, with a title, a seconds-and-percent
 * readout, a pulsing green frame and moving diagonal stripes. A true "jalrinor_mfc_reset" flag is
 * consumed once. It clears itself, drops the drawn value to zero and starts a one-second red flash
 * around the screen edges. The static fields carry the flash start and the easing state from frame
 * to frame.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shows a queue bar while "jalrinor_mfc_active" is set. The target comes from world game time since
 * "jalrinor_mfc_start_tick" over 1200 ticks. The drawn value eases toward that target frame by
 * frame.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class MFCQueueOverlay {

    /**
     * While this is 0, the flash test stays false, since nowMs minus 0 is far above 1000.
     */
    private static long flashStartMs = 0;
    private static final long FLASH_DURATION_MS = 1000L;
    private static float smoothProgress = 0.0f;
    /**
     * A value of 0 marks that no frame has run yet. It is never cleared afterwards, so after a gap
     * the first frame's step is limited by the 0.1 s cap below.
     */
    private static long lastFrameMs = 0;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        boolean active = mc.f_91074_.getPersistentData().m_128471_("jalrinor_mfc_active");
        if (!active) return;

        long startTick = mc.f_91074_.getPersistentData().m_128454_("jalrinor_mfc_start_tick");
        long currentTick = mc.f_91074_.m_9236_().m_46467_();
        // For example, elapsed 600 gives a target of 0.5 and shows 30 seconds left.
        long elapsed = currentTick - startTick;
        long duration = 1200L; // 1200 ticks = 60 seconds

        if (mc.f_91074_.getPersistentData().m_128471_("jalrinor_mfc_reset")) {
            // Writing false back makes the reset act only once. Zeroing smoothProgress stops the
            // bar from sliding down from its old value.
            mc.f_91074_.getPersistentData().m_128379_("jalrinor_mfc_reset", false);
            flashStartMs = System.currentTimeMillis();
            smoothProgress = 0.0f;
        }

        float targetProgress = Math.min(1.0f, Math.max(0.0f, (float)elapsed / duration));

        long nowMs = System.currentTimeMillis();
        // The frame gap in seconds is capped at 0.1, and is 0.05 on the first frame. The blend
        // factor dt·5 closes part of the gap each frame. At 60 fps, about 0.0167 s, it moves 8% of
        // the way; at the cap it moves half the way.
        float dt = (lastFrameMs == 0) ? 0.05f : Math.min((nowMs - lastFrameMs) / 1000.0f, 0.1f);
        lastFrameMs = nowMs;
        smoothProgress += (targetProgress - smoothProgress) * Math.min(1.0f, dt * 5.0f);

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        int barW = 180;
        int barH = 8;
        int x = (screenW - barW) / 2;
        int y = 30;

        boolean isFlashing = (nowMs - flashStartMs) < FLASH_DURATION_MS;

        if (isFlashing) {
            float flashAge = (float)(nowMs - flashStartMs) / FLASH_DURATION_MS;
            double flashPulse = Math.sin(nowMs / 60.0) * 0.5 + 0.5;
            // Alpha fades linearly over the second and flickers with a sine of about 0.38 s
            // period, peaking at 160.
            int flashAlpha = (int)((1.0f - flashAge) * flashPulse * 160);
            int flashColor = (flashAlpha << 24) | 0xCC0000;
            int edgeThick = 6;
            gui.m_280509_(0, 0, screenW, edgeThick, flashColor);
            gui.m_280509_(0, screenH - edgeThick, screenW, screenH, flashColor);
            gui.m_280509_(0, edgeThick, edgeThick, screenH - edgeThick, flashColor);
            gui.m_280509_(screenW - edgeThick, edgeThick, screenW, screenH - edgeThick, flashColor);
        }

        double titleSin = Math.sin(nowMs / 600.0) * 0.5 + 0.5;
        int titleR = 0xFF;
        // Green swings between 0x88 and 0xCC with a period of about 3.8 s, while red stays full.
        int titleG = (int)(0x88 + titleSin * 0x44);
        int titleB = 0x00;
        int titleColor = (0xFF << 24) | (titleR << 16) | (titleG << 8) | titleB;

        String title = "Очередь МФЦ";
        int titleW = mc.f_91062_.m_92895_(title);
        gui.m_280056_(mc.f_91062_, title, (screenW - titleW) / 2, y - 12, titleColor, true);

        // Integer division truncates: elapsed 1190 leaves 10 ticks, which shows as 0 seconds.
        int secsLeft = Math.max(0, (int)((duration - elapsed) / 20));
        int pct = (int)(smoothProgress * 100);
        String timeStr = secsLeft + " сек  |  " + pct + "%";
        int timeW = mc.f_91062_.m_92895_(timeStr);
        gui.m_280056_(mc.f_91062_, timeStr, (screenW - timeW) / 2, y + barH + 3, 0xFFCCCCCC, true);

        gui.m_280509_(x - 2, y - 2, x + barW + 2, y + barH + 2, 0xFF111111);

        double glowSin = Math.sin(nowMs / 300.0) * 0.5 + 0.5;
        // Alpha pulses between 40 and 140 about every 1.9 s.
        int glowAlpha = (int)(glowSin * 100 + 40);
        int glowColor = (glowAlpha << 24) | 0x33CC55;
        gui.m_280509_(x - 1, y - 1, x + barW + 1, y,      glowColor);
        gui.m_280509_(x - 1, y + barH, x + barW + 1, y + barH + 1, glowColor);
        gui.m_280509_(x - 1, y - 1,   x,          y + barH + 1, glowColor);
        gui.m_280509_(x + barW, y - 1, x + barW + 1, y + barH + 1, glowColor);

        gui.m_280509_(x, y, x + barW, y + barH, 0xFF2A2A2A);

        // Clamped so rounding can never give a negative width or overrun the 180-pixel bar.
        int fillW = Math.max(0, Math.min(barW, (int)(barW * smoothProgress)));
        if (fillW > 0) {
            for (int px = 0; px < fillW; px++) {
                // The gradient spans the current fill, so its last pixel is always the brightest.
                // A fill of 1 pixel uses t = 0, which avoids dividing by zero.
                float t = (fillW > 1) ? (float)px / (fillW - 1) : 0.0f;
                int r = (int)(0x22 + t * 0x22);
                int g = (int)(0x88 + t * 0x44);
                int b = (int)(0x22 + t * 0x22);
                gui.m_280509_(x + px, y, x + px + 1, y + barH, 0xFF000000 | (r << 16) | (g << 8) | b);
            }
            int stripeSpacing = 12;
            long stripeOffset = (nowMs / 30) % stripeSpacing;
            for (int px = 0; px < fillW; px++) {
                for (int row = 0; row < barH; row++) {
                    // Adding 2·row shifts each row sideways, which slants the stripes. The offset
                    // advances every 30 ms, so the pattern repeats every 360 ms. In each 12-pixel
                    // period, diagVal 0 to 5 receive a faint white cell.
                    int diagVal = (int)((px + row * 2 + stripeOffset) % stripeSpacing);
                    if (diagVal < stripeSpacing / 2) {
                        gui.m_280509_(x + px, y + row, x + px + 1, y + row + 1, 0x28FFFFFF);
                    }
                }
            }
        }
    }
}
