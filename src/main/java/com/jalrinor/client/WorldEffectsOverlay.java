package com.jalrinor.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * World-environment overlays:
 * 1. Inspector vignette — red screen tint when inspector Vindicators are nearby
 * 2. Surveillance pulse — expanding ring pulse when the player has 7 or more violations
 * 3. Forbidden zone — flashing red border and warning text while player is inside the zone
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class WorldEffectsOverlay {

    // ── Inspector vignette ────────────────────────────────────────────────────
    private static float vignetteAlpha      = 0f;
    /**
     * Entities farther than this give distFactor 0 after the clamp at line 219.
     */
    private static final double VIGNETTE_RADIUS = 15.0;

    // ── Surveillance pulse ────────────────────────────────────────────────────
    private static long lastPulseStartMs = 0;
    /**
     * The interval is longer than the duration, so each ring is followed by 1 s with nothing
     * drawn.
     */
    private static final long PULSE_INTERVAL_MS = 3_000; // new ring every 3 s
    private static final long PULSE_DURATION_MS = 2_000; // ring lives for 2 s

    // ── Forbidden zone ────────────────────────────────────────────────────────
    private static boolean wasInForbiddenZone = false;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        // Both the player and the level are read by all three effects, so either being null skips
        // the whole overlay.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92062_) return;

        GuiGraphics gfx = event.getGuiGraphics();
        int w = event.getWindow().m_85445_();
        int h = event.getWindow().m_85446_();

        renderInspectorVignette(gfx, mc, w, h);
        renderSurveillancePulse(gfx, mc, w, h);
        renderForbiddenZoneWarning(gfx, mc, w, h);
    }

    // ── 1. Inspector vignette ─────────────────────────────────────────────────

    private static void renderInspectorVignette(GuiGraphics gfx, Minecraft mc, int w, int h) {
        // Find nearest inspector-Vindicator within radius. The client knows it by its name; the
        // entity's persistent data stays on the server.
        List<Vindicator> nearby = mc.f_91073_.m_6443_(
            Vindicator.class,
            mc.f_91074_.m_20191_().m_82400_(VIGNETTE_RADIUS),
            e -> e.m_8077_() && e.m_7770_().getString().contains("Инспектор")
        );

        // Only assigned and read in the else branch; the empty branch returns or keeps the decayed
        // alpha.
        float target;
        if (nearby.isEmpty()) {
            // Smooth fade out
            vignetteAlpha *= 0.85f;
            // At 0.85 per frame, the alpha falls from 1 to below 0.005 in about 33 frames, so the
            // fade time depends on frame rate.
            if (vignetteAlpha < 0.005f) { vignetteAlpha = 0f; return; }
        } else {
            // Distance-weighted darkness: closer = darker
            double minDist = Double.MAX_VALUE;
            for (Vindicator v : nearby) {
                double d = mc.f_91074_.m_20270_(v);
                if (d < minDist) minDist = d;
            }
            // Closer means darker: at 6 blocks this is 1 - 6/15 = 0.6, and at 15 or more it is 0.
            float distFactor = (float)(1.0 - Math.min(minDist, VIGNETTE_RADIUS) / VIGNETTE_RADIUS);
            target = distFactor;

            // Additional pulse when very close (<3 blocks)
            if (minDist < 3.0) {
                // 0.004 cycles per millisecond is a 4 Hz wobble of ±0.06 on the target.
                double pulse = Math.sin(System.currentTimeMillis() * 0.004 * Math.PI * 2) * 0.06;
                target = (float) Math.min(1.0, target + pulse);
            }

            // Moves 15% of the remaining gap each frame, easing toward the target rather than
            // jumping.
            vignetteAlpha += (target - vignetteAlpha) * 0.15f;
        }

        if (vignetteAlpha <= 0f) return;

        // The strongest edge alpha is 64 of 255.
        int maxA = (int)(64f * vignetteAlpha);
        if (maxA <= 0) return;

        // Draw four semi-transparent red rectangles creating an inward-facing vignette
        // Top, bottom, left, right edges with graduated darkness
        drawVignette(gfx, w, h, maxA, 0xFF0000);
    }

    private static void drawVignette(GuiGraphics gfx, int w, int h, int maxA, int rgb) {
        // We approximate a vignette with concentric rectangle borders using fill()
        // Each step: outer ring alpha fades toward 0
        int bandH = h / 4;
        // Heights under 4 or widths under 5 give empty bands, so nothing is drawn for that edge.
        int bandW = w / 5;

        // Top band
        for (int i = 0; i < bandH; i++) {
            float t = 1f - (i / (float)bandH);
            // Quadratic falloff: halfway through a band t = 0.5, so alpha is maxA/4.
            int a = (int)(maxA * t * t);
            if (a > 0) gfx.m_280509_(0, i, w, i + 1, (a << 24) | rgb);
        }
        // Bottom band
        for (int i = 0; i < bandH; i++) {
            float t = 1f - (i / (float)bandH);
            int a = (int)(maxA * t * t);
            if (a > 0) gfx.m_280509_(0, h - 1 - i, w, h - i, (a << 24) | rgb);
        }
        // Left band
        for (int i = 0; i < bandW; i++) {
            float t = 1f - (i / (float)bandW);
            int a = (int)(maxA * t * t);
            // The side bands span the full height, so at the corners they overlap the top and
            // bottom bands and their alphas stack.
            if (a > 0) gfx.m_280509_(i, 0, i + 1, h, (a << 24) | rgb);
        }
        // Right band
        for (int i = 0; i < bandW; i++) {
            float t = 1f - (i / (float)bandW);
            int a = (int)(maxA * t * t);
            if (a > 0) gfx.m_280509_(w - 1 - i, 0, w - i, h, (a << 24) | rgb);
        }
    }

    // ── 2. Surveillance pulse ─────────────────────────────────────────────────

    private static void renderSurveillancePulse(GuiGraphics gfx, Minecraft mc, int w, int h) {
        // Only shown from 7 recorded violations on
        int violations = mc.f_91074_.getPersistentData().m_128451_("jalrinor_prev_violations");
        // The violation count is read from persistent data on every frame.
        if (violations < 7) return;

        long nowMs = System.currentTimeMillis();

        // Fire a new pulse every PULSE_INTERVAL_MS
        if (nowMs - lastPulseStartMs >= PULSE_INTERVAL_MS) {
            // The timer starts at 0, so the first qualifying frame starts a ring at once.
            lastPulseStartMs = nowMs;
        }

        long age = nowMs - lastPulseStartMs;
        if (age > PULSE_DURATION_MS) return; // pulse fully expired

        float progress = (float) age / PULSE_DURATION_MS; // 0 → 1
        // Ring expands from centre to full screen
        int maxRadius = w / 2;
        // The ring's size follows the width, so on wide screens its top and bottom edges go past
        // the screen.
        int radius    = (int)(maxRadius * progress);
        // Example: halfway through, the radius is w/4 and the alpha is 24.
        int pulseAlpha= (int)(48f * (1f - progress));     // fades as it expands
        if (pulseAlpha <= 0) return;

        int pulseColor = (pulseAlpha << 24) | 0xFF0000;

        // Draw ring as four border rectangles (approximate circle cheaply)
        int cx = w / 2, cy = h / 2;
        int t  = 2; // ring thickness
        // Top arc approximated as horizontal bar
        gfx.m_280509_(cx - radius, cy - radius, cx + radius, cy - radius + t, pulseColor);
        // Bottom arc
        gfx.m_280509_(cx - radius, cy + radius - t, cx + radius, cy + radius, pulseColor);
        // Left
        gfx.m_280509_(cx - radius, cy - radius, cx - radius + t, cy + radius, pulseColor);
        // Right
        gfx.m_280509_(cx + radius - t, cy - radius, cx + radius, cy + radius, pulseColor);
    }

    // ── 3. Forbidden zone warning ─────────────────────────────────────────────

    private static void renderForbiddenZoneWarning(GuiGraphics gfx, Minecraft mc, int w, int h) {
        boolean inZone = mc.f_91074_.getPersistentData().m_128471_("jalrinor_in_forbidden_zone");
        // Leaving the zone clears the flag, so re-entry is seen as a fresh entry.
        if (!inZone) { wasInForbiddenZone = false; return; }

        if (!wasInForbiddenZone) {
            wasInForbiddenZone = true;
        }

        long nowMs = System.currentTimeMillis();

        double flashSin = 0.5 + 0.5 * Math.sin(nowMs * 0.006283); // ~1 Hz
        // 0.006283 per millisecond gives one full swing per 1000 ms.
        int borderAlpha = (int)(136 + 119 * flashSin); // 136–255

        // 1. Red border edges (4 px thick)
        int bc = (borderAlpha << 24) | 0xFF_0000;
        int bt = 4;
        gfx.m_280509_(0, 0,      w, bt,     bc); // top
        gfx.m_280509_(0, h - bt, w, h,      bc); // bottom
        // The side bars start and end bt in from the edges, so the corners are drawn once, at
        // single alpha.
        gfx.m_280509_(0, bt,     bt, h-bt,  bc); // left
        gfx.m_280509_(w - bt, bt, w, h-bt,  bc); // right

        // 2. "ЗАПРЕТНАЯ ЗОНА" flash text at top
        boolean textVisible = (nowMs / 250) % 2 == 0;
        if (textVisible) {
            String warning = "⛔ ЗАПРЕТНАя ЗОНА";
            int ww = mc.f_91062_.m_92895_(warning);
            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_252880_(w / 2f, 8, 0);
            float scale = 1.5f;
            gfx.m_280168_().m_85841_(scale, scale, 1f);
            // Drop shadow
            gfx.m_280056_(mc.f_91062_, warning, -ww / 2, 0, 0xFFFF3333, true);
            gfx.m_280168_().m_85849_();
        }

        // 3. Corner warning triangles (small ⚠ symbols)
        int triAlpha = Math.min(255, (int)(68 + 204 * flashSin));
        int triColor = (triAlpha << 24) | 0xFF_AA00;
        String sym = "⚠";
        int sw = mc.f_91062_.m_92895_(sym);
        int sh = mc.f_91062_.f_92710_;
        // Inset 8 px keeps the symbols inside the 4 px border.
        int ins = 8;
        gfx.m_280056_(mc.f_91062_, sym, ins,       ins,       triColor, false);
        gfx.m_280056_(mc.f_91062_, sym, w - sw - ins, ins,     triColor, false);
        gfx.m_280056_(mc.f_91062_, sym, ins,       h - sh - ins, triColor, false);
        gfx.m_280056_(mc.f_91062_, sym, w - sw - ins, h - sh - ins, triColor, false);
    }
}
