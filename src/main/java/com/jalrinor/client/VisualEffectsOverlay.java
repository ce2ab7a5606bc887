package com.jalrinor.client;

import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders visual effects as 2D screen overlays.
 *
 * Types of effects:
 * 1. Glitch - random horizontal colored bars across the screen
 * 2. Red frame - border whose color and thickness depend on severity
 * 3. Pirate watermark - semi-transparent text at debuff stage 3 or higher
 * 4. Ban stamp - a stamp effect showing a block name
 * 5. Inspector vignette - darkening the edges of the screen
 *
 * Triggered via persistent NBT data on the client player.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class VisualEffectsOverlay {

    /**
     * Shared by every effect, so glitch bar layouts are random on each call rather than
     * repeatable.
     */
    private static final Random RANDOM = new Random();

    // Effect timers, decremented once per rendered frame
    private static int glitchTicksRemaining = 0;
    private static int redFrameTicksRemaining = 0;
    private static int redFrameSeverity = 1; // 1=warning, 2=offense, 3=multiple
    private static int banStampTicksRemaining = 0;
    private static String banStampBlockName = "";
    private static int vignetteTicksRemaining = 0;

    // Pirate watermark text
    private static final String WATERMARK_TEXT = "НЕЗАРЕГИСТРИРОВАННАЯ КОПИЯ";

    /**
     * Trigger a glitch effect: horizontal colored bars.
     */
    public static void triggerGlitch() {
        // Retriggering resets the count to 40 rather than adding to what is left.
        glitchTicksRemaining = 40;
    }

    /**
     * Trigger a red frame effect with the default severity.
     */
    public static void triggerRedFrame() {
        triggerRedFrame(2);
    }

    public static void triggerRedFrame(int severity) {
        // Severity 3 or more lasts 15 calls, anything lower lasts 10. A severity of 4 still gets
        // 15 calls but is drawn with the default red style.
        redFrameTicksRemaining = severity >= 3 ? 15 : 10;
        redFrameSeverity = severity;
    }

    /**
     * Trigger a ban stamp effect showing the given block name.
     */
    public static void triggerBanStamp(String blockName) {
        banStampTicksRemaining = 25;
        banStampBlockName = blockName;
    }

    /**
     * Trigger inspector vignette — edges darken in pulses.
     */
    public static void triggerInspectorVignette() {
        vignetteTicksRemaining = 40;
    }

    /**
     * Main 2D overlay renderer — fires after an overlay is rendered.
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_LIST.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null)
            return;

        // Check for trigger flags in persistent data
        if (mc.f_91074_.getPersistentData().m_128471_("jalrinor_trigger_glitch")) {
            mc.f_91074_.getPersistentData().m_128379_("jalrinor_trigger_glitch", false);
            triggerGlitch();
        }
        if (mc.f_91074_.getPersistentData().m_128471_("jalrinor_trigger_red_frame")) {
            mc.f_91074_.getPersistentData().m_128379_("jalrinor_trigger_red_frame", false);
            // A missing, zero or negative severity falls back to 2.
            int severity = mc.f_91074_.getPersistentData().m_128451_("jalrinor_red_frame_severity");
            triggerRedFrame(severity > 0 ? severity : 2);
        }
        if (mc.f_91074_.getPersistentData().m_128471_("jalrinor_trigger_ban_stamp")) {
            mc.f_91074_.getPersistentData().m_128379_("jalrinor_trigger_ban_stamp", false);
            String name = mc.f_91074_.getPersistentData().m_128461_("jalrinor_ban_stamp_name");
            triggerBanStamp(name);
        }
        if (mc.f_91074_.getPersistentData().m_128471_("jalrinor_trigger_inspector_vignette")) {
            mc.f_91074_.getPersistentData().m_128379_("jalrinor_trigger_inspector_vignette", false);
            triggerInspectorVignette();
        }

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        // 1. Glitch effect — horizontal colored bars
        if (glitchTicksRemaining > 0) {
            renderGlitch(gui, screenW, screenH);
            glitchTicksRemaining--;
        }

        // 2. Red frame
        if (redFrameTicksRemaining > 0) {
            renderRedFrame(gui, screenW, screenH);
            redFrameTicksRemaining--;
        }

        // 3. Pirate watermark (semi-transparent, repeating)
        int debuffStage = mc.f_91074_.getPersistentData().m_128451_("jalrinor_debuff_stage");
        // The watermark has no timer. It is drawn on every call for as long as the stage stays at
        // 3 or above.
        if (debuffStage >= 3) {
            renderPirateWatermark(gui, mc, screenW, screenH);
        }

        // 4. Ban stamp
        if (banStampTicksRemaining > 0) {
            renderBanStamp(gui, mc, screenW, screenH);
            banStampTicksRemaining--;
        }

        // 5. Inspector vignette
        if (vignetteTicksRemaining > 0) {
            renderInspectorVignette(gui, screenW, screenH);
            vignetteTicksRemaining--;
        }
    }

    /**
     * Glitch: random horizontal colored bars across the screen.
     */
    private static void renderGlitch(GuiGraphics gui, int screenW, int screenH) {
        // nextInt(4) gives 0..3, so there are 5 to 8 bars.
        int barCount = 5 + RANDOM.nextInt(4); // 5-8 bars

        for (int i = 0; i < barCount; i++) {
            int barHeight = 2 + RANDOM.nextInt(4);
            // Bars are 2 to 5 pixels tall. Math.max keeps the bound at least 1, because nextInt
            // throws on a bound of zero or less when the screen is shorter than the bar.
            int y = RANDOM.nextInt(Math.max(1, screenH - barHeight));
            int alpha = 64 + RANDOM.nextInt(141); // 64-204 alpha
            int r = RANDOM.nextInt(256);
            int g = RANDOM.nextInt(256);
            int b = RANDOM.nextInt(256);
            // Packs the colour as ARGB. For example alpha 128 with pure red gives 0x80FF0000.
            int color = (alpha << 24) | (r << 16) | (g << 8) | b;

            gui.m_280509_(0, y, screenW, y + barHeight, color);
        }
    }

    /**
     * Red frame near screen edges — thicker and brighter with higher severity.
     */
    private static void renderRedFrame(GuiGraphics gui, int screenW, int screenH) {
        int color;
        int thickness;

        // Any severity other than 1 or 3 uses the default style. The side bars run only between
        // the top and bottom bars, so the corners are not filled twice and drawn darker.
        switch (redFrameSeverity) {
            case 1: // Warning — yellow frame
                color = 0x44FFFF00;
                thickness = 2;
                break;
            case 3: // Heavy — bright red frame
                color = 0x66FF0000;
                thickness = 5;
                break;
            default: // Normal offense — red frame
                color = 0x44FF0000;
                thickness = 3;
                break;
        }

        // Top
        gui.m_280509_(0, 0, screenW, thickness, color);
        // Bottom
        gui.m_280509_(0, screenH - thickness, screenW, screenH, color);
        // Left
        gui.m_280509_(0, thickness, thickness, screenH - thickness, color);
        // Right
        gui.m_280509_(screenW - thickness, thickness, screenW, screenH - thickness, color);
    }

    /**
     * Pirate watermark: semi-transparent repeating diagonal text.
     */
    private static void renderPirateWatermark(GuiGraphics gui, Minecraft mc, int screenW, int screenH) {
        int textColor = 0x26FFFFFF; // Semi-transparent white

        // Push and pop must stay paired so the translate and rotate do not carry over into the
        // overlays drawn after this one.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(screenW / 2.0f, screenH / 2.0f, 0);
        gui.m_280168_().m_252781_(Axis.f_252403_.m_252977_(-30));

        // Repeat the text across the screen
        int textWidth = mc.f_91062_.m_92895_(WATERMARK_TEXT);
        int spacingX = textWidth + 40;
        int spacingY = 30;
        // The grid spans -extent..extent around the rotated centre, so the corners stay covered
        // after the -30 degree turn. For a 1920x1080 screen, extent is 2120.
        int extent = Math.max(screenW, screenH) + 200;

        for (int dy = -extent; dy < extent; dy += spacingY) {
            for (int dx = -extent; dx < extent; dx += spacingX) {
                gui.m_280056_(mc.f_91062_, WATERMARK_TEXT, dx, dy, textColor, false);
            }
        }

        gui.m_280168_().m_85849_();
    }

    /**
     * Ban stamp: a stamp with red border and red text that fades out.
     */
    private static void renderBanStamp(GuiGraphics gui, Minecraft mc, int screenW, int screenH) {
        // Fade out over time
        float alpha = Math.min(1.0f, banStampTicksRemaining / 10.0f);
        // Opacity stays full until the last 10 calls and then falls linearly. At 5 calls left,
        // alpha is 0.5 and colorAlpha is 100.
        int colorAlpha = (int) (alpha * 200);

        if (colorAlpha <= 0)
            return;

        int centerX = screenW / 2;
        int centerY = screenH / 2;

        // Draw a simple circular stamp
        int radius = 30;
        int color = (colorAlpha << 24) | 0xFF0000;

        // Approximate the circle with small squares
        for (int angle = 0; angle < 360; angle += 3) {
            double rad = Math.toRadians(angle);
            int x = centerX + (int) (Math.cos(rad) * radius);
            int y = centerY + (int) (Math.sin(rad) * radius);
            // Each circle point is a 3x3 square centred on the computed pixel.
            gui.m_280509_(x - 1, y - 1, x + 2, y + 2, color);
        }

        // Diagonal line through the center
        for (int i = -radius; i <= radius; i++) {
            // 0.707 is about cos 45 degrees, so i = ±30 gives about ±21 on both axes. The line's
            // ends therefore land on the circle, running from top-left to bottom-right.
            int x = centerX + (int) (i * 0.707);
            int y = centerY + (int) (i * 0.707);
            gui.m_280509_(x - 1, y - 1, x + 2, y + 2, color);
        }

        // Text below
        int textAlpha = (int) (alpha * 255);
        int textColor = (textAlpha << 24) | 0xFF4444;

        String text = "⛔ " + banStampBlockName;
        int textWidth = mc.f_91062_.m_92895_(text);

        gui.m_280168_().m_85836_();
        // The scale comes after the translate, so -textWidth/2 in scaled units still centres the
        // text on centerX.
        gui.m_280168_().m_252880_(centerX, centerY + radius + 10, 0);
        gui.m_280168_().m_85841_(1.5f, 1.5f, 1.0f);
        gui.m_280056_(mc.f_91062_, text, -textWidth / 2, 0, textColor, true);
        gui.m_280168_().m_85849_();
    }

    /**
     * Inspector vignette: edges darken with a pulsing effect.
     */
    private static void renderInspectorVignette(GuiGraphics gui, int screenW, int screenH) {
        // Two pulses: the sine is positive during the first and last third of the duration
        float cyclePos = (40 - vignetteTicksRemaining) / 13.3f;
        // cyclePos runs from 0 up to about 2.93 as the timer drops from 40. Sine is positive only
        // for the first and last thirds. With 33 calls left, cyclePos is 0.53 and pulseAlpha is
        // about 0.5, which gives maxAlpha 89.
        float pulseAlpha = (float) (Math.sin(cyclePos * Math.PI) * 0.5);
        if (pulseAlpha <= 0.0f)
            return;

        int maxAlpha = (int) (pulseAlpha * 180);

        int baseColor = maxAlpha << 24; // Black with varying alpha

        // Create a vignette effect by drawing gradients from edges toward center
        int edgeWidth = screenH / 5;

        // Top edge — gradient from dark to transparent
        for (int y = 0; y < edgeWidth; y++) {
            // The falloff is quadratic. Halfway into the band, t is 0.5, so the row gets a quarter
            // of maxAlpha.
            float t = 1.0f - (float) y / edgeWidth; // 1 at edge, 0 at inner
            int a = (int) (maxAlpha * t * t); // Quadratic falloff
            gui.m_280509_(0, y, screenW, y + 1, a << 24);
        }
        // Bottom edge
        for (int y = 0; y < edgeWidth; y++) {
            float t = 1.0f - (float) y / edgeWidth;
            int a = (int) (maxAlpha * t * t);
            // This mirrors the top band. The vertical bands overlap the horizontal ones, so the
            // corners come out darker.
            gui.m_280509_(0, screenH - 1 - y, screenW, screenH - y, a << 24);
        }
        // Left edge
        int edgeWidthH = screenW / 6;
        for (int x = 0; x < edgeWidthH; x++) {
            float t = 1.0f - (float) x / edgeWidthH;
            int a = (int) (maxAlpha * t * t);
            gui.m_280509_(x, 0, x + 1, screenH, a << 24);
        }
        // Right edge
        for (int x = 0; x < edgeWidthH; x++) {
            float t = 1.0f - (float) x / edgeWidthH;
            int a = (int) (maxAlpha * t * t);
            gui.m_280509_(screenW - 1 - x, 0, screenW - x, screenH, a << 24);
        }
    }
}
