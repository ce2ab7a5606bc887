/*
 * Shows a timed poster over the client HUD. The tick handler watches the player's persistent data
 * for the jalrinor_trigger_poster flag; when it is set, the handler stores the start time and
 * picks a random slogan, and it moves the timer forward when it detects a new press. The render
 * handler runs after the chat-panel layer and works out the slide position and opacity from the
 * elapsed wall-clock time, then draws the background, border, stars, slogan, attribution and hint.
 * Both handlers share startMs, which is -1 while nothing is shown; the renderer sets it back to -1
 * once the total duration has passed.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class PropagandaOverlay {

    // Phases in ms
    private static final long SLIDE_IN_MS  = 300;   // slide in from top
    private static final long HOLD_MS      = 4000;  // stay visible
    private static final long FADE_OUT_MS  = 700;   // fade out
    /**
     * The total lifetime is 300 + 4000 + 700 = 5000 ms, measured from startMs in wall-clock time
     * rather than in ticks.
     */
    private static final long TOTAL_MS     = SLIDE_IN_MS + HOLD_MS + FADE_OUT_MS;

    /**
     * Holds only the RGB part; the alpha byte is ORed into the top eight bits when the poster is
     * drawn.
     */
    private static final int COLOR_RED_BG   = 0xCC2222;
    private static final int COLOR_GOLD     = 0xFFD700;

    // Slogans
    private static final String[] SLOGANS = {
        "УСТАНОВИ MAX\nСДЕЛАЙ МИР БЕЗОПАСНЕЕ",
        "БОЛЬШОЙ БРАТ\nЗАБОТИТСЯ О ТЕБЕ",
        "ДОНОС —\nГРАЖДАНСКИЙ ДОЛГ",
        "СВОБОДА ЧЕРЕЗ\nКОНТРОЛЬ",
        "VPN — ОРУЖИЕ\nВРАГА",
        "БЛОКИРОВКИ ЗАЩИЩАЮТ\nВАШИХ ДЕТЕЙ",
        "СУВЕРЕННЫЙ ИНТЕРНЕТ —\nНАШЕ БУДУЩЕЕ",
        "СОЦИАЛЬНЫЙ РЕЙТИНГ —\nПУТЬ К УСПЕХУ",
        "СЛУШАЙСЯ.\nПОДЧИНЯЙСЯ.\nУСТАНОВИ MAX.",
        "РОСКОМНАДЗОР\nВСЕГДА ПРАВ",
    };

    // State
    private static long   startMs       = -1;
    /**
     * Lines are separated by '\n', and the renderer splits on that character to centre each line
     * on its own.
     */
    private static String currentSlogan = "";

    // Track any key / mouse click for early dismiss
    private static boolean anyKeyDown     = false;
    /**
     * Keeps the previous tick's result so that only a change from not-down to down counts as a
     * press, and holding a key acts just once.
     */
    private static boolean prevAnyKeyDown = false;

    // ------------------------------------------------------------------
    // Tick — checks trigger from persistent data
    // ------------------------------------------------------------------
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in both phases, so without this filter the press detection and the
        // trigger check would run twice per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Detect any key / mouse press
        anyKeyDown = mc.f_91066_.f_92085_.m_90857_()
                  || mc.f_91066_.f_92087_.m_90857_()
                  || mc.f_91066_.f_92086_.m_90857_()
                  || mc.f_91066_.f_92088_.m_90857_()
                  || mc.f_91066_.f_92089_.m_90857_()
                  || mc.f_91066_.f_92096_.m_90857_()
                  || mc.f_91066_.f_92095_.m_90857_()
                  || mc.f_91066_.f_92097_.m_90857_()
                  || mc.f_91066_.f_92092_.m_90857_()
                  || mc.f_91074_.m_6144_();

        // Rising-edge detection: the result is true only on the first tick of a press.
        boolean anyKeyPressed = anyKeyDown && !prevAnyKeyDown;
        prevAnyKeyDown = anyKeyDown;

        // If any key pressed and poster is active before fade-out — skip to fade-out
        if (anyKeyPressed && startMs >= 0) {
            long elapsed = System.currentTimeMillis() - startMs;
            long fadeStart = SLIDE_IN_MS + HOLD_MS; // 4300ms
            if (elapsed < fadeStart) {
                // Moves startMs back so that elapsed equals 4300 at once; a press at 1000 ms cuts
                // straight to the 700 ms fade, and a press during the fade changes nothing.
                startMs = System.currentTimeMillis() - fadeStart; // skip to fade
            }
        }

        CompoundTag tag = mc.f_91074_.getPersistentData();
        // The flag is cleared as soon as it is read, so each setting starts the poster once;
        // setting it again while a poster is showing restarts the timer with a new random slogan.
        if (tag.m_128471_("jalrinor_trigger_poster")) {
            tag.m_128379_("jalrinor_trigger_poster", false);
            startMs = System.currentTimeMillis();
            // Math.random() is in [0, 1), so the index always falls from 0 to SLOGANS.length - 1.
            currentSlogan = SLOGANS[(int)(Math.random() * SLOGANS.length)];
        }
    }

    // ------------------------------------------------------------------
    // Render
    // ------------------------------------------------------------------
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (startMs < 0) return;
        // Drawing only after the chat-panel layer means the poster is painted once per frame, on
        // top of that layer.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;

        Minecraft mc = Minecraft.m_91087_();
        // Time keeps running while this returns early, so the poster may already be past its end
        // when drawing resumes.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        long now     = System.currentTimeMillis();
        long elapsed = now - startMs;

        if (elapsed >= TOTAL_MS) {
            startMs = -1;
            return;
        }

        // --- Calculate animation state ---
        float alpha;        // overall opacity
        float slideProgress; // 0 = off-screen top, 1 = final position

        if (elapsed < SLIDE_IN_MS) {
            // Slide in: ease-out cubic
            float t = (float)elapsed / SLIDE_IN_MS;
            // Example: at elapsed 150, t = 0.5 and the eased progress is 1 - 0.5³ = 0.875, so most
            // of the travel happens early.
            slideProgress = easeOutCubic(t);
            alpha = 1f;
        } else if (elapsed < SLIDE_IN_MS + HOLD_MS) {
            // Hold
            slideProgress = 1f;
            alpha = 1f;
        } else {
            // Fade out: linear
            float t = (float)(elapsed - SLIDE_IN_MS - HOLD_MS) / FADE_OUT_MS;
            slideProgress = 1f;
            // Example: at elapsed 4650, t = 0.5 and alpha = 0.5; min keeps alpha from going
            // negative.
            alpha = 1f - Math.min(1f, t);
        }

        GuiGraphics g = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        // Poster size: 60% of screen width, 40% of screen height
        int posterW = (int)(screenW * 0.6f);
        int posterH = (int)(screenH * 0.4f);
        int posterX = (screenW - posterW) / 2;

        // Final Y (center); slides down from above the top edge
        int finalY  = (screenH - posterH) / 2;
        // Interpolates from -posterH (just above the top edge) to finalY; with screenH 240,
        // posterH is 96 and finalY is 72, and at progress 0.5 this gives 36 - 48 = -12.
        int currentY = (int)(finalY * slideProgress - posterH * (1f - slideProgress));

        // --- Pulsing border color ---
        long anim = System.currentTimeMillis();
        // The sine wave is remapped to the range 0..1, with a period of 2π·350 ≈ 2200 ms.
        float pulse = (float)(Math.sin(anim / 350.0) * 0.5 + 0.5);
        int r = (int)(0xC0 + pulse * 0x3F);
        // r runs from 0xC0 to 0xFF, and green scales with it, so at the peak the colour is
        // 0xFFD700 and at the low point about (192, 161, 0).
        int gv = (int)(0xD7 * (r / 255f));
        int bv = 0;
        int borderAlpha = (int)(alpha * 0xE0);
        int borderColor = (borderAlpha << 24) | (r << 16) | (gv << 8) | bv;
        // At full alpha this gives 0xE0 = 224.
        int bgAlpha = (int)(alpha * 0xE0); // ~88% opaque background
        // Stops drawing once the fade has brought alpha below 4, which the font renderer treats as opaque.
        if (bgAlpha < 4) return;
        int bgColor = (bgAlpha << 24) | COLOR_RED_BG;

        // Background
        g.m_280509_(posterX, currentY, posterX + posterW, currentY + posterH, bgColor);

        // Pulsing gold border
        int bt = 3;
        // Four 3-pixel strips along the top, bottom, left and right edges; they overlap at the
        // corners, which is harmless because they share one colour.
        g.m_280509_(posterX,             currentY,             posterX + posterW, currentY + bt,             borderColor);
        g.m_280509_(posterX,             currentY+posterH-bt,  posterX + posterW, currentY + posterH,        borderColor);
        g.m_280509_(posterX,             currentY,             posterX + bt,      currentY + posterH,        borderColor);
        g.m_280509_(posterX+posterW-bt,  currentY,             posterX + posterW, currentY + posterH,        borderColor);

        // Stars (9 = font line height)
        int goldColor = (borderAlpha << 24) | 0xFFD700;
        int starPad = 6;
        g.m_280056_(mc.f_91062_, "★", posterX + starPad, currentY + starPad, goldColor, true);
        // Right-hand stars are placed using the glyph's measured width, so they end exactly
        // starPad pixels from the right edge.
        g.m_280056_(mc.f_91062_, "★", posterX + posterW - starPad - mc.f_91062_.m_92895_("★"), currentY + starPad, goldColor, true);
        g.m_280056_(mc.f_91062_, "★", posterX + starPad, currentY + posterH - starPad - 9, goldColor, true);
        g.m_280056_(mc.f_91062_, "★", posterX + posterW - starPad - mc.f_91062_.m_92895_("★"), currentY + posterH - starPad - 9, goldColor, true);

        // Slogan text — big, centered
        String[] lines = currentSlogan.split("\n", -1);
        float textScale = 2.0f;
        int lineH = (int)(9 * textScale);
        // Example: a three-line slogan needs 3·18 + 2·4 = 62 pixels, and it is centred vertically
        // inside the poster.
        int totalTextH = lines.length * lineH + (lines.length - 1) * (int)(2 * textScale);
        int textStartY = currentY + (posterH - totalTextH) / 2;

        int whiteColor = (borderAlpha << 24) | 0xFFFFFF;
        for (int i = 0; i < lines.length; i++) {
            // The width is multiplied by the scale because the text is drawn inside a scaled pose.
            int lw = (int)(mc.f_91062_.m_92895_(lines[i]) * textScale);
            int lx = posterX + (posterW - lw) / 2;
            int ly = textStartY + i * (lineH + (int)(2 * textScale));
            // Push and pop keep the translate and scale from leaking into later drawing; the text
            // is drawn at (0, 0) after the translate so that the scale does not also scale its
            // position.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(lx, ly, 0);
            g.m_280168_().m_85841_(textScale, textScale, 1f);
            g.m_280056_(mc.f_91062_, lines[i], 0, 0, whiteColor, true);
            g.m_280168_().m_85849_();
        }

        // Bottom attribution
        String attr = "— Роскомнадзор";
        int ax = posterX + (posterW - mc.f_91062_.m_92895_(attr)) / 2;
        int ay = currentY + posterH - 18 - 9;
        int attrColor = (borderAlpha << 24) | COLOR_GOLD;
        g.m_280056_(mc.f_91062_, attr, ax, ay, attrColor, true);

        // "Press any key" hint — near bottom
        String hint = "Нажмите любую клавишу для закрытия";
        int hx = posterX + (posterW - mc.f_91062_.m_92895_(hint)) / 2;
        int hy = currentY + posterH - bt - 9 - 3;
        // The hint uses 65% of the background alpha, which is 145 at full opacity, and it is
        // skipped under 4 for the same reason as the background.
        int hintAlpha = (int)(bgAlpha * 0.65f); // ~65% opacity
        int hintColor = (hintAlpha << 24) | 0xFFFFCC;
        if (hintAlpha >= 4) g.m_280056_(mc.f_91062_, hint, hx, hy, hintColor, false);
    }

    private static float easeOutCubic(float t) {
        // Clamping keeps the curve inside 0..1 even if t overshoots.
        t = Math.max(0f, Math.min(1f, t));
        float inv = 1f - t;
        return 1f - inv * inv * inv;
    }
}
