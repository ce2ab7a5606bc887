/*
 * Draws a recording indicator after the hotbar whenever the player's persistent
 * "jalrinor_wiretap_active" flag is true, fading it in over 500 ms and out over 300 ms. The static
 * fields carry fade and blink state from one frame to the next, and each change of the flag
 * restarts the fade. Each frame derives one alpha value that scales a faint green screen tint, a
 * dark pill with a top border line, a blinking red dot with "REC", and a grey subtitle.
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
 * Shows a blinking red "REC" indicator at the top centre of the screen while the
 * player's wiretap flag is set.
 * Reads the flag from the player's persistent data.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class WiretapOverlay {

    private static final long FADE_IN_MS  = 500;
    private static final long FADE_OUT_MS = 300;

    /**
     * Starts false, so a flag that is already true on the first frame still counts as a change and
     * fades in.
     */
    private static boolean lastWiretapState = false;
    private static long    fadeStartMs       = 0;
    private static boolean isFadingIn        = false;
    private static float   currentAlpha      = 0f;
    private static boolean recVisible        = true;
    private static long    lastBlinkMs       = 0;
    /**
     * The dot and text toggle every 800 ms, so one full blink cycle takes 1.6 s.
     */
    private static final long BLINK_INTERVAL_MS = 800;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Returns unless this is the post event of the hotbar overlay, so the indicator is drawn
        // once per frame, above the hotbar.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        boolean wiretapActive =
            mc.f_91074_.getPersistentData().m_128471_("jalrinor_wiretap_active");

        long nowMs = System.currentTimeMillis();

        // Detect state transition
        if (wiretapActive != lastWiretapState) {
            // A change restarts the fade from its start, so alpha can jump: turning off at alpha
            // 0.4 begins fading out from 1.0.
            isFadingIn    = wiretapActive;
            fadeStartMs   = nowMs;
            lastWiretapState = wiretapActive;
        }

        // Update alpha
        if (fadeStartMs > 0) {
            long elapsed = nowMs - fadeStartMs;
            if (isFadingIn) {
                // For example, 250 ms after activation p is 0.5, so alpha is 0.5.
                float p = Math.min(1f, elapsed / (float) FADE_IN_MS);
                currentAlpha = p;
            } else {
                float p = Math.min(1f, elapsed / (float) FADE_OUT_MS);
                // For example, 150 ms into a fade-out alpha is 0.5; from 300 ms on it is 0 and the
                // method returns below.
                currentAlpha = 1f - p;
                if (currentAlpha <= 0f) currentAlpha = 0f;
            }
        } else {
            // Used only while no change has been seen yet, when the flag is false.
            currentAlpha = wiretapActive ? 1f : 0f;
        }

        // Returning here also skips the blink update, so the blink phase freezes while hidden.
        if (currentAlpha <= 0f) return;

        GuiGraphics gui  = event.getGuiGraphics();
        int screenW      = mc.m_91268_().m_85445_();
        int screenH      = mc.m_91268_().m_85446_();

        // Faint green tint over the whole screen
        int tintAlpha = (int)(8f * currentAlpha);
        if (tintAlpha > 0) {
            // Alpha tops out at 8 of 255, and the cast gives 0 below an alpha of 0.125.
            gui.m_280509_(0, 0, screenW, screenH, (tintAlpha << 24) | 0x0033_00);
        }

        // Blink logic only when recording is active (not during fade-out)
        if ((wiretapActive || isFadingIn) && nowMs - lastBlinkMs >= BLINK_INTERVAL_MS) {
            recVisible  = !recVisible;
            lastBlinkMs = nowMs;
        }

        int dotSize   = 6;
        String recText = "REC";
        int recTextW  = mc.f_91062_.m_92895_(recText);
        int recTextH  = mc.f_91062_.f_92710_;
        int recGap    = 4;
        int totalW    = dotSize + recGap + recTextW;
        // For example, a 320-wide screen with a 17-px "REC" gives totalW 27 and recX 146.
        int recX      = (screenW - totalW) / 2;
        int recY      = 6;

        // Background pill
        int bgPadX = 5, bgPadY = 3;
        // With a 9-px font the pill is 15 px tall, spanning y 3 to 18.
        int boxH   = Math.max(dotSize, recTextH) + bgPadY * 2;
        int bgAlpha = (int)(170f * currentAlpha);
        if (bgAlpha > 0) {
            gui.m_280509_(recX - bgPadX, recY - bgPadY,
                     recX + totalW + bgPadX, recY - bgPadY + boxH,
                     (bgAlpha << 24) | 0x0A_0A0A);
            // Border line
            int borderAlpha = (int)(51f * currentAlpha);
            gui.m_280509_(recX - bgPadX, recY - bgPadY,
                     recX + totalW + bgPadX, recY - bgPadY + 1,
                     (borderAlpha << 24) | 0xFF_FFFF);
        }

        // Blinking red dot
        if (recVisible) {
            int dotAlpha = (int)(255f * currentAlpha);
            // Dot and text are skipped when their alpha is below 4.
            if (dotAlpha >= 4) {
                int dotX = recX;
                int dotY = recY + (Math.max(dotSize, recTextH) - dotSize) / 2;
                drawFilledCircle(gui, dotX, dotY, dotSize, (dotAlpha << 24) | 0xFF_2222);

                // REC text
                int textX = recX + dotSize + recGap;
                int textY = recY + (Math.max(dotSize, recTextH) - recTextH) / 2;
                gui.m_280056_(mc.f_91062_, recText, textX, textY,
                               (dotAlpha << 24) | 0xFF_3333, false);
            }
        }

        // Extra text below: "🎟 Прослушка активна"
        String subText = "\uD83C\uDF9F Прослушка активна";
        int subW = mc.f_91062_.m_92895_(subText);
        int subX = (screenW - subW) / 2;
        // With a 9-px font this is y 24, 6 px below the pill's bottom edge.
        int subY = recY + Math.max(dotSize, mc.f_91062_.f_92710_) + bgPadY * 2 + 3;
        int subAlpha = (int)(153f * currentAlpha);
        if (subAlpha >= 4) {
            gui.m_280056_(mc.f_91062_, subText, subX, subY, (subAlpha << 24) | 0xAAAAAA, false);
        }
    }

    /** Draws a filled circle using horizontal scanlines. */
    private static void drawFilledCircle(GuiGraphics gui, int cx, int cy, int size, int color) {
        float r = size / 2f;
        float centerX = cx + r;
        float centerY = cy + r;
        for (int row = 0; row < size; row++) {
            float dy = (row + 0.5f) - r;
            // For size 6, row 0 gives dy -2.5 and a span from cx+1 to cx+4, and row 2 gives dy
            // -0.5 and cx to cx+5.
            float dx2 = r * r - dy * dy;
            if (dx2 < 0) continue;
            float dx = (float) Math.sqrt(dx2);
            int x0 = (int)(centerX - dx);
            int x1 = (int)(centerX + dx);
            if (x1 > x0) {
                gui.m_280509_(x0, cy + row, x1, cy + row + 1, color);
            }
        }
    }
}
