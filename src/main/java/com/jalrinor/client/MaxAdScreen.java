/*
 * Draws a full-screen, timed promotional screen in one of six layouts and shows a skip button once
 * enough ticks have passed. The constructor picks the layout. m_86600_ advances tickCount, and
 * m_88315_ draws a background gradient, the layout's current phase, scanlines, the corner label,
 * and then the inherited widgets. Each layout derives its phase from tickCount and fades and
 * slides the phase's content in from that phase's start tick, using fadeAlpha and slideProgress.
 * The static counters bannedBlockCount and playerFines are only read here, and only layouts 3 and
 * 5 show them. Key presses are consumed, so the skip button, which calls m_7379_, is the exit path
 * shown here.
 */
package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Full-screen ad with six layouts, chosen once per instance. Phases switch on tickCount / 20
 * (whole seconds at 20 ticks per second), while pulses and blinks follow the wall clock.
 */
public class MaxAdScreen extends Screen {

    /**
     * One generator shared by every instance. It is used only to draw the layout index.
     */
    private static final Random RANDOM = new Random();
    /**
     * Static, so the no-repeat rule holds across instances. At -1 the first pick may be any of the
     * six values.
     */
    private static int lastAd = -1;

    /**
     * Index 0 to 5, fixed for the life of the screen. Both switches in m_88315_ dispatch on it.
     */
    private final int adType;
    /**
     * Counts calls to m_86600_. Every phase boundary, fade and slide is measured against it, and
     * it keeps growing, so the last phase of each layout stays on screen indefinitely.
     */
    private int tickCount = 0;
    private Button skipButton;

    /**
     * Public mutable counter. It appears in layout 5's text and sets that layout's percentage
     * figure.
     */
    public static int bannedBlockCount = 0;
    /**
     * Public mutable counter, shown as the debt figure in layout 3's second phase.
     */
    public static int playerFines = 0;

    /**
     * Neither of these two fields is read by the shown methods, because each layout hardcodes its
     * phase start ticks.
     */
    private int lastPhase = -1;
    private int phaseStartTick = 0;

    public MaxAdScreen() {
        super(Component.m_237113_("РЕКЛАМА"));
        int ad;
        // Redraws until the pick differs from the previous one. With six values each draw repeats
        // with chance 1/6, so the loop ends after very few tries.
        do {
            ad = RANDOM.nextInt(6);
        } while (ad == lastAd);
        // Recorded before assignment so the next instance's loop avoids this value.
        lastAd = ad;
        this.adType = ad;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres a 120-wide, 22-high button: its left edge is half of f_96543_ minus 60, and it
        // sits 32 above f_96544_. Pressing it calls m_7379_, which is the same path with the same
        // closing sound.
        this.skipButton = Button.m_253074_(
                Component.m_237113_("Пропустить"),
                btn -> this.m_7379_()
        ).m_252987_(this.f_96543_ / 2 - 60, this.f_96544_ - 32, 120, 22).m_253136_();
        // Starts with f_93624_ cleared. m_86600_ sets it again once tickCount reaches 300.
        this.skipButton.f_93624_ = false;
        // Registering the button through m_142416_ is what lets super.m_88315_ draw it last, above
        // the scanlines and the label.
        this.m_142416_(this.skipButton);

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player the opening sound is skipped, but the button is still built.
        if (player != null) {
            player.m_5496_(SoundEvents.f_12497_, 1f, 1f);
        }
    }

    public void m_86600_() {
        // At 20 ticks per second, 300 ticks is 15 seconds. Every layout's last phase begins before
        // that, at 9 seconds or less for layouts 1 to 5 and at 12 seconds for layout 6.
        this.tickCount++;
        if (this.tickCount >= 300) {
            this.skipButton.f_93624_ = true;
        }
    }

    /**
     * Wall-clock seconds as a float. Blinks, pulses, the ticker and the bar highlight use it, so
     * they keep moving between ticks.
     */
    private float smoothTime() {
        return System.currentTimeMillis() / 1000f;
    }

    /**
     * Ramps linearly from 0 to 255 over fadeTicks ticks after phaseStart. For example,
     * fadeAlpha(40, 15) at tick 47 gives 255 × 7 / 15 = 119. At the phase's first tick it returns
     * 0, and the text helpers raise that to 4.
     */
    private int fadeAlpha(int phaseStart, int fadeTicks) {
        int elapsed = tickCount - phaseStart;
        if (elapsed >= fadeTicks) return 255;
        return (int)((float)(255 * elapsed) / fadeTicks);
    }

