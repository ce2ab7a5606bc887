/*
 * Draws short full-screen effects over the HUD: a pose-stack shake, a fading color flash, a fade
 * to black with optional centered text, a color wipe, random glitch bars and an edge vignette.
 * Effects start from the public trigger methods or from flags the tick handler finds in the
 * persistent data of f_91074_. Each flag it finds is written back as false, so it fires once. The
 * tick handler counts the timers down and eases the vignette toward its target. The render handler
 * runs after the chat panel overlay and draws from this shared static state.
 */
package com.jalrinor.client;

import java.util.Random;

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
public class GUIAnimationOverlay {

    private static final Random RANDOM = new Random();

    // Shake
    private static int shakeTicks = 0;
    // Flash
    private static int flashTicks = 0;
    /**
     * Divisor for the flash fade; it is set together with flashTicks, so the ratio flashTicks /
     * flashMaxTicks falls from 1 toward 0.
     */
    private static int flashMaxTicks = 1;
    private static int flashColor = 0xFFFFFFFF;
    // Fade
    private static int fadeInTicks = 0;
    private static int fadeHoldTicks = 0;
    private static int fadeOutTicks = 0;
    private static int fadeTotalTicks = 0;
    private static int fadeCurrentTick = 0;
    private static String fadeText = "";
    private static boolean fadeActive = false;
    // Wipe
    private static int wipeTicks = 0;
    private static int wipeMaxTicks = 1;
    private static int wipeColor = 0xFF000000;
    // UI Glitch
    private static boolean uiGlitchActive = false;
    // Vignette
    private static int vignetteColor = 0;
    /**
     * vignetteIntensity is the value drawn; each tick it moves a tenth of the way toward
     * vignetteTargetIntensity.
     */
    private static float vignetteIntensity = 0f;
    private static float vignetteTargetIntensity = 0f;

    public static void triggerInventoryShake(int durationTicks) {
        shakeTicks = durationTicks;
    }

    /**
     * Restarts the flash at full strength even while one is running; a duration of 0 or less
     * leaves flashTicks not above 0, so nothing is drawn.
     */
    public static void triggerFlash(int color, int durationTicks) {
        flashColor = color;
        flashTicks = durationTicks;
        flashMaxTicks = durationTicks;
    }

    /**
     * Restarts the fade from tick 0 with phases in order fade-in, hold, fade-out; 20, 40, 20 gives
     * 80 ticks in all.
     */
    public static void triggerFadeToBlack(int fadeIn, int hold, int fadeOut, String text) {
        fadeInTicks = fadeIn;
        fadeHoldTicks = hold;
        fadeOutTicks = fadeOut;
        fadeTotalTicks = fadeIn + hold + fadeOut;
        fadeCurrentTick = 0;
        fadeText = text;
        fadeActive = true;
    }

    public static void triggerWipe(int durationTicks, int color) {
        wipeTicks = durationTicks;
        wipeMaxTicks = durationTicks;
        wipeColor = color;
    }

