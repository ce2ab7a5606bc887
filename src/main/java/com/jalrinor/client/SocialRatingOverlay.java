/*
 * Draws a social-rating panel after the hotbar overlay is rendered: a shaded background, a tier
 * label, a three-pixel fill bar and the rating as a number. The rating is the integer under
 * jalrinor_social_rating in the getPersistentData of mc.f_91074_. Static fields carry eased
 * values, timestamps and the last seen rating from frame to frame. Label text, bar color and text
 * color switch at 200, 500 and 800, while the fill and the number ease toward the rating. A rating
 * change starts a one-second glow around the bar and a 400 ms bounce of the label.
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
 * SocialRatingOverlay — social rating panel in the top-left corner.
 *
 *   - The bar and the number follow the rating smoothly instead of jumping.
 *   - A rating change makes the bar pulse and the tier label bounce.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class SocialRatingOverlay {

    /**
     * -1 means no rating has been seen yet, so the first frame starts no pulse; a pulseStartMs of
     * 0 keeps the glow off until a change happens.
     */
    private static int  lastRating      = -1;
    private static long pulseStartMs    = 0;
    private static final long PULSE_DURATION_MS = 1000L;

    // ── smooth bar fill ────────────────────────────────────────────
    private static float smoothRating = -1f;
    private static float smoothFill   = 0f;
    private static long  lastFrameMs  = 0;

    // ── bounce of the tier label on rating change ─────────────────
    private static long tierBounceStartMs = 0;
    private static final long TIER_BOUNCE_MS = 400L;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Only the Post event of the HOTBAR overlay passes, so the panel is drawn once for each
        // hotbar render rather than once for each overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        int rating = mc.f_91074_.getPersistentData().m_128451_("jalrinor_social_rating");
        // A rating of 0 keeps the panel hidden unless m_128441_ returns true for the same key; any
        // nonzero rating shows it.
        if (rating == 0 && !mc.f_91074_.getPersistentData().m_128441_("jalrinor_social_rating")) return;

        long nowMs = System.currentTimeMillis();
        // The frame gap in seconds, capped at 0.1, with 0.05 on the first frame: a 16 ms gap gives
        // 0.016, and a 2 s stall gives only 0.1.
        float dt = lastFrameMs == 0 ? 0.05f : Math.min((nowMs - lastFrameMs) / 1000.0f, 0.1f);
        lastFrameMs = nowMs;

        // Seeds the eased values on the first frame so the bar and number start at the current
        // rating instead of climbing from zero.
        if (smoothRating < 0) { smoothRating = rating; smoothFill = rating / 1000f; }

        // A previous rating is needed, so the first value read starts no animation; every later
        // change restarts both timers.
        if (lastRating >= 0 && rating != lastRating) {
            pulseStartMs       = nowMs;
            tierBounceStartMs  = nowMs;
        }
        lastRating = rating;

        // 1000 is a full bar: 750 gives 0.75, 1200 clamps to 1 and a negative rating clamps to 0.
        float targetFill = Math.max(0f, Math.min(1f, rating / 1000f));
        float lerpSpeed  = 1f - (float) Math.pow(0.001, dt);
        // Each frame closes a share min(1, dt*6) of the gap: at dt 0.016 that is 9.6%, so a
        // smoothRating of 500 heading for 600 becomes 509.6.
        smoothFill   += (targetFill - smoothFill)   * Math.min(1.0f, dt * 6.0f);
        smoothRating += (rating - smoothRating) * Math.min(1.0f, dt * 6.0f);

        GuiGraphics gui = event.getGuiGraphics();
        int x = 4, y = 4;
        int bgW = 82, bgH = 18;

        // Background
        // ── Фон с edge-glow ──────────────────────────────────
        int bgAlpha = 170;
        // Eighteen rows at alpha 170 shade from gray 8 at the top to 8+24 = 32 at the bottom.
        for (int row = 0; row < bgH; row++) {
            float t = (float) row / (bgH - 1);
            int gray = (int)(8 + t * 24);
            int color = (bgAlpha << 24) | (gray << 16) | (gray << 8) | gray;
            gui.m_280509_(x, y + row, x + bgW, y + row + 1, color);
        }
        gui.m_280509_(x,          y,      x + bgW, y + 1,  0x44FFFFFF);
        gui.m_280509_(x,          y+bgH-1, x + bgW, y + bgH, 0x22FFFFFF);
        gui.m_280509_(x,          y,      x + 1,   y + bgH, 0x33FFFFFF);
        gui.m_280509_(x+bgW-1,   y,      x + bgW, y + bgH, 0x33FFFFFF);

        // Tier label
        String tierName = getTierName(rating);
        int tierY = y + 2;
        if (tierBounceStartMs > 0) {
            float bounceProgress = (float)(nowMs - tierBounceStartMs) / TIER_BOUNCE_MS;
            if (bounceProgress < 1.0f) {
                // The sine runs 2.5 half-cycles while its amplitude decays to zero, lifting the
                // label at most 3 px and briefly dipping it below rest: at progress 0.2 the offset
                // is (int)(0.8*3) = 2 px up.
                double bounce = Math.sin(bounceProgress * Math.PI * 2.5) * (1.0 - bounceProgress);
                tierY = y + 2 - (int)(bounce * 3);
            } else {
                tierBounceStartMs = 0;
            }
        }
        gui.m_280056_(mc.f_91062_, tierName, x + 3, tierY, 0xFFFFFFFF, true);

        // Progress bar
        int barX = x + 3, barY = y + 12, barW = 76, barH = 3;

        // ── Полоса с glow-подсветкой ────────────────────────
        gui.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF1A1A1A);
        gui.m_280509_(barX, barY, barX + barW, barY + 1,    0xFF111111); // темный ободок

        // Uses the eased fill, clamped to 0..76 px, so a smoothFill of 0.75 gives 57 px.
        int fillW = Math.max(0, Math.min(barW, (int)(barW * smoothFill)));
        int baseColor = getBarColor(rating);

        // 1. Glow-ореол вокруг полосы (пульсация)
        boolean isPulsing = (nowMs - pulseStartMs) < PULSE_DURATION_MS;
        if (isPulsing) {
            float pulseAge = (float)(nowMs - pulseStartMs) / (float)PULSE_DURATION_MS;
            // Синусоида для мягкого мигания
            double glowSin = Math.sin(nowMs / 80.0) * 0.5 + 0.5;
            // glowSin repeats about every 503 ms (80 ms per radian) and is scaled by the share of
            // the pulse that is left, so halfway through at glowSin 1 the alpha is 90.
            int glowAlpha = (int)(glowSin * (1.0f - pulseAge) * 180);
            int glowColor = blendAlpha(baseColor, glowAlpha);
            // Рисуем ореол вокруг полосы (1px снаружи)
            gui.m_280509_(barX - 1, barY - 1, barX + barW + 1, barY,           glowColor);
            gui.m_280509_(barX - 1, barY + barH, barX + barW + 1, barY + barH + 1, glowColor);
            gui.m_280509_(barX - 1, barY - 1, barX,            barY + barH + 1, glowColor);
            gui.m_280509_(barX + barW, barY - 1, barX + barW + 1, barY + barH + 1, glowColor);
        }

        // 2. Гладкий градиент заполнения
        if (fillW > 0) {
            // Левая половина темнее, правая — ярче; дает 3D-эффект
            int r0 = (baseColor >> 16) & 0xFF;
            int g0 = (baseColor >> 8)  & 0xFF;
            int b0 =  baseColor        & 0xFF;
            // Цвет сдвинут в сторону белого к правому краю
            int r1 = Math.min(255, r0 + 50);
            int g1 = Math.min(255, g0 + 50);
            int b1 = Math.min(255, b0 + 50);
            for (int px = 0; px < fillW; px++) {
                float t = (fillW > 1) ? (float) px / (fillW - 1) : 0f;
                int r = r0 + (int)((r1 - r0) * t);
                int g = g0 + (int)((g1 - g0) * t);
                int b = b0 + (int)((b1 - b0) * t);
                int color = (0xFF << 24) | (r << 16) | (g << 8) | b;
                gui.m_280509_(barX + px, barY, barX + px + 1, barY + barH, color);
            }
        }

        // 3. Анимированный блик — маленький свечение в движении
        if (fillW > 0) {
            float shineCycle = (float)(nowMs % 3000) / 3000f; // каждые 3 сек
            float shineCenter = shineCycle; // от 0 до 1
            // The shine center sweeps across the filled part once every 3000 ms, so it moves
            // faster on a longer fill.
            int shineX = barX + (int)(shineCenter * fillW);
            int shineWidth = 6;
            for (int sx = -shineWidth; sx <= shineWidth; sx++) {
                int px = shineX + sx;
                if (px >= barX && px < barX + fillW) {
                    float dist = Math.abs(sx) / (float) shineWidth;
                    // Alpha falls off quadratically across 13 columns: 120 at the center, 90 three
                    // columns out and 0 at six; columns outside the fill are skipped.
                    int shineAlpha = (int)((1.0f - dist * dist) * 120); // квадратичный спад
                    gui.m_280509_(px, barY, px + 1, barY + barH, (shineAlpha << 24) | 0xFFFFFF);
                }
            }
        }

        // Числовое значение
        String ratingText = String.valueOf((int)(smoothRating + 0.5f));
        int textW = mc.f_91062_.m_92895_(ratingText);
        // The number is the eased rating rounded half up and ends 4 px inside the panel's right
        // edge, but its color comes from the raw rating and so changes at once.
        gui.m_280056_(mc.f_91062_, ratingText, x + bgW - 4 - textW, y + 2, getTextColor(rating), true);
    }

    private static int blendAlpha(int argb, int alpha) {
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Checked from the top down, so anything under 200, negatives included, gets the last tier;
     * getBarColor and getTextColor use the same bounds.
     */
    private static String getTierName(int rating) {
        if (rating >= 800) return "⭐ Образцовый";
        if (rating >= 500) return "Нейтральный";
        if (rating >= 200) return "⚠ Подозрит.";
        return "☠ Враг";
    }

    private static int getBarColor(int rating) {
        if (rating >= 800) return 0xFF00CC66;
        if (rating >= 500) return 0xFF66BB33;
        if (rating >= 200) return 0xFFDDAA00;
        return 0xFFCC2222;
    }

    private static int getTextColor(int rating) {
        if (rating >= 800) return 0xFF55FF55;
        if (rating >= 500) return 0xFFFFFF55;
        if (rating >= 200) return 0xFFFFAA00;
        return 0xFFFF5555;
    }

    /**
     * Adds 40 to each color channel, capped at 255, and keeps alpha: 0xFFCC2222 becomes
     * 0xFFF44A4A.
     */
    private static int brighten(int argb) {
        int a = (argb >> 24) & 0xFF;
        int r = Math.min(255, ((argb >> 16) & 0xFF) + 40);
        int g = Math.min(255, ((argb >> 8)  & 0xFF) + 40);
        int b = Math.min(255, (argb & 0xFF) + 40);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