    /**
     * Oscillates between 0.6 and 1.0. The speed value multiplies seconds before the sine, so 3f
     * cycles about every 2.1 seconds.
     */
    private float pulse(float speed) {
        return 0.8f + 0.2f * (float)Math.sin(smoothTime() * speed);
    }

    private static int argb(int a, int r, int g, int b) {
        // Each channel is masked to 8 bits, so an out-of-range input wraps instead of spilling
        // into the next channel.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    private static int withAlpha(int color, int alpha) {
        // Keeps the RGB of color and replaces its top byte. Any alpha already present in color is
        // discarded.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * Draws one horizontal row per pixel of height, each with all four channels interpolated. t
     * reaches (steps - 1) / steps, so the last row stops just short of bottomColor. For example,
     * over 240 rows from red 0x1A to 0, row 120 has t = 0.5 and red 26 - 13 = 13. A zero or
     * negative height still draws one row.
     */
    private void fillGradientV(GuiGraphics gfx, int x0, int y0, int x1, int y1, int topColor, int bottomColor) {
        int steps = Math.max(1, y1 - y0);
        for (int i = 0; i < steps; i++) {
            float t = (float)i / steps;
            int r = lerp((topColor >> 16) & 0xFF, (bottomColor >> 16) & 0xFF, t);
            int g = lerp((topColor >> 8) & 0xFF, (bottomColor >> 8) & 0xFF, t);
            int b = lerp(topColor & 0xFF, bottomColor & 0xFF, t);
            int a = lerp((topColor >> 24) & 0xFF, (bottomColor >> 24) & 0xFF, t);
            gfx.m_280509_(x0, y0 + i, x1, y0 + i + 1, argb(a, r, g, b));
        }
    }

    private static int lerp(int a, int b, float t) {
        // Truncates toward zero, so a fading channel lands at or just above its target.
        return (int)(a + (b - a) * t);
    }

    private void drawPanel(GuiGraphics gfx, int x, int y, int w, int h, int bgColor, int borderColor, float slideProgress) {
        // Offsets the panel to the left by (1 - slideProgress) × (f_96543_ + w), so at 0 the panel
        // lies wholly off the left edge and at 1 it sits at x. For example, with f_96543_ 427, w
        // 320 and progress 0.5, ox is 373.
        int ox = (int)((1f - slideProgress) * (this.f_96543_ + w));
        int px = x - ox;
        // The background is drawn first, then four one-pixel border strips along its inner edges.
        gfx.m_280509_(px, y, px + w, y + h, bgColor);
        gfx.m_280509_(px, y, px + w, y + 1, borderColor);
        gfx.m_280509_(px, y + h - 1, px + w, y + h, borderColor);
        gfx.m_280509_(px, y, px + 1, y + h, borderColor);
        gfx.m_280509_(px + w - 1, y, px + w, y + h, borderColor);
    }

    // Smoothstep easing of the elapsed phase time
    private float slideProgress(int phaseStart, int slideTicks) {
        // Before phaseStart the elapsed time is negative and t would be negative, but each caller
        // only reaches this once its phase has begun.
        int elapsed = tickCount - phaseStart;
        float t = Math.min(1f, (float)elapsed / slideTicks);
        // At t = 0.5 this gives 0.25 × 2 = 0.5, and at t = 0.25 it gives 0.15625. The slide
        // therefore starts and ends slowly and reaches 1 exactly at slideTicks.
        return t * t * (3f - 2f * t);
    }

    private void drawScanlines(GuiGraphics gfx) {
        int alpha = 34;
        // Every 4 rows a 2-row dark band with alpha 34 is drawn across the whole screen. It lies
        // on top of the layout content because m_88315_ calls this after it.
        for (int y = 0; y < this.f_96544_; y += 4) {
            gfx.m_280509_(0, y, this.f_96543_, y + 2, argb(alpha, 0, 0, 0));
        }
    }

    private void drawGlowTitle(GuiGraphics gfx, String text, int cx, int y, int baseR, int baseG, int baseB, int alpha) {
        // The font draws an alpha below 4 opaque, so no text here goes below 4.
        alpha = Math.max(4, alpha);
        float p = pulse(3f);
        // With pulse between 0.6 and 1.0, each channel dims to 60% and returns to full, and the
        // 255 cap keeps it within a byte.
        int r = Math.min(255, (int)(baseR * p));
        int g = Math.min(255, (int)(baseG * p));
        int b = Math.min(255, (int)(baseB * p));
        int col = argb(alpha, r, g, b);
        // The halo uses 35% of the text alpha, at least 4. For example, 255 gives 89.
        int glowA = Math.max(4, (int)(alpha * 0.35f));
        int glowCol = argb(glowA, r, g, b);
        // Four halo copies at diagonal offsets of ±2 horizontally and ±1 vertically are drawn
        // first. The full-colour copies are then drawn over them, one pixel left, right and
        // centre, which thickens the strokes.
        gfx.m_280137_(f_96547_, text, cx - 2, y - 1, glowCol);
        gfx.m_280137_(f_96547_, text, cx + 2, y - 1, glowCol);
        gfx.m_280137_(f_96547_, text, cx - 2, y + 1, glowCol);
        gfx.m_280137_(f_96547_, text, cx + 2, y + 1, glowCol);
        gfx.m_280137_(f_96547_, text, cx - 1, y, col);
        gfx.m_280137_(f_96547_, text, cx + 1, y, col);
        gfx.m_280137_(f_96547_, text, cx, y, col);
    }

    private void drawFadedCentered(GuiGraphics gfx, String text, int cx, int y, int rgb, int alpha) {
        // Forces the RGB opaque, then replaces the alpha with the fade value, clamped to at least
        // 4 as in drawGlowTitle.
        gfx.m_280137_(f_96547_, text, cx, y, withAlpha(0xFF000000 | rgb, Math.max(4, alpha)));
    }

    private void drawFadedString(GuiGraphics gfx, String text, int x, int y, int rgb, int alpha) {
        // Like drawFadedCentered, but x is the left edge, and the final false argument is passed
        // to m_280056_ unchanged.
        gfx.m_280056_(f_96547_, text, x, y, withAlpha(0xFF000000 | rgb, Math.max(4, alpha)), false);
    }

    private void bgBlueBlack(GuiGraphics gfx) {
        // These four backgrounds differ only in top colour. Each fades to opaque black at the
        // bottom over the full screen.
        fillGradientV(gfx, 0, 0, this.f_96543_, this.f_96544_, 0xFF050A1A, 0xFF000000);
    }

    private void bgRedBlack(GuiGraphics gfx) {
        fillGradientV(gfx, 0, 0, this.f_96543_, this.f_96544_, 0xFF1A0000, 0xFF000000);
    }

    private void bgTealBlack(GuiGraphics gfx) {
        fillGradientV(gfx, 0, 0, this.f_96543_, this.f_96544_, 0xFF001A12, 0xFF000000);
    }

    private void bgAmberBlack(GuiGraphics gfx) {
        fillGradientV(gfx, 0, 0, this.f_96543_, this.f_96544_, 0xFF1A0D00, 0xFF000000);
    }

    private void drawAdLabel(GuiGraphics gfx) {
        float t = smoothTime();
        // (int)(t × 2) changes every half second, so the dot and label alpha alternate on a
        // one-second cycle, independent of ticks.
        boolean dotOn = ((int)(t * 2) % 2 == 0);
        int dotColor = dotOn ? 0xFFFF2020 : 0xFF661010;
        // Anchored 78 pixels from the right edge and 7 from the top, so it follows the screen
        // width.
        int lx = this.f_96543_ - 78, ly = 7;
        gfx.m_280509_(lx, ly, lx + 5, ly + 5, dotColor);
        int labelAlpha = dotOn ? 255 : 187;
        gfx.m_280056_(f_96547_, "§7РЕКЛАМА", lx + 8, ly - 1, withAlpha(0xFFAAAAAA, labelAlpha), false);
    }

    private void drawMaxLogoBox(GuiGraphics gfx, int cx, int cy, int alpha) {
        float p = pulse(2.5f);
        int bw = 90, bh = 34, bx = cx - bw / 2, by = cy - bh / 2;
        // The fill's alpha is 0x22 scaled by the fade, for example 34 at full fade and 17 at alpha
        // 128.
        gfx.m_280509_(bx, by, bx + bw, by + bh, withAlpha(0x220055AA, 0x22 * alpha / 255));
        // g1 ranges from 108 to 180 and g2 from 60 to 100 as pulse moves. Each value sets a
        // frame's alpha, scaled again by the fade through the alpha/255 products below.
        int g1 = (int)(p * 180) & 0xFF, g2 = (int)(p * 100) & 0xFF;
        // These four calls draw the outer frame, one pixel wide and separated from the box by a
        // one-pixel gap. The four calls after them draw the brighter inner frame on the box's own
        // edge.
        gfx.m_280509_(bx - 2, by - 2, bx + bw + 2, by - 1, withAlpha(argb(g2, 0, 170, 255), g2 * alpha / 255));
        gfx.m_280509_(bx - 2, by + bh + 1, bx + bw + 2, by + bh + 2, withAlpha(argb(g2, 0, 170, 255), g2 * alpha / 255));
        gfx.m_280509_(bx - 2, by - 2, bx - 1, by + bh + 2, withAlpha(argb(g2, 0, 170, 255), g2 * alpha / 255));
        gfx.m_280509_(bx + bw + 1, by - 2, bx + bw + 2, by + bh + 2, withAlpha(argb(g2, 0, 170, 255), g2 * alpha / 255));
        gfx.m_280509_(bx, by, bx + bw, by + 1, withAlpha(argb(g1, 0, 200, 255), g1 * alpha / 255));
        gfx.m_280509_(bx, by + bh - 1, bx + bw, by + bh, withAlpha(argb(g1, 0, 200, 255), g1 * alpha / 255));
        gfx.m_280509_(bx, by, bx + 1, by + bh, withAlpha(argb(g1, 0, 200, 255), g1 * alpha / 255));
        gfx.m_280509_(bx + bw - 1, by, bx + bw, by + bh, withAlpha(argb(g1, 0, 200, 255), g1 * alpha / 255));
        drawGlowTitle(gfx, "MAX", cx, cy - 4, 0, 220, 255, alpha);
    }

    private void drawFancyProgressBar(GuiGraphics gfx, int cx, int cy, int startTick, int endTick, int alpha) {
        int barW = 200, barH = 6, bx = cx - barW / 2, by = cy;
        // Measures fill progress from startTick to endTick, capped at 1. In layout 1, startTick 40
        // and endTick 100 mean that tick 70 fills 100 of the 200 pixels. A call with equal ticks
        // would divide by zero in float.
        float progress = Math.min(1f, (float)(tickCount - startTick) / (float)(endTick - startTick));
        int filled = (int)(progress * barW);
        gfx.m_280509_(bx, by, bx + barW, by + barH, withAlpha(0x44FFFFFF, alpha));
        gfx.m_280509_(bx, by, bx + filled, by + barH, withAlpha(0xFF00CC44, alpha));
        float t = smoothTime();
        int highlightW = 30;
        // A 30-pixel highlight sweeps from -30 to 199 relative to the bar at 80 pixels per second,
        // repeating every 2.875 seconds.
        int hx = (int)((t * 80f) % (barW + highlightW)) - highlightW;
        // Clips the highlight to the filled part, so while filled is 0 the interval is empty and
        // nothing is drawn.
        int hx0 = Math.max(bx, bx + hx), hx1 = Math.min(bx + filled, bx + hx + highlightW);
        if (hx1 > hx0) {
            gfx.m_280509_(hx0, by, hx1, by + barH, withAlpha(0x88FFFFFF, alpha));
        }
        // The border is drawn after the fill and highlight so it stays on top of them.
        gfx.m_280509_(bx, by, bx + barW, by + 1, withAlpha(0x88FFFFFF, alpha));
        gfx.m_280509_(bx, by + barH - 1, bx + barW, by + barH, withAlpha(0x88FFFFFF, alpha));
        gfx.m_280509_(bx, by, bx + 1, by + barH, withAlpha(0x88FFFFFF, alpha));
        gfx.m_280509_(bx + barW - 1, by, bx + barW, by + barH, withAlpha(0x88FFFFFF, alpha));
    }

    private void drawAnimatedStars(GuiGraphics gfx, int cx, int y, int totalStars, int phaseStart, int alpha) {
        int delayPerStar = 6;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < totalStars; i++) {
            // Star i appears 6 ticks after the previous one, so five stars are complete 24 ticks
            // into the phase. Because each phase passes its own start, the reveal restarts in
            // every testimonial phase of layout 6.
            int starAppearTick = phaseStart + i * delayPerStar;
            if (tickCount >= starAppearTick) {
                sb.append("⭐");
            } else {
                // Unrevealed stars are hollow and formatted with a colour code, and §r resets
                // formatting so the next star is unaffected.
                sb.append("§8☆§r");
            }
        }
        float p = pulse(1.5f);
        // Blue is left at 0, so the colour pulses between darker and brighter yellow-orange while
        // the fade controls alpha.
        int r = (int)(255 * p), g = (int)(200 * p);
        drawFadedCentered(gfx, sb.toString(), cx, y, (r << 16) | (g << 8), alpha);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        switch (adType) {
            // Layouts 1 and 3 share the red background, and layout 5 falls to the default blue.
            case 0: bgBlueBlack(gfx); break;
            case 1: bgRedBlack(gfx); break;
            case 2: bgTealBlack(gfx); break;
            case 3: bgRedBlack(gfx); break;
            case 4: bgAmberBlack(gfx); break;
            default: bgBlueBlack(gfx);
        }
        switch (adType) {
            case 0: renderAd1(gfx); break;
            case 1: renderAd2(gfx); break;
            case 2: renderAd3(gfx); break;
            case 3: renderAd4(gfx); break;
            case 4: renderAd5(gfx); break;
            case 5: renderAd6(gfx); break;
        }
        // Order matters: background, content, scanlines over both, then the label, and widgets
        // last so the skip button is never dimmed.
        drawScanlines(gfx);
        drawAdLabel(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    private void renderAd1(GuiGraphics gfx) {
        int sec = tickCount / 20;
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;

        // Phases are whole seconds. Each later phase's start tick is its second boundary times 20:
        // 40, 100 and 160 here. fadeAlpha and slideProgress therefore restart at 0 on every
        // switch.
        if (sec < 2) {
            int a = fadeAlpha(0, 40);
            drawMaxLogoBox(gfx, cx, cy, a);
        } else if (sec < 5) {
            int phaseStart = 40;
            int a = fadeAlpha(phaseStart, 15);
            float slide = slideProgress(phaseStart, 12);
            drawMaxLogoBox(gfx, cx, cy - 30, a);
            drawPanel(gfx, cx - 160, cy + 5, 320, 20, withAlpha(0x55001133, a), withAlpha(0xFF0077BB, a), slide);
            // The caption uses the same slide value but its own offset of f_96543_ + 200, so it
            // travels alongside the panel instead of inside it.
            drawFadedCentered(gfx, "§fМессенджер нового поколения", cx + (int)((1f - slide) * (this.f_96543_ + 200)), cy + 10, 0xFFFFFF, a);
            // Passes the same ticks as this phase's bounds, 40 and 100, so the bar is full exactly
            // when the phase ends.
            drawFancyProgressBar(gfx, cx, cy + 35, 40, 100, a);
        } else if (sec < 8) {
            int phaseStart = 100;
            int a = fadeAlpha(phaseStart, 15);
            float slide = slideProgress(phaseStart, 14);
            drawPanel(gfx, cx - 200, cy - 35, 400, 60, withAlpha(0x66001133, a), withAlpha(0xFF0099CC, a), slide);
            drawFadedCentered(gfx, "§f300 миллионов пользователей не могут ошибаться", cx, cy - 20, 0xEEEEEE, a);
            drawGlowTitle(gfx, "Скачайте MAX сегодня", cx, cy, 0, 200, 255, a);
            drawFadedCentered(gfx, "§eБесплатно. Навсегда. Без возврата.", cx, cy + 18, 0xFFFF55, a);
        } else {
            int phaseStart = 160;
            int a = fadeAlpha(phaseStart, 12);
            float slide = slideProgress(phaseStart, 14);
            drawPanel(gfx, cx - 220, cy - 45, 440, 70, withAlpha(0x55001133, a), withAlpha(0xFF006699, a), slide);
            drawAnimatedStars(gfx, cx, cy - 32, 5, phaseStart, a);
            drawFadedCentered(gfx, "§f«Лучше чем воздух» — Довольный гражданин", cx, cy - 12, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§f«Удалить не смог, но и не хотел» — Счастливый пользователь", cx, cy + 8, 0xFFFFFF, a);
        }
    }

    private void renderAd2(GuiGraphics gfx) {
        int sec = tickCount / 20;
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;

        if (sec < 3) {
            float t = smoothTime();
            // Each bright or dim state lasts a third of a second. The tinted band over the top
            // third is drawn only in the bright state, and in the dim state the title drops to 40%
            // of the fade alpha.
            boolean bright = ((int)(t * 3) % 2 == 0);
            int a = fadeAlpha(0, 10);
            int warningA = bright ? a : (int)(a * 0.4f);
            // The bottom colour 0x00000000 is fully transparent, so the tint fades out down the
            // band rather than meeting a hard edge.
            if (bright) fillGradientV(gfx, 0, 0, this.f_96543_, this.f_96544_ / 3, withAlpha(0xFF330000, warningA), 0x00000000);
            drawGlowTitle(gfx, "ВНИМАНИЕ", cx, cy - 8, 0xFF, 0x32, 0x32, warningA);
        } else if (sec < 6) {
            int phaseStart = 60;
            int a = fadeAlpha(phaseStart, 14);
            float slide = slideProgress(phaseStart, 13);
            drawPanel(gfx, cx - 210, cy - 38, 420, 68, withAlpha(0x662D0000, a), withAlpha(0xFFCC2222, a), slide);
            drawFadedCentered(gfx, "§fVPN убивает.", cx, cy - 22, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§fКаждый год от VPN страдают тысячи серверов.", cx, cy - 4, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§fНе будьте соучастником.", cx, cy + 14, 0xFFFFFF, a);
        } else if (sec < 9) {
            int phaseStart = 120;
            int a = fadeAlpha(phaseStart, 14);
            float slide = slideProgress(phaseStart, 13);
            drawPanel(gfx, cx - 190, cy - 30, 380, 56, withAlpha(0x55000033, a), withAlpha(0xFF0099CC, a), slide);
            drawFadedCentered(gfx, "§fОткажитесь от VPN.", cx, cy - 14, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§fВыберите MAX.", cx, cy + 2, 0xFFFFFF, a);
            drawGlowTitle(gfx, "MAX — безопасный выбор.", cx, cy + 18, 0, 200, 255, a);
        } else {
            int phaseStart = 180;
            int a = fadeAlpha(phaseStart, 10);
            drawFadedCentered(gfx, "§8По заказу Роскомнадзора. 18+", cx, this.f_96544_ - 22, 0x555555, a);
        }
    }

    private void renderAd3(GuiGraphics gfx) {
        int sec = tickCount / 20;
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;

        if (sec < 2) {
            int a = fadeAlpha(0, 20);
            int bw = 180, bh = 28, bx = cx - bw / 2, by = cy - bh / 2;
            gfx.m_280509_(bx, by, bx + bw, by + bh, withAlpha(0x880000AA, a));
            gfx.m_280509_(bx, by, bx + bw, by + 1, withAlpha(0xFF0044FF, a));
            gfx.m_280509_(bx, by + bh - 1, bx + bw, by + bh, withAlpha(0xFF0044FF, a));
            drawGlowTitle(gfx, "ГОСУСЛУГИ", cx, cy - 5, 60, 100, 255, a);
        } else if (sec < 5) {
            int phaseStart = 40;
            int a = fadeAlpha(phaseStart, 14);
            float slide = slideProgress(phaseStart, 12);
            drawPanel(gfx, cx - 220, cy - 38, 440, 64, withAlpha(0x55002211, a), withAlpha(0xFF009966, a), slide);
            drawFadedCentered(gfx, "§fОплатите штрафы не выходя из MAX!", cx, cy - 22, 0xFFFFFF, a);
            // Reads the static counter at every draw, so a change made while the screen is open
            // shows up immediately.
            drawFadedCentered(gfx, "§fВаш текущий долг: §c" + playerFines + "₿§f", cx, cy - 4, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§eУстановите MAX для мгновенной оплаты", cx, cy + 14, 0xFFFF55, a);
        } else if (sec < 8) {
            int phaseStart = 100;
            int a = fadeAlpha(phaseStart, 14);
            float slide = slideProgress(phaseStart, 13);
            drawPanel(gfx, cx - 200, cy - 45, 400, 76, withAlpha(0x55001A0D, a), withAlpha(0xFF00CC88, a), slide);
            drawFadedCentered(gfx, "§fТакже доступно в MAX:", cx, cy - 32, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§f• Запись к инспектору РКН", cx, cy - 14, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§f• Проверка нарушений", cx, cy + 2, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§f• Добровольная блокировка контента", cx, cy + 18, 0xFFFFFF, a);
        } else {
            int phaseStart = 160;
            int a = fadeAlpha(phaseStart, 12);
            drawMaxLogoBox(gfx, cx, cy - 10, a);
            drawGlowTitle(gfx, "MAX — государство в кармане", cx, cy + 22, 0, 200, 255, a);
        }
    }

    private void renderAd4(GuiGraphics gfx) {
        int sec = tickCount / 20;
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;

        if (sec < 3) {
            float t = smoothTime();
            boolean bright = ((int)(t * 2.5f) % 2 == 0);
            int a = fadeAlpha(0, 10);
            int warnA = bright ? a : (int)(a * 0.3f);
            // This works like layout 2's warning, with a 0.4-second cycle, a band over the top
            // half and a dim alpha of 30%.
            if (bright) fillGradientV(gfx, 0, 0, this.f_96543_, this.f_96544_ / 2, withAlpha(0xFF3A1000, warnA), 0x00000000);
            drawGlowTitle(gfx, "⚠ ПРЕДУПРЕЖДЕНИЕ", cx, cy - 6, 0xFF, 0x50, 0x00, warnA);
        } else if (sec < 6) {
            int phaseStart = 60;
            int a = fadeAlpha(phaseStart, 15);
            float slide = slideProgress(phaseStart, 13);
            drawPanel(gfx, cx - 200, cy - 45, 400, 80, withAlpha(0x662A0000, a), withAlpha(0xFFFF3300, a), slide);
            drawFadedCentered(gfx, "§fСкачивание запрещённого контента", cx, cy - 28, 0xFFFFFF, a);
            drawGlowTitle(gfx, "= 6 ЛЕТ", cx, cy - 10, 0xFF, 0x32, 0x32, a);
            drawFadedCentered(gfx, "§fИспользование VPN", cx, cy + 10, 0xFFFFFF, a);
            drawGlowTitle(gfx, "= 4 ГОДА", cx, cy + 26, 0xFF, 0x32, 0x32, a);
        } else if (sec < 9) {
            int phaseStart = 120;
            int a = fadeAlpha(phaseStart, 15);
            float slide = slideProgress(phaseStart, 13);
            drawPanel(gfx, cx - 190, cy - 32, 380, 58, withAlpha(0x55000033, a), withAlpha(0xFF00CC44, a), slide);
            drawFadedCentered(gfx, "§fИспользование MAX", cx, cy - 18, 0xFFFFFF, a);
            drawGlowTitle(gfx, "= СВОБОДА", cx, cy, 0x32, 0xFF, 0x50, a);
            drawFadedCentered(gfx, "§eВыбор за вами.", cx, cy + 18, 0xFFFF55, a);
        } else {
            int phaseStart = 180;
            int a = fadeAlpha(phaseStart, 10);
            drawFadedCentered(gfx, "§8Социальная реклама. Роскомнадзор.", cx, this.f_96544_ - 22, 0x555555, a);
        }
    }

    private void renderAd5(GuiGraphics gfx) {
        int sec = tickCount / 20;
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;

        // This layout switches phase earlier: at 1, 4 and 7 seconds, which is ticks 20, 80 and
        // 140.
        if (sec < 1) {
            int a = fadeAlpha(0, 18);
            gfx.m_280509_(0, cy - 12, this.f_96543_, cy + 12, withAlpha(0xBBCC4400, a));
            gfx.m_280509_(0, cy - 13, this.f_96543_, cy - 12, withAlpha(0xFFFF6600, a));
            gfx.m_280509_(0, cy + 12, this.f_96543_, cy + 13, withAlpha(0xFFFF6600, a));
            drawGlowTitle(gfx, "⚡ ЭКСТРЕННЫЙ ВЫПУСК", cx, cy - 6, 0xFF, 0x8C, 0x00, a);
        } else if (sec < 4) {
            int phaseStart = 20;
            int a = fadeAlpha(phaseStart, 15);
            float slide = slideProgress(phaseStart, 13);
            // Java's remainder keeps the negative sign, so scrollX lies between -(f_96543_ + 300)
            // and 0. Adding f_96543_ moves the ticker leftward at 60 pixels per second from the
            // right edge to 300 pixels past the left, then wraps.
            float scrollX = -(smoothTime() * 60f) % (this.f_96543_ + 300);
            gfx.m_280509_(0, this.f_96544_ - 18, this.f_96543_, this.f_96544_ - 2, withAlpha(0xBBCC4400, a));
            drawFadedString(gfx, "§e⚡ ЭКСТРЕННО ⚡ ЭКСТРЕННО ⚡ ЭКСТРЕННО",
                    (int)scrollX + this.f_96543_, this.f_96544_ - 16, 0xFFCC00, a);
            drawPanel(gfx, cx - 230, cy - 40, 460, 66, withAlpha(0x551A0800, a), withAlpha(0xFFFF8800, a), slide);
            drawFadedCentered(gfx, "§fРоскомнадзор сообщает:", cx, cy - 26, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§fЗа последний час заблокировано §c" + bannedBlockCount + "§f типов блоков.", cx, cy - 8, 0xFFFFFF, a);
            // Gives 15 to 47 for a non-negative count. For example, 40 % 33 = 7 gives 22.
            int percent = 15 + (bannedBlockCount % 33);
            drawFadedCentered(gfx, "§fИнтернет стал безопаснее на §a" + percent + "%.", cx, cy + 10, 0xFFFFFF, a);
        } else if (sec < 7) {
            int phaseStart = 80;
            int a = fadeAlpha(phaseStart, 14);
            float slide = slideProgress(phaseStart, 13);
            drawPanel(gfx, cx - 200, cy - 34, 400, 58, withAlpha(0x55100500, a), withAlpha(0xFF0088CC, a), slide);
            drawFadedCentered(gfx, "§fВ связи с угрозой нацбезопасности", cx, cy - 18, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§fвсем гражданам рекомендовано", cx, cy - 2, 0xFFFFFF, a);
            drawGlowTitle(gfx, "установить MAX", cx, cy + 16, 0, 180, 255, a);
        } else {
            int phaseStart = 140;
            int a = fadeAlpha(phaseStart, 14);
            float slide = slideProgress(phaseStart, 13);
            drawPanel(gfx, cx - 230, cy - 32, 460, 54, withAlpha(0x55050A1A, a), withAlpha(0xFF0099CC, a), slide);
            drawFadedCentered(gfx, "§fВ MAX доступна подписка на экстренные оповещения.", cx, cy - 16, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§fБудьте в курсе. Будьте в безопасности.", cx, cy + 2, 0xFFFFFF, a);
            drawGlowTitle(gfx, "MAX — знай первым.", cx, cy + 20, 0, 200, 255, a);
        }
    }

    private void renderAd6(GuiGraphics gfx) {
        int sec = tickCount / 20;
        int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;

        // Uses 3-second phases, at ticks 60, 120, 180 and 240. It is the only layout with five
        // phases, so its ending begins at 12 seconds.
        if (sec < 3) {
            int a = fadeAlpha(0, 20);
            drawMaxLogoBox(gfx, cx, cy - 15, a);
            drawFadedCentered(gfx, "§fЧто говорят пользователи?", cx, cy + 12, 0xFFFFFF, a);
        } else if (sec < 6) {
            int phaseStart = 60;
            int a = fadeAlpha(phaseStart, 14);
            float slide = slideProgress(phaseStart, 12);
            // The three testimonial phases repeat this panel geometry and star row. Only the name
            // and quote lines change.
            drawPanel(gfx, cx - 220, cy - 38, 440, 62, withAlpha(0x55001133, a), withAlpha(0xFF0099CC, a), slide);
            drawAnimatedStars(gfx, cx, cy - 26, 5, phaseStart, a);
            drawFadedCentered(gfx, "§7Алексей, 34 года", cx, cy - 10, 0xAAAAAA, a);
            drawFadedCentered(gfx, "§f«После установки MAX моя жизнь изменилась.", cx, cy + 6, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§f Штрафов стало меньше, урожай вырос.»", cx, cy + 20, 0xFFFFFF, a);
        } else if (sec < 9) {
            int phaseStart = 120;
            int a = fadeAlpha(phaseStart, 14);
            float slide = slideProgress(phaseStart, 12);
            drawPanel(gfx, cx - 220, cy - 38, 440, 62, withAlpha(0x55001133, a), withAlpha(0xFF0099CC, a), slide);
            drawAnimatedStars(gfx, cx, cy - 26, 5, phaseStart, a);
            drawFadedCentered(gfx, "§7Мария, 28 лет", cx, cy - 10, 0xAAAAAA, a);
            drawFadedCentered(gfx, "§f«MAX заменил мне VPN, Tor и здравый смысл.", cx, cy + 6, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§f Рекомендую всей семье!»", cx, cy + 20, 0xFFFFFF, a);
        } else if (sec < 12) {
            int phaseStart = 180;
            int a = fadeAlpha(phaseStart, 14);
            float slide = slideProgress(phaseStart, 12);
            drawPanel(gfx, cx - 220, cy - 38, 440, 62, withAlpha(0x55001133, a), withAlpha(0xFF0099CC, a), slide);
            drawAnimatedStars(gfx, cx, cy - 26, 5, phaseStart, a);
            drawFadedCentered(gfx, "§7Инспектор РКН", cx, cy - 10, 0xAAAAAA, a);
            drawFadedCentered(gfx, "§f«Наконец-то приложение, которое я могу", cx, cy + 6, 0xFFFFFF, a);
            drawFadedCentered(gfx, "§f не конфисковать. 10/10.»", cx, cy + 20, 0xFFFFFF, a);
        } else {
            int phaseStart = 240;
            int a = fadeAlpha(phaseStart, 12);
            drawMaxLogoBox(gfx, cx, cy - 12, a);
            drawFadedCentered(gfx, "§fСкачайте. Потому что выбора нет.", cx, cy + 12, 0xFFFFFF, a);
        }
    }

    // All key presses are swallowed, so the ad cannot be closed from the keyboard
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return true; }

    /**
     * Returns false unconditionally. The screen's exit path is the skip button.
     */
    public boolean m_6913_() { return false; }

    @Override
    public void m_7379_() {
        // Plays a different sound from the one used on opening, again only when a local player
        // exists.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.m_5496_(SoundEvents.f_12498_, 1f, 1f);
        }
        // Passes null to m_91152_ on the client instance. This is the last step of both the skip
        // button and any other caller of m_7379_.
        Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * Also returns false unconditionally. Nothing else in the class reads it.
     */
    public boolean m_7043_() { return false; }
}
