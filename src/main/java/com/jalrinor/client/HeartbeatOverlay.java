/*
 * Pulses a red edge vignette in a double-beat rhythm while the integer jalrinor_prev_violations in
 * the persistent data of f_91074_ is at least 8. The handler runs after the vignette overlay and
 * advances beatTick once per drawn frame, so the beat speed follows the frame rate. getPulseAlpha
 * turns the step into an alpha, which drives both a slight zoom about the screen center and four
 * gradient bands along the edges.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class HeartbeatOverlay {

    private static int beatTick = 0;
    private static final int BEAT_CYCLE = 40; // steps for one full heartbeat
    // Pulse 1: steps 0-5, Pulse 2: steps 8-13
    private static final int PULSE1_START = 0;
    private static final int PULSE2_START = 8;
    private static final int PULSE_LEN = 6;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.VIGNETTE.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        int violations = mc.f_91074_.getPersistentData().m_128451_("jalrinor_prev_violations");
        if (violations < 8) {
            // Below the threshold the cycle resets, so each new episode starts with the first
            // pulse.
            beatTick = 0;
            return;
        }

        beatTick++;
        if (beatTick >= BEAT_CYCLE) beatTick = 0;

        // Compute pulse alpha
        float pulseAlpha = getPulseAlpha(beatTick);
        // Steps where the sine is near zero, such as the first and last of each pulse, draw
        // nothing and push no pose.
        if (pulseAlpha <= 0.005f) return;

        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Apply subtle viewport scale based on pulse
        if (pulseAlpha > 0.01f) {
            // The zoom grows with alpha: at the 0.3 peak the scale is 1.005.
            float scale = 1.0f + 0.005f * pulseAlpha / 0.3f;
            float pivotX = w / 2f;
            float pivotY = h / 2f;
            gui.m_280168_().m_85836_();
            // Scale from center: translate to center, scale, translate back
            gui.m_280168_().m_252880_(pivotX, pivotY, 0f);
            gui.m_280168_().m_85841_(scale, scale, 1f);
            gui.m_280168_().m_252880_(-pivotX, -pivotY, 0f);
        }

        int alpha = (int)(pulseAlpha * 255);
        int vignetteColor = (alpha << 24) | 0xFF0000;

        // Edge band sizes
        int edgeW = w / 4;
        int edgeH = h / 4;

        // Top band
        for (int row = 0; row < edgeH; row++) {
            float fade = 1.0f - (float) row / edgeH;
            fade = fade * fade; // squared for smoother falloff
            // Each row gets the pulse alpha times a squared falloff; with h = 240, edgeH is 60,
            // and at the peak alpha of 76 row 30 gets 76 × 0.25 = 19.
            int a = (int)(alpha * fade);
            if (a > 0) gui.m_280509_(0, row, w, row + 1, (a << 24) | 0xFF0000);
        }
        // Bottom band
        for (int row = 0; row < edgeH; row++) {
            float fade = (float) row / edgeH;
            fade = fade * fade;
            int a = (int)(alpha * fade);
            if (a > 0) gui.m_280509_(0, h - edgeH + row, w, h - edgeH + row + 1, (a << 24) | 0xFF0000);
        }
        // Left band
        for (int col = 0; col < edgeW; col++) {
            float fade = 1.0f - (float) col / edgeW;
            fade = fade * fade;
            int a = (int)(alpha * fade);
            // The side bands run only from edgeH to h - edgeH, so they do not stack on the top and
            // bottom bands.
            if (a > 0) gui.m_280509_(col, edgeH, col + 1, h - edgeH, (a << 24) | 0xFF0000);
        }
        // Right band
        for (int col = 0; col < edgeW; col++) {
            float fade = (float) col / edgeW;
            fade = fade * fade;
            int a = (int)(alpha * fade);
            if (a > 0) gui.m_280509_(w - edgeW + col, edgeH, w - edgeW + col + 1, h - edgeH, (a << 24) | 0xFF0000);
        }

        // Pops under the same test as the push, and pulseAlpha does not change in between, so the
        // pose stack stays balanced.
        if (pulseAlpha > 0.01f) {
            gui.m_280168_().m_85849_();
        }
    }

    /**
     * The two pulse windows do not overlap, so at most one is nonzero, and trying pulse 2 only
     * when pulse 1 gives 0 loses nothing.
     */
    private static float getPulseAlpha(int tick) {
        // Pulse 1
        float a = pulseAt(tick, PULSE1_START);
        // Pulse 2
        if (a == 0) a = pulseAt(tick, PULSE2_START);
        return a;
    }

    private static float pulseAt(int tick, int start) {
        int rel = tick - start;
        if (rel < 0 || rel >= PULSE_LEN) return 0f;
        // Sine-shaped pulse
        float t = (float) rel / (PULSE_LEN - 1);
        // rel 0..5 maps t from 0 to 1; rel 2 gives 0.30 × sin(0.4π) ≈ 0.285, while rel 0 and 5
        // give about 0.
        return 0.30f * (float) Math.sin(t * Math.PI);
    }
}