    /**
     * Only the RGB bits of color are kept, so the vignette code can OR in its own alpha; intensity
     * is clamped to 0..1 and shows gradually through the tick easing.
     */
    public static void setVignette(int color, float intensity) {
        vignetteColor = color & 0xFFFFFF;
        vignetteTargetIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs at the END phase of each client tick, so every timer here counts game ticks, not
        // frames.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        CompoundTag data = mc.f_91074_.getPersistentData();

        // Check for flash trigger
        if (data.m_128471_("jalrinor_trigger_flash")) {
            // Writing false back under the same key consumes the trigger.
            data.m_128379_("jalrinor_trigger_flash", false);
            int color = data.m_128451_("jalrinor_flash_color");
            // A stored color of 0 counts as unset and falls back to the default; the flash lasts
            // 10 ticks.
            triggerFlash(color != 0 ? color : 0xCCFFFFFF, 10);
        }

        // Check for fade trigger
        if (data.m_128471_("jalrinor_trigger_fade")) {
            data.m_128379_("jalrinor_trigger_fade", false);
            String text = data.m_128461_("jalrinor_fade_text");
            triggerFadeToBlack(20, 40, 20, text);
        }

        // Check for shake_gui trigger
        if (data.m_128471_("jalrinor_trigger_shake_gui")) {
            data.m_128379_("jalrinor_trigger_shake_gui", false);
            triggerInventoryShake(15);
        }

        // UI glitch flag
        uiGlitchActive = data.m_128471_("jalrinor_ui_glitch");

        // Decrement timers
        if (shakeTicks > 0) shakeTicks--;
        // The counters stop at 0, which is what turns the render checks off; a flash triggered
        // this tick is already at 9 of 10 when first drawn.
        if (flashTicks > 0) flashTicks--;
        if (wipeTicks > 0) wipeTicks--;

        if (fadeActive) {
            fadeCurrentTick++;
            if (fadeCurrentTick >= fadeTotalTicks) {
                fadeActive = false;
            }
        }

        // Smooth vignette transition
        vignetteIntensity += (vignetteTargetIntensity - vignetteIntensity) * 0.1f;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Draws once per frame, after the chat panel overlay; events for other overlays return at
        // once.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Shake
        if (shakeTicks > 0) {
            // The pose is pushed so that a random offset of -2..2 on each axis applies to
            // everything drawn below, up to the matching pop.
            gui.m_280168_().m_85836_();
            // Small random offset for shake effect
            gui.m_280168_().m_252880_(RANDOM.nextInt(5) - 2, RANDOM.nextInt(5) - 2, 0.0F);
        }

        // Flash
        if (flashTicks > 0) {
            // Scales the color's own alpha byte linearly: with a stored alpha of 200 and 5 of 10
            // ticks left, a becomes 100.
            float alpha = (float) flashTicks / flashMaxTicks;
            int a = (int) (((flashColor >> 24) & 0xFF) * alpha);
            int color = (a << 24) | (flashColor & 0x00FFFFFF);
            gui.m_280509_(0, 0, w, h, color);
        }

        // Fade
        if (fadeActive) {
            float alpha;
            if (fadeCurrentTick < fadeInTicks) {
                alpha = (float) fadeCurrentTick / fadeInTicks;
            } else if (fadeCurrentTick < fadeInTicks + fadeHoldTicks) {
                alpha = 1f;
            } else {
                // Fade-out phase: with phases of 20, 40 and 20, tick 70 gives 1 - 10/20 = 0.5,
                // mirroring tick 10 of the fade-in.
                alpha = 1f - (float) (fadeCurrentTick - fadeInTicks - fadeHoldTicks) / fadeOutTicks;
            }
            alpha = Math.max(0, Math.min(1, alpha));
            gui.m_280509_(0, 0, w, h, ((int) (alpha * 255)) << 24);
            // Draw fade text in center when visible
            if (alpha > 0.5f && !fadeText.isEmpty()) {
                // Text shows only while the black is more than half opaque, from mid fade-in to
                // mid fade-out.
                gui.m_280137_(mc.f_91062_, fadeText, w / 2, h / 2, 0xFFFFFFFF);
            }
        }

        // Wipe
        if (wipeTicks > 0) {
            // progress runs from 0 to 1. In the first half a bar grows from the left edge, and in
            // the second half its left edge moves right. With w = 400, progress 0.25 covers 0..200
            // and 0.75 covers 200..400.
            float progress = 1f - (float) wipeTicks / wipeMaxTicks;
            if (progress < 0.5f) {
                int wipeX = (int) (w * (progress * 2));
                gui.m_280509_(0, 0, wipeX, h, wipeColor);
            } else {
                int wipeX = (int) (w * ((progress - 0.5f) * 2));
                gui.m_280509_(wipeX, 0, w, h, wipeColor);
            }
        }

        // UI Glitch
        if (uiGlitchActive && RANDOM.nextInt(4) == 0) {
            // Bars appear on about one frame in four. The loop bound is rerolled on each pass,
            // giving 2 or 3 bars that share the fixed high alpha byte but each have a random RGB.
            for (int i = 0; i < 2 + RANDOM.nextInt(2); i++) {
                int rx = RANDOM.nextInt(w);
                int ry = RANDOM.nextInt(h);
                int rw = 10 + RANDOM.nextInt(30);
                int rh = 2 + RANDOM.nextInt(8);
                int color = 0x88000000 | RANDOM.nextInt(0x00FFFFFF);
                gui.m_280509_(rx, ry, rx + rw, ry + rh, color);
            }
        }

        // Vignette
        if (vignetteIntensity > 0.01f) {
            renderVignette(gui, w, h);
        }

        // Pop shake pose
        if (shakeTicks > 0) {
            // Popped under the same shakeTicks test as the push, which keeps the pose stack
            // balanced while shakeTicks does not change between the two checks.
            gui.m_280168_().m_85849_();
        }
    }

    private static void renderVignette(GuiGraphics gui, int w, int h) {
        int bands = 20;
        // Twenty bands step inward from every edge; with w = 480 and h = 270, bandSize is 480 / 40
        // = 12, so they reach 240 px in.
        int bandSize = Math.max(w, h) / (bands * 2);

        for (int i = 0; i < bands; i++) {
            float frac = (float) (bands - i) / bands;
            // Alpha falls with the square of the distance from the edge: at full intensity band 0
            // gets 200 and band 10 (frac 0.5) gets 50; bands that round to 0 are skipped.
            int a = (int) (vignetteIntensity * frac * frac * 200f);
            if (a <= 0) continue;
            int color = (a << 24) | vignetteColor;

            int d = i * bandSize;
            // Top
            gui.m_280509_(0, d, w, d + bandSize, color);
            // Bottom
            gui.m_280509_(0, h - d - bandSize, w, h - d, color);
            // Left
            gui.m_280509_(d, 0, d + bandSize, h, color);
            // Right
            gui.m_280509_(w - d - bandSize, 0, w - d, h, color);
        }
    }
}
