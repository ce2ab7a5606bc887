/*
 * Paints sky effects after the vignette layer: six smoke pillars that stay while the
 * jalrinor_smoke_pillars flag is set, and a meteor shower that starts when the one-shot
 * jalrinor_meteor_shower flag is found. The shower then runs for a fixed number of render calls.
 * All motion is advanced inside the render handler itself, through the static tickCount and meteor
 * arrays, so speeds are per drawn call rather than per game tick. Rendering is skipped while
 * m_91104_ returns true or f_92062_ is set, which also pauses the animations.
 */
package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders smoke pillars, shooting stars, and satellite blink
 * using Forge GUI overlay events.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class SkyRendererOverlay {

    /**
     * Shared by pillar placement and meteor spawning.
     */
    private static final Random RANDOM = new Random();

    // ── Effect: Дым столбом ──────────────────────────────────────────────────
    private static final int PILLAR_COUNT = 6;
    /**
     * Pillar state indexed 0..5: x position, wobble phase in radians, and base alpha.
     */
    private static final float[] pillarX = new float[PILLAR_COUNT];
    private static final float[] pillarWobblePhase = new float[PILLAR_COUNT];
    private static final int[] pillarAlpha = new int[PILLAR_COUNT];
    /**
     * Cleared whenever the flag is off, so each new pillar session picks fresh random positions.
     */
    private static boolean pillarsInitialized = false;

    // ── Effect: Метеоритный дождь ────────────────────────────────────────────
    private static int meteorTicksRemaining = 0;
    /**
     * Kept at 1 or more by triggerMeteorShower.
     */
    private static int meteorMaxTicks = 1;
    private static final int MAX_METEORS = 2;
    /**
     * Parallel arrays: slot i holds one meteor's position and per-call velocity, and meteorActive
     * marks the slots in flight.
     */
    private static final float[] meteorX = new float[MAX_METEORS];
    private static final float[] meteorY = new float[MAX_METEORS];
    private static final boolean[] meteorActive = new boolean[MAX_METEORS];
    private static final float[] meteorSpeedX = new float[MAX_METEORS];
    private static final float[] meteorSpeedY = new float[MAX_METEORS];
    private static int meteorSpawnCooldown = 0;

    // ── Effect: Трекинг спутников ────────────────────────────────────────────
    private static int satelliteCountdown = 180 + RANDOM.nextInt(40); // ticks until next satellite
    private static int satelliteBlinkTick = 0;
    private static int satelliteX = 0, satelliteY = 0;

    // Render tick counter
    private static long tickCount = 0;

    // ── Public API ───────────────────────────────────────────────────────────

    public static void triggerMeteorShower(int durationTicks) {
        // Durations under 1 are raised to 1; all slots are cleared and the cooldown zeroed, so the
        // next render call spawns a meteor at once, and calling again mid-shower restarts it.
        meteorMaxTicks = Math.max(1, durationTicks);
        meteorTicksRemaining = meteorMaxTicks;
        for (int i = 0; i < MAX_METEORS; i++) meteorActive[i] = false;
        meteorSpawnCooldown = 0;
    }

    // ── Init ─────────────────────────────────────────────────────────────────

    private static void initPillars(int screenW, int screenH) {
        // 3 pillars on left side, 3 on right
        for (int i = 0; i < PILLAR_COUNT / 2; i++) {
            // The first three pillars land in the left third [0, screenW/3) and the rest in
            // [2*screenW/3, screenW); max(1, ...) keeps nextInt valid on a window under 3 pixels
            // wide.
            pillarX[i] = RANDOM.nextInt(Math.max(1, screenW / 3));
            pillarWobblePhase[i] = RANDOM.nextFloat() * (float)(Math.PI * 2);
            // Base alpha of 24..55 keeps the smoke faint.
            pillarAlpha[i] = 24 + RANDOM.nextInt(32);
        }
        for (int i = PILLAR_COUNT / 2; i < PILLAR_COUNT; i++) {
            pillarX[i] = (screenW * 2 / 3) + RANDOM.nextInt(Math.max(1, screenW / 3));
            pillarWobblePhase[i] = RANDOM.nextFloat() * (float)(Math.PI * 2);
            pillarAlpha[i] = 24 + RANDOM.nextInt(32);
        }
        // Positions come from the size at initialisation and are not recomputed if the window is
        // resized.
        pillarsInitialized = true;
    }

    // ── Main render event ─────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Runs only on the Post event of the vignette layer.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.VIGNETTE.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;
        if (mc.m_91104_()) return;

        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Counts accepted render calls and drives the pillar wobble and fade.
        tickCount++;

        // 1. Smoke pillars
        boolean smokePillars = mc.f_91074_.getPersistentData().m_128471_("jalrinor_smoke_pillars");
        if (smokePillars) {
            if (!pillarsInitialized) initPillars(w, h);
            renderSmokePillars(gui, w, h);
        } else {
            pillarsInitialized = false;
        }

        // 2. Meteor shower (one-shot NBT flag, cleared once consumed)
        if (mc.f_91074_.getPersistentData().m_128471_("jalrinor_meteor_shower")) {
            // The flag is cleared before triggering, so setting it once starts exactly one shower
            // of 200 calls.
            mc.f_91074_.getPersistentData().m_128379_("jalrinor_meteor_shower", false);
            triggerMeteorShower(200);
        }
        // meteorTicksRemaining counts render calls, not game ticks.
        if (meteorTicksRemaining > 0) {
            renderMeteors(gui, w, h);
            meteorTicksRemaining--;
        }
    }

    // ── Effect: Дым столбом ──────────────────────────────────────────────────

    private static void renderSmokePillars(GuiGraphics gui, int screenW, int screenH) {
        int pillarWidth = 3;
        // Pillars hang from the top edge down a third of the screen height.
        int pillarHeight = screenH / 3;

        for (int i = 0; i < PILLAR_COUNT; i++) {
            // Wobble the X origin slightly
            float wobble = (float) Math.sin(tickCount * 0.04 + pillarWobblePhase[i]) * 5.0f;
            // The wobble moves each pillar up to 5 pixels either side of its base x.
            int px = (int)(pillarX[i] + wobble);

            // Fade alpha gently
            float alphaVar = (float)(0.8 + 0.2 * Math.sin(tickCount * 0.07 + pillarWobblePhase[i] * 1.3));
            // alphaVar swings between 0.6 and 1.0, so a base of 40 pulses between 24 and 40.
            int alpha = (int)(pillarAlpha[i] * alphaVar);
            if (alpha <= 0) continue;

            // Draw pillar as stacked rows with vertical gradient (darker at top = full alpha, fades toward bottom)
            for (int dy = 0; dy < pillarHeight; dy++) {
                // Top row = full alpha, bottom row = ~0
                float frac = 1.0f - (float) dy / pillarHeight;
                // Squaring the remaining fraction makes the fade faster near the bottom: a base of
                // 40 halfway down gives 40*0.5*0.5 = 10.
                int rowAlpha = (int)(alpha * frac * frac); // square falloff for nicer gradient
                if (rowAlpha <= 0) continue;
                int color = (rowAlpha << 24) | 0xAAAAAA;
                gui.m_280509_(px, dy, px + pillarWidth, dy + 1, color);
            }
        }
    }

    // ── Effect: Метеоритный дождь ────────────────────────────────────────────

    private static void spawnMeteor(int slot, int screenW, int screenH) {
        // Spawn from top or right side
        if (RANDOM.nextBoolean()) {
            // Top edge
            meteorX[slot] = RANDOM.nextInt(Math.max(1, screenW));
            // Top spawns start just above the screen at a random x.
            meteorY[slot] = -5f;
        } else {
            // Right edge
            meteorX[slot] = screenW + 5f;
            // Right spawns start just past the right edge, somewhere in the upper half.
            meteorY[slot] = RANDOM.nextInt(Math.max(1, screenH / 2));
        }
        // Fall diagonally
        float speed = 6.0f + RANDOM.nextFloat() * 4.0f;
        // Speed is 6..10 per call, and x moves left at 0.6 of it, so every meteor travels down and
        // to the left.
        meteorSpeedX[slot] = -(speed * 0.6f);
        meteorSpeedY[slot] = speed;
        meteorActive[slot] = true;
    }

    /**
     * Spawns at most one meteor per call, into the first free slot, then waits 15..34 calls; with
     * two slots, no more than two meteors fly at once.
     */
    private static void renderMeteors(GuiGraphics gui, int screenW, int screenH) {
        // Try to spawn a new meteor
        if (meteorSpawnCooldown <= 0) {
            for (int i = 0; i < MAX_METEORS; i++) {
                if (!meteorActive[i]) {
                    spawnMeteor(i, screenW, screenH);
                    meteorSpawnCooldown = 15 + RANDOM.nextInt(20);
                    break;
                }
            }
        } else {
            meteorSpawnCooldown--;
        }

        for (int i = 0; i < MAX_METEORS; i++) {
            if (!meteorActive[i]) continue;

            // Advance position
            meteorX[i] += meteorSpeedX[i];
            meteorY[i] += meteorSpeedY[i];

            // Off screen
            if (meteorX[i] < -20 || meteorY[i] > screenH + 20) {
                meteorActive[i] = false;
                continue;
            }

            int mx = (int) meteorX[i];
            int my = (int) meteorY[i];

            // Bright head (2x2 white)
            gui.m_280509_(mx, my, mx + 2, my + 2, 0xFFFFFFFF);

            // Trail — 5 fading points towards upper-right
            float normX = -meteorSpeedX[i];
            float normY = -meteorSpeedY[i];
            // Normalize direction
            float len = (float) Math.sqrt(normX * normX + normY * normY);
            // len is at least 6 here because speed is never below 6; the guard only protects the
            // division.
            if (len > 0) {
                normX /= len;
                normY /= len;
            }

            for (int t = 1; t <= 5; t++) {
                // Trail points step 2 pixels back along the reversed direction: speed 10 gives
                // (6,-10), normalised to about (0.51,-0.86), so t=1 lands at offset (1,-1) after
                // truncation.
                int tx = mx + (int)(normX * t * 2.0f);
                int ty = my + (int)(normY * t * 2.0f);
                // Alpha falls through 215, 175, 135, 95 and 55 over the five points.
                int trailAlpha = 255 - t * 40;
                if (trailAlpha <= 0) continue;
                int trailColor = (trailAlpha << 24) | 0xFFFFFF;
                gui.m_280509_(tx, ty, tx + 1, ty + 1, trailColor);
            }
        }
    }

    // ── Effect: Трекинг спутников ────────────────────────────────────────────

    private static void renderSatellite(GuiGraphics gui, int screenW, int screenH) {
        // If currently blinking, draw and count down
        if (satelliteBlinkTick > 0) {
            gui.m_280509_(satelliteX - 1, satelliteY - 1, satelliteX + 2, satelliteY + 2, 0xFFFFFFFF);
            satelliteBlinkTick--;
        } else {
            // Count down to next blink
            satelliteCountdown--;
            if (satelliteCountdown <= 0) {
                // Pick a new random position in the upper area of the screen
                satelliteX = 10 + RANDOM.nextInt(Math.max(1, screenW - 20));
                satelliteY = 5 + RANDOM.nextInt(Math.max(1, screenH * 3 / 10));
                satelliteBlinkTick = 3;
                satelliteCountdown = 180 + RANDOM.nextInt(40);
            }
        }
    }
}
