/*
 * Draws a stack of translucent full-screen overlay effects on the client HUD, such as scanlines,
 * color tints, noise bars, grain, fake refraction and screen shake. Each effect keeps a remaining
 * count and a total in static fields. The trigger methods start a timed run, and the setActive
 * methods start or cancel an open-ended one. onRenderOverlay draws every running effect scaled by
 * fadeEnvelope and then counts it down by one per call. Flags in the player's persistent data can
 * also start some effects or set the color grade, and shake translates the pose before everything
 * else is drawn.
 */
package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class PostProcessingOverlay {
    /**
     * One shared generator feeds every randomized effect, and the render methods draw fresh values
     * on each call, so grain, bars and blocks change every frame.
     */
    private static final Random RANDOM = new Random();
    /**
     * Length of each ramp, counted in render calls, since counters drop by one per hotbar overlay
     * render rather than per game tick.
     */
    private static final int FADE_TICKS = 5;

    // Linear fade-in over the first FADE_TICKS and fade-out over the last FADE_TICKS of an effect.
    private static float fadeEnvelope(int remaining, int total) {
        // Example with total 20: remaining 20 gives 0 (the first frame is invisible), remaining 18
        // gives elapsed 2 and 0.4, remaining 3 gives fadeOut 0.6; with total 6 the peak at
        // remaining 3 is only 0.6, and total 0 always yields 0.
        int elapsed = total - remaining;
        float fadeIn = Math.min(1f, elapsed / (float) FADE_TICKS);
        float fadeOut = Math.min(1f, remaining / (float) FADE_TICKS);
        return Math.min(fadeIn, fadeOut);
    }

    /**
     * crtTicks counts down, crtTotal is the run length fed to the envelope, and crtPersist keeps
     * CRT drawn at full strength regardless of the counter.
     */
    private static int crtTicks = 0;
    private static int crtTotal = 0;
    private static boolean crtPersist = false;

    /**
     * Setting both counts restarts the fade-in from zero even if a run is under way; a duration of
     * 0 draws nothing because the handler needs crtTicks above zero.
     */
    public static void triggerCRT(int durationTicks) {
        crtTotal = durationTicks;
        crtTicks = durationTicks;
    }

    /**
     * Turning persistence off does not clear a counter above zero, so a timed CRT started earlier
     * still finishes its own fade-out.
     */
    public static void setActiveCRT(boolean active) {
        crtPersist = active;
        if (!active && crtTicks <= 0) crtTicks = 0;
    }

    private static void renderCRT(GuiGraphics gui, int w, int h, float intensity) {
        // Scanlines are pure black (rgb 0) rows on every even y, with alpha 85 at full intensity;
        // every alpha below is likewise scaled by intensity in 0..1.
        int lineAlpha = (int) (85 * intensity);
        int lineColor = lineAlpha << 24;
        for (int y = 0; y < h; y += 2) {
            gui.m_280509_(0, y, w, y + 1, lineColor);
        }

        // Corner darkening: with w=h=400 there are 100 bands, band 0 has alpha 64 and length 100,
        // and band 50 has alpha 16 (64*0.5*0.5) and length 50.
        int cornerBands = Math.min(w, h) / 4;
        for (int i = 0; i < cornerBands; i++) {
            float frac = 1f - (float) i / cornerBands;
            int a = (int) (64 * frac * frac * intensity);
            if (a <= 0) continue;
            int c = a << 24;
            // Two one-pixel strips per corner run along the screen edges; every band starts at the
            // corner, so overlapping translucent draws make the pixels nearest each corner
            // darkest.
            gui.m_280509_(0, 0, cornerBands - i, 1, c);
            gui.m_280509_(0, 0, 1, cornerBands - i, c);
            gui.m_280509_(w - cornerBands + i, 0, w, 1, c);
            gui.m_280509_(w - 1, 0, w, cornerBands - i, c);
            gui.m_280509_(0, h - 1, cornerBands - i, h, c);
            gui.m_280509_(0, h - cornerBands + i, 1, h, c);
            gui.m_280509_(w - cornerBands + i, h - 1, w, h, c);
            gui.m_280509_(w - 1, h - cornerBands + i, w, h, c);
        }

        long nowMs = System.currentTimeMillis();
        // The flash is on during a 40 ms window out of every 4000 ms of wall-clock time,
        // independent of the countdown.
        boolean flicker = (nowMs % 4000) < 40;
        if (flicker) {
            int fa = (int) (24 * intensity);
            gui.m_280509_(0, 0, w, h, (fa << 24) | 0xFFFFFF);
        }
    }

    /**
     * Each timed effect below follows the same pattern: a remaining count, the total used by
     * fadeEnvelope, and, where present, a peak strength multiplied by the envelope.
     */
    private static int chromaticTicks = 0;
    private static int chromaticTotal = 0;
    private static float chromaticIntensity = 1.0f;

    public static void triggerChromatic(int durationTicks, float intensity) {
        chromaticTotal = durationTicks;
        chromaticTicks = durationTicks;
        // Intensity is clamped to 0..1 so alphas stay within 0..40 and the offset within 1..6
        // pixels.
        chromaticIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerChromatic(int durationTicks) {
        triggerChromatic(durationTicks, 0.7f);
    }

    /**
     * Activation only starts a run when none is going, so a running timed effect keeps its own
     * duration and strength; deactivation zeroes the counter and cancels timed runs too.
     */
    public static void setActiveChromaticAberration(boolean active) {
        if (active && chromaticTicks <= 0) {
            // 0x3FFFFFFF is passed as the duration, so the effect stays on until the counter is
            // zeroed or counts all the way down.
            triggerChromatic(0x3FFFFFFF, 0.5f);
        } else if (!active) {
            chromaticTicks = 0;
        }
    }

    private static void renderChromatic(GuiGraphics gui, int w, int h, float intensity) {
        // At intensity 0.7 the offset is 4 pixels; anything under about 0.17 still gives the
        // minimum shift of 1.
        int offset = Math.max(1, (int) (6 * intensity));
        int rAlpha = (int) (40 * intensity);
        // The red layer is shifted left and the blue layer right by the same offset, with a weaker
        // unshifted green layer between them, which fringes the screen edges.
        gui.m_280509_(-offset, 0, w - offset, h, (rAlpha << 24) | 0xFF0000);
        int gAlpha = (int) (16 * intensity);
        gui.m_280509_(0, 0, w, h, (gAlpha << 24) | 0x00FF00);
        int bAlpha = (int) (40 * intensity);
        gui.m_280509_(offset, 0, w + offset, h, (bAlpha << 24) | 0x0000FF);
    }

    private static int vhsTicks = 0;
    private static int vhsTotal = 0;

    public static void triggerVHS(int durationTicks) {
        vhsTotal = durationTicks;
        vhsTicks = durationTicks;
    }

    public static void setActiveVHS(boolean active) {
        if (active && vhsTicks <= 0) {
            triggerVHS(0x3FFFFFFF);
        } else if (!active) {
            vhsTicks = 0;
        }
    }

    private static void renderVHS(GuiGraphics gui, int w, int h, float intensity) {
        long nowMs = System.currentTimeMillis();
        // The scroll position wraps modulo h and advances one full screen height every 3000 ms.
        int scrollOffset = (int) ((long) ((nowMs / 3000.0) * h) % h);

        // Three to five light bars are spaced about h/barCount apart from the scroll position,
        // with up to 19 pixels of jitter, and wrapped back into the screen with % h.
        int barCount = 3 + RANDOM.nextInt(3);
        for (int i = 0; i < barCount; i++) {
            int barY = (scrollOffset + i * (h / barCount) + RANDOM.nextInt(20)) % h;
            int barH = 2 + RANDOM.nextInt(5);
            int a = (int) (96 * intensity);
            gui.m_280509_(0, barY, w, barY + barH, (a << 24) | 0xCCCCCC);
        }

        // Four to seven thin rows, each randomly red or blue, give a color-bleed look.
        int bleedCount = 4 + RANDOM.nextInt(4);
        for (int i = 0; i < bleedCount; i++) {
            int by = RANDOM.nextInt(h);
            int bh = 1 + RANDOM.nextInt(2);
            int ba = (int) (32 * intensity);
            int bcol = RANDOM.nextBoolean() ? 0xFF0000 : 0x0000FF;
            gui.m_280509_(0, by, w, by + bh, (ba << 24) | bcol);
        }

        // At full envelope 300 single-pixel dots are drawn, each randomly black or white with
        // alpha 48..127.
        int grainCount = (int) (300 * intensity);
        for (int i = 0; i < grainCount; i++) {
            int gx = RANDOM.nextInt(w);
            int gy = RANDOM.nextInt(h);
            int ga = 48 + RANDOM.nextInt(80);
            int gc = (ga << 24) | (RANDOM.nextBoolean() ? 0xFFFFFF : 0x000000);
            gui.m_280509_(gx, gy, gx + 1, gy + 1, gc);
        }

        // About one call in ten adds a one- to three-pixel dropout row of a random color.
        if (RANDOM.nextInt(10) == 0) {
            int dy = RANDOM.nextInt(h);
            int dh = 1 + RANDOM.nextInt(3);
            int da = (int) (64 * intensity);
            int dcol = (RANDOM.nextInt(256) << 16) | (RANDOM.nextInt(256) << 8) | RANDOM.nextInt(256);
            gui.m_280509_(0, dy, w, dy + dh, (da << 24) | dcol);
        }
    }

    private static int pixelTicks = 0;
    private static int pixelTotal = 0;
    private static float pixelIntensity = 1.0f;

    public static void triggerPixelation(int durationTicks, float intensity) {
        pixelTotal = durationTicks;
        pixelTicks = durationTicks;
        pixelIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerPixelation(int durationTicks) {
        triggerPixelation(durationTicks, 1.0f);
    }

    public static void setActivePixelation(boolean active) {
        if (active && pixelTicks <= 0) {
            triggerPixelation(0x3FFFFFFF);
        } else if (!active) {
            pixelTicks = 0;
        }
    }

    private static void renderPixelation(GuiGraphics gui, int w, int h, float intensity) {
        // At intensity 1 blocks are 16 pixels; below 0.25 the size stays at the floor of 4.
        int blockSize = Math.max(4, (int) (16 * intensity));
        int overlayAlpha = (int) (136 * intensity);
        for (int bx = 0; bx < w; bx += blockSize) {
            for (int by = 0; by < h; by += blockSize) {
                // Each block gets an independent random grey between 60 and 195, redrawn every
                // frame.
                int luma = 60 + RANDOM.nextInt(136);
                int col = (overlayAlpha << 24) | (luma << 16) | (luma << 8) | luma;
                // Min clips the last row and column of blocks to the screen when w or h isn't a
                // multiple of blockSize.
                gui.m_280509_(bx, by, Math.min(bx + blockSize, w), Math.min(by + blockSize, h), col);
            }
        }
    }

    private static int desatTicks = 0;
    private static int desatTotal = 0;
    private static float desatIntensity = 1.0f;

    public static void triggerDesaturation(int durationTicks, float intensity) {
        desatTotal = durationTicks;
        desatTicks = durationTicks;
        desatIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerDesaturation(int durationTicks) {
        triggerDesaturation(durationTicks, 0.75f);
    }

    public static void setActiveDesaturation(boolean active) {
        if (active && desatTicks <= 0) {
            triggerDesaturation(0x3FFFFFFF, 0.75f);
        } else if (!active) {
            desatTicks = 0;
        }
    }

    private static void renderDesaturation(GuiGraphics gui, int w, int h, float intensity) {
        // A mid-grey wash; at the default strength of 0.75 and full envelope the alpha is 132.
        int a = (int) (176 * intensity);
        gui.m_280509_(0, 0, w, h, (a << 24) | 0x808080);
    }

    private static int nightVisionTicks = 0;
    private static int nightVisionTotal = 0;

    public static void triggerNightVision(int durationTicks) {
        nightVisionTotal = durationTicks;
        nightVisionTicks = durationTicks;
    }

    public static void setActiveNightVision(boolean active) {
        if (active && nightVisionTicks <= 0) {
            triggerNightVision(0x3FFFFFFF);
        } else if (!active) {
            nightVisionTicks = 0;
        }
    }

    private static void renderNightVision(GuiGraphics gui, int w, int h, float intensity) {
        // Night vision has no stored strength and runs on the envelope alone, so its tint peaks at
        // alpha 96.
        int tintA = (int) (96 * intensity);
        gui.m_280509_(0, 0, w, h, (tintA << 24) | 0x00FF00);

        int grainCount = (int) (200 * intensity);
        for (int i = 0; i < grainCount; i++) {
            int gx = RANDOM.nextInt(w);
            int gy = RANDOM.nextInt(h);
            int ga = 32 + RANDOM.nextInt(80);
            gui.m_280509_(gx, gy, gx + 1, gy + 1, (ga << 24) | 0x00FF44);
        }

        // The vignette has min(w,h)/3 bands whose alpha falls off quadratically from 80 at the
        // screen edge.
        int vigBands = Math.min(w, h) / 3;
        for (int i = 0; i < vigBands; i++) {
            float frac = 1f - (float) i / vigBands;
            int a = (int) (80 * frac * frac * intensity);
            if (a <= 0) continue;
            int c = (a << 24) | 0x001100;
            // Each band draws a full-length line on all four edges at distance i, so the edges
            // overlap most and look darkest.
            gui.m_280509_(0, i, w, i + 1, c);
            gui.m_280509_(0, h - 1 - i, w, h - i, c);
            gui.m_280509_(i, 0, i + 1, h, c);
            gui.m_280509_(w - 1 - i, 0, w - i, h, c);
        }
    }

    private static int filmGrainTicks = 0;
    private static int filmGrainTotal = 0;
    private static float filmGrainIntensity = 1.0f;

    public static void triggerFilmGrain(int durationTicks, float intensity) {
        filmGrainTotal = durationTicks;
        filmGrainTicks = durationTicks;
        filmGrainIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerFilmGrain(int durationTicks) {
        triggerFilmGrain(durationTicks, 0.8f);
    }

    public static void setActiveFilmGrain(boolean active) {
        if (active && filmGrainTicks <= 0) {
            triggerFilmGrain(0x3FFFFFFF, 0.8f);
        } else if (!active) {
            filmGrainTicks = 0;
        }
    }

    private static void renderFilmGrain(GuiGraphics gui, int w, int h, float intensity) {
        // The dot count scales with screen area: 480x270 at strength 0.8 gives 1036 dots.
        int dotCount = (int) (w * h * 0.01f * intensity);
        for (int i = 0; i < dotCount; i++) {
            int gx = RANDOM.nextInt(w);
            int gy = RANDOM.nextInt(h);
            int luma = RANDOM.nextInt(256);
            int a = 48 + RANDOM.nextInt(96);
            int col = (a << 24) | (luma << 16) | (luma << 8) | luma;
            gui.m_280509_(gx, gy, gx + 1, gy + 1, col);
        }
    }

    private static int staticTicks = 0;
    private static int staticTotal = 0;
    private static float staticIntensity = 1.0f;

    public static void triggerStaticNoise(int durationTicks, float intensity) {
        staticTotal = durationTicks;
        staticTicks = durationTicks;
        staticIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerStaticNoise(int durationTicks) {
        triggerStaticNoise(durationTicks, 1.0f);
    }

    public static void setActiveStaticNoise(boolean active) {
        if (active && staticTicks <= 0) {
            triggerStaticNoise(0x3FFFFFFF, 1.0f);
        } else if (!active) {
            staticTicks = 0;
        }
    }

    private static void renderStaticNoise(GuiGraphics gui, int w, int h, float intensity) {
        // Static is twenty times denser than film grain: 480x270 at full strength draws 25920
        // random-color dots.
        int dotCount = (int) (w * h * 0.2f * intensity);
        for (int i = 0; i < dotCount; i++) {
            int gx = RANDOM.nextInt(w);
            int gy = RANDOM.nextInt(h);
            int r = RANDOM.nextInt(256);
            int g = RANDOM.nextInt(256);
            int b = RANDOM.nextInt(256);
            int a = 128 + RANDOM.nextInt(96);
            gui.m_280509_(gx, gy, gx + 1, gy + 1, (a << 24) | (r << 16) | (g << 8) | b);
        }
        // About one call in three adds a bright white band up to four pixels tall.
        if (RANDOM.nextInt(3) == 0) {
            int by = RANDOM.nextInt(h);
            int bh = 1 + RANDOM.nextInt(4);
            int ba = (int) (160 * intensity);
            gui.m_280509_(0, by, w, by + bh, (ba << 24) | 0xFFFFFF);
        }
    }

    private static int shakeTicks = 0;
    private static int shakeTotal = 0;
    /**
     * Unlike the other strengths, shake intensity is an amplitude in pixels and is not capped at
     * 1.
     */
    private static float shakeIntensity = 4.0f;

    public static void triggerShake(int durationTicks, float intensity) {
        shakeTotal = durationTicks;
        shakeTicks = durationTicks;
        // Only negative values are clamped, to 0.
        shakeIntensity = Math.max(0f, intensity);
    }

    public static void triggerShake(int durationTicks) {
        triggerShake(durationTicks, 4.0f);
    }

    public static void setActiveShake(boolean active) {
        if (active && shakeTicks <= 0) {
            // An open-ended shake uses a 3-pixel amplitude, while the default timed one uses 4.
            triggerShake(0x3FFFFFFF, 3.0f);
        } else if (!active) {
            shakeTicks = 0;
        }
    }

    private static int rgbSplitTicks = 0;
    private static int rgbSplitTotal = 0;
    private static float rgbSplitIntensity = 1.0f;

    public static void triggerRGBSplit(int durationTicks, float intensity) {
        rgbSplitTotal = durationTicks;
        rgbSplitTicks = durationTicks;
        rgbSplitIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerRGBSplit(int durationTicks) {
        triggerRGBSplit(durationTicks, 0.8f);
    }

    public static void setActiveRGBSplit(boolean active) {
        if (active && rgbSplitTicks <= 0) {
            triggerRGBSplit(0x3FFFFFFF, 0.8f);
        } else if (!active) {
            rgbSplitTicks = 0;
        }
    }

    private static void renderRGBSplit(GuiGraphics gui, int w, int h, float intensity) {
        // The shift is twice the offset, so at strength 0.8 the offset is 8 and the red and blue
        // layers move 16 pixels each way.
        int offset = Math.max(1, (int) (10 * intensity));
        int a = (int) (48 * intensity);
        gui.m_280509_(-offset * 2, 0, w - offset * 2, h, (a << 24) | 0xFF0000);
        gui.m_280509_(0, 0, w, h, (a << 24) | 0x00FF00);
        gui.m_280509_(offset * 2, 0, w + offset * 2, h, (a << 24) | 0x0000FF);
    }

    private static int radialBlurTicks = 0;
    private static int radialBlurTotal = 0;
    private static float radialBlurIntensity = 1.0f;

    public static void triggerRadialBlur(int durationTicks, float intensity) {
        radialBlurTotal = durationTicks;
        radialBlurTicks = durationTicks;
        radialBlurIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerRadialBlur(int durationTicks) {
        triggerRadialBlur(durationTicks, 0.8f);
    }

    public static void setActiveRadialBlur(boolean active) {
        if (active && radialBlurTicks <= 0) {
            triggerRadialBlur(0x3FFFFFFF, 0.8f);
        } else if (!active) {
            radialBlurTicks = 0;
        }
    }

    private static void renderRadialBlur(GuiGraphics gui, int w, int h, float intensity) {
        int cx = w / 2;
        int cy = h / 2;
        // maxR is the half-diagonal plus one, so the outermost rings reach the screen corners.
        int maxR = (int) Math.sqrt(cx * cx + cy * cy) + 1;
        int ringCount = 18;
        // For 480x270, cx=240 and cy=135 give maxR 276 and a step of 15, so ring 17 spans radius
        // 255..270 with alpha 37 at full strength.
        int ringStep = Math.max(1, maxR / ringCount);

        for (int ring = 0; ring < ringCount; ring++) {
            float frac = ring / (float) ringCount;
            int r = ring * ringStep;
            int rNext = r + ringStep;
            // Alpha grows with the ring index, so ring 0 is skipped and the edges darken most.
            int a = (int) (40 * frac * intensity);
            if (a <= 0) continue;
            int col = (a << 24) | 0x000000;
            // The four rectangles form a square frame between half-widths r and rNext: top,
            // bottom, and the left and right sides between them.
            gui.m_280509_(cx - rNext, cy - rNext, cx + rNext, cy - r, col);
            gui.m_280509_(cx - rNext, cy + r, cx + rNext, cy + rNext, col);
            gui.m_280509_(cx - rNext, cy - r, cx - r, cy + r, col);
            gui.m_280509_(cx + r, cy - r, cx + rNext, cy + r, col);
        }
    }

    /**
     * An empty string means no grade is drawn.
     */
    private static String colorGradeMode = "";

    public static void setColorGrade(String mode) {
        // Null is stored as an empty string, which turns the grade off.
        colorGradeMode = mode == null ? "" : mode;
    }

    private static void renderColorGrade(GuiGraphics gui, int w, int h, String mode) {
        int color;
        // Only "warm", "cold" and "danger" draw a fixed low-alpha wash; any other mode returns
        // without drawing.
        switch (mode) {
            case "warm" -> color = (30 << 24) | 0xFF8800;
            case "cold" -> color = (30 << 24) | 0x0088FF;
            case "danger" -> color = (34 << 24) | 0xFF0000;
            default -> { return; }
        }
        gui.m_280509_(0, 0, w, h, color);
    }

    private static int posterTicks = 0;
    private static int posterTotal = 0;
    private static float posterIntensity = 1.0f;

    public static void triggerPosterization(int durationTicks, float intensity) {
        posterTotal = durationTicks;
        posterTicks = durationTicks;
        posterIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerPosterization(int durationTicks) {
        triggerPosterization(durationTicks, 0.8f);
    }

    public static void setActivePosterization(boolean active) {
        if (active && posterTicks <= 0) {
            triggerPosterization(0x3FFFFFFF, 0.8f);
        } else if (!active) {
            posterTicks = 0;
        }
    }

    private static void renderPosterization(GuiGraphics gui, int w, int h, float intensity) {
        int bandCount = 4;
        // Four horizontal stripes of height h/4 use fixed hues from top to bottom, with alpha 34
        // at full strength.
        int bandH = h / bandCount;
        int[] hues = { 0xFF3300, 0xFF9900, 0x0033FF, 0x33FF66 };
        for (int i = 0; i < bandCount; i++) {
            int a = (int) (34 * intensity);
            int col = (a << 24) | hues[i];
            gui.m_280509_(0, i * bandH, w, (i + 1) * bandH, col);
        }
        int lineA = (int) (48 * intensity);
        for (int i = 1; i < bandCount; i++) {
            // Dark dividers two pixels tall are centered on each of the three stripe boundaries.
            gui.m_280509_(0, i * bandH - 1, w, i * bandH + 1, (lineA << 24) | 0x000000);
        }
    }

    private static int underwaterTicks = 0;
    private static int underwaterTotal = 0;
    private static float underwaterIntensity = 1.0f;

    public static void triggerUnderwater(int durationTicks, float intensity) {
        underwaterTotal = durationTicks;
        underwaterTicks = durationTicks;
        underwaterIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerUnderwater(int durationTicks) {
        triggerUnderwater(durationTicks, 0.8f);
    }

    public static void setActiveUnderwater(boolean active) {
        if (active && underwaterTicks <= 0) {
            triggerUnderwater(0x3FFFFFFF, 0.8f);
        } else if (!active) {
            underwaterTicks = 0;
        }
    }

    private static void renderUnderwater(GuiGraphics gui, int w, int h, float intensity) {
        long nowMs = System.currentTimeMillis();
        // Bands sway up to 6 pixels sideways at full strength.
        float amplitude = 6.0f * intensity;
        int bandHeight = 4;
        int bands = h / bandHeight;
        // Time in milliseconds/1200 is used as radians, so the wave completes a cycle about every
        // 7.5 seconds.
        float speed = nowMs / 1200f;

        int tintA = (int) (48 * intensity);
        gui.m_280509_(0, 0, w, h, (tintA << 24) | 0x006688);

        for (int band = 0; band < bands; band++) {
            int y = band * bandHeight;
            // Each 4-pixel band is 0.35 radians further along the sine than the band above it,
            // which makes the offsets ripple down the screen.
            float phase = band * 0.35f + speed;
            float offset = (float) Math.sin(phase) * amplitude;
            int xOff = (int) offset;
            int refractA = (int) (24 * intensity);
            int col = (refractA << 24) | 0x00AACC;
            gui.m_280509_(xOff, y, w + xOff, y + bandHeight, col);
        }

        // At full strength 60 pale 2x2 highlights are scattered at random.
        int causticCount = (int) (60 * intensity);
        for (int i = 0; i < causticCount; i++) {
            int cx = RANDOM.nextInt(w);
            int cy = RANDOM.nextInt(h);
            int ca = 24 + RANDOM.nextInt(40);
            gui.m_280509_(cx, cy, cx + 2, cy + 2, (ca << 24) | 0xAAFFFF);
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Reacting only to the hotbar overlay's Post event makes the handler run once per HUD
        // render rather than once per overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no player the method returns before any countdown, so running effects pause until a
        // player exists.
        if (mc.f_91074_ == null) return;

        CompoundTag pd = mc.f_91074_.getPersistentData();

        // Each flag is written back as false before its trigger runs, so one raised flag starts
        // one run instead of restarting it every frame.
        if (pd.m_128471_("jalrinor_trigger_crt")) {
            pd.m_128379_("jalrinor_trigger_crt", false);
            triggerCRT(600);
        }
        if (pd.m_128471_("jalrinor_trigger_vhs")) {
            pd.m_128379_("jalrinor_trigger_vhs", false);
            triggerVHS(200);
        }
        if (pd.m_128471_("jalrinor_trigger_desat")) {
            pd.m_128379_("jalrinor_trigger_desat", false);
            triggerDesaturation(400);
        }
        if (pd.m_128471_("jalrinor_trigger_pixelate")) {
            pd.m_128379_("jalrinor_trigger_pixelate", false);
            triggerPixelation(200);
        }
        if (pd.m_128471_("jalrinor_trigger_shake")) {
            pd.m_128379_("jalrinor_trigger_shake", false);
            // A flagged shake is stronger and shorter than the default: 40 frames at 5 pixels.
            triggerShake(40, 5.0f);
        }

        String gradeTag = pd.m_128461_("jalrinor_color_grade");
        // An empty tag leaves the current grade unchanged, so only setColorGrade can turn it off.
        if (!gradeTag.isEmpty()) colorGradeMode = gradeTag;

        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Shake offsets everything drawn below; the pose is popped again at the end.
        boolean shakePushed = false;
        // Shake runs first so that its pose translation applies to every effect drawn after it.
        if (shakeTicks > 0) {
            float env = fadeEnvelope(shakeTicks, shakeTotal);
            float amp = shakeIntensity * env;
            // Each axis gets a fresh random offset in [-amp, amp] on every frame.
            float offX = (RANDOM.nextFloat() * 2f - 1f) * amp;
            float offY = (RANDOM.nextFloat() * 2f - 1f) * amp;
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(offX, offY, 0f);
            shakePushed = true;
            // Each counter is decremented only after drawing, so the first frame uses remaining ==
            // total and the last uses remaining 1.
            shakeTicks--;
        }

        boolean crtActive = crtPersist || crtTicks > 0;
        if (crtActive) {
            // While persistent, CRT ignores the envelope and renders at full strength.
            float env = crtPersist ? 1f : fadeEnvelope(crtTicks, crtTotal);
            renderCRT(gui, w, h, env);
            if (crtTicks > 0) crtTicks--;
        }
        // Draw order sets the layering: later effects are painted over earlier ones.
        if (desatTicks > 0) {
            float env = fadeEnvelope(desatTicks, desatTotal);
            renderDesaturation(gui, w, h, desatIntensity * env);
            desatTicks--;
        }
        if (chromaticTicks > 0) {
            float env = fadeEnvelope(chromaticTicks, chromaticTotal);
            renderChromatic(gui, w, h, chromaticIntensity * env);
            chromaticTicks--;
        }
        if (rgbSplitTicks > 0) {
            float env = fadeEnvelope(rgbSplitTicks, rgbSplitTotal);
            renderRGBSplit(gui, w, h, rgbSplitIntensity * env);
            rgbSplitTicks--;
        }
        if (vhsTicks > 0) {
            float env = fadeEnvelope(vhsTicks, vhsTotal);
            // Like night vision, VHS uses only the envelope as its strength.
            renderVHS(gui, w, h, env);
            vhsTicks--;
        }
        if (pixelTicks > 0) {
            float env = fadeEnvelope(pixelTicks, pixelTotal);
            renderPixelation(gui, w, h, pixelIntensity * env);
            pixelTicks--;
        }
        if (nightVisionTicks > 0) {
            float env = fadeEnvelope(nightVisionTicks, nightVisionTotal);
            renderNightVision(gui, w, h, env);
            nightVisionTicks--;
        }
        if (filmGrainTicks > 0) {
            float env = fadeEnvelope(filmGrainTicks, filmGrainTotal);
            renderFilmGrain(gui, w, h, filmGrainIntensity * env);
            filmGrainTicks--;
        }
        if (staticTicks > 0) {
            float env = fadeEnvelope(staticTicks, staticTotal);
            renderStaticNoise(gui, w, h, staticIntensity * env);
            staticTicks--;
        }
        if (radialBlurTicks > 0) {
            float env = fadeEnvelope(radialBlurTicks, radialBlurTotal);
            renderRadialBlur(gui, w, h, radialBlurIntensity * env);
            radialBlurTicks--;
        }
        // The color grade has no counter and is drawn on every frame while a mode is set.
        if (!colorGradeMode.isEmpty()) {
            renderColorGrade(gui, w, h, colorGradeMode);
        }
        if (posterTicks > 0) {
            float env = fadeEnvelope(posterTicks, posterTotal);
            renderPosterization(gui, w, h, posterIntensity * env);
            posterTicks--;
        }
        if (underwaterTicks > 0) {
            float env = fadeEnvelope(underwaterTicks, underwaterTotal);
            renderUnderwater(gui, w, h, underwaterIntensity * env);
            underwaterTicks--;
        }

        // The pop balances the push made for shake, so the translation does not leak into later
        // HUD drawing.
        if (shakePushed) {
            gui.m_280168_().m_85849_();
        }
    }
}
