/*
 * Draws full-screen weather-style effects after the hotbar overlay, each switched on by a flag or
 * counter in mc.f_91074_'s persistent data, and shortens the fog distances when a censorship flag
 * is set. The effects draw in a fixed order, so later ones lie over earlier ones: acid rain, red
 * sky, curfew darkness, aurora, then lightning flash. Droplet positions, the curfew fade level,
 * the aurora offset and the flash countdown live in static fields. They advance once per handled
 * render call, so their speed follows the frame rate. triggerLightningFlash is public and starts a
 * flash.
 */
package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class WeatherSkyOverlay {

    // === КИСЛОТНЫЙ ДОЖДЬ ===
    private static final Random RANDOM = new Random();
    /**
     * The four droplet arrays are parallel: index i describes one droplet in each of them.
     */
    private static final int DROPLET_COUNT = 30;
    private static final int[] dropletX     = new int[DROPLET_COUNT];
    private static final int[] dropletY     = new int[DROPLET_COUNT];
    private static final int[] dropletH     = new int[DROPLET_COUNT];
    private static final int[] dropletAlpha = new int[DROPLET_COUNT];
    /**
     * Setting this to false makes the next rain frame reseed every droplet at a random height
     * across the screen.
     */
    private static boolean dropletsInitialized = false;

    // === КОМЕНДАНТСКИЙ ЧАС ===
    private static int curfewAlpha = 0;

    // === СЕВЕРНОЕ СИЯНИЕ ===
    private static float auroraOffsetX = 0f;

    // === ВСПЫШКА МОЛНИИ ===
    private static int lightningFlashTick = 0;

    public static void triggerLightningFlash() {
        // This starts a three-frame countdown: one strong frame (alpha 0xCC) followed by two weak
        // ones (0x44).
        lightningFlashTick = 3;
    }

    private static void initDroplets(int screenW, int screenH) {
        for (int i = 0; i < DROPLET_COUNT; i++) {
            spawnDroplet(i, screenW, screenH, true);
        }
        dropletsInitialized = true;
    }

    private static void spawnDroplet(int i, int screenW, int screenH, boolean randomY) {
        // Math.max(1, ...) stops Random.nextInt from throwing when the width or height is zero.
        dropletX[i]     = RANDOM.nextInt(Math.max(1, screenW));
        // The first fill scatters droplets over the whole screen. Respawned droplets start just
        // above the top, at y -19..0.
        dropletY[i]     = randomY ? RANDOM.nextInt(Math.max(1, screenH)) : -RANDOM.nextInt(20);
        dropletH[i]     = 8 + RANDOM.nextInt(8);
        // The height is 8..15 and the alpha is 0x44..0xAA.
        dropletAlpha[i] = 0x44 + RANDOM.nextInt(0x67);
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Returning here also pauses every piece of state below: the droplets, the curfew fade,
        // the aurora offset and the flash countdown.
        if (mc.f_91066_.f_92062_) return;
        if (mc.m_91104_()) return;

        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // === 1. КИСЛОТНЫЙ ДОЖДЬ ===
        boolean acidRain = mc.f_91074_.getPersistentData().m_128471_("jalrinor_acid_rain");
        if (acidRain) {
            renderAcidRain(gui, w, h);
        } else {
            // Turning rain off resets the droplets, so they are scattered afresh when it comes
            // back.
            dropletsInitialized = false;
        }

        // === 2. КРАСНОЕ НЕБО ===
        boolean redSky   = mc.f_91074_.getPersistentData().m_128471_("jalrinor_red_sky");
        int banCount     = mc.f_91074_.getPersistentData().m_128451_("jalrinor_banned_count");
        // A ban count above 20 turns on the red sky even without the flag.
        if (redSky || banCount > 20) {
            renderRedSky(gui, w, h, banCount);
        }

        // === 3. КОМЕНДАНТСКИЙ ЧАС — затемнение ===
        boolean curfew = mc.f_91074_.getPersistentData().m_128471_("jalrinor_curfew");
        // This runs every frame, flag or not, so the darkness can fade out after curfew ends.
        renderCurfewDarkness(gui, w, h, curfew);

        // === 4. СЕВЕРНОЕ СИЯНИЕ ===
        boolean freedomActive = mc.f_91074_.getPersistentData().m_128471_("jalrinor_freedom_active");
        if (freedomActive) {
            renderAurora(gui, w, h);
            // The offset moves only while the aurora is active and keeps its value when the aurora
            // is off.
            auroraOffsetX += 0.5f;
        }

        // === 5. ВСПЫШКА МОЛНИИ ===
        if (lightningFlashTick > 0) {
            renderLightningFlash(gui, w, h);
            // The countdown is decremented after drawing, so the first flash frame still sees 3.
            lightningFlashTick--;
        }
    }

    // ========== КИСЛОТНЫЙ ДОЖДЬ ==========
    private static void renderAcidRain(GuiGraphics gui, int screenW, int screenH) {
        // Зелёная дымка
        gui.m_280509_(0, 0, screenW, screenH, 0x1500FF00);

        if (!dropletsInitialized) {
            initDroplets(screenW, screenH);
        }

        // Капли зелёного
        for (int i = 0; i < DROPLET_COUNT; i++) {
            // Each call moves a droplet 3px. Once its top passes the bottom edge, it respawns and
            // is drawn in this same call at its new spot.
            dropletY[i] += 3; // фиксированная скорость
            if (dropletY[i] > screenH) {
                spawnDroplet(i, screenW, screenH, false);
            }
            int color = (dropletAlpha[i] << 24) | 0x00FF00;
            gui.m_280509_(dropletX[i], dropletY[i], dropletX[i] + 2, dropletY[i] + dropletH[i], color);
        }
    }

    // ========== КРАСНОЕ НЕБО ==========
    private static void renderRedSky(GuiGraphics gui, int screenW, int screenH, int banCount) {
        // For example, banCount 21 gives 0x0C + 5 = 0x11. The alpha reaches the 0x1A cap once
        // banCount is 56 or more.
        int alpha = Math.min(0x1A, 0x0C + banCount / 4);
        int color = (alpha << 24) | 0xFF0000;
        gui.m_280509_(0, 0, screenW, screenH, color);
    }

    // ========== ЦЕНЗУРА — сокращение дальности тумана (через ViewportEvent) ==========
    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        boolean censorship = mc.f_91074_.getPersistentData().m_128471_("jalrinor_fog_censorship");
        if (censorship) {
            // Устанавливаем короткие дальности тумана
            event.setNearPlaneDistance(2.0f);
            event.setFarPlaneDistance(50.0f);
            // Forge applies the changed near and far distances only when this event is cancelled.
            event.setCanceled(true);
        }
    }

    // ========== КОМЕНДАНТСКИЙ ЧАС ==========
    private static void renderCurfewDarkness(GuiGraphics gui, int screenW, int screenH, boolean curfew) {
        if (curfew) {
            // The fade-in adds 1 per call up to 0x66, and the fade-out takes away 2 per call. A
            // full fade therefore takes 102 frames in and 51 frames out.
            if (curfewAlpha < 0x66) {
                curfewAlpha = Math.min(0x66, curfewAlpha + 1);
            }
        } else {
            if (curfewAlpha > 0) {
                curfewAlpha = Math.max(0, curfewAlpha - 2);
            }
        }
        if (curfewAlpha > 0) {
            gui.m_280509_(0, 0, screenW, screenH, (curfewAlpha << 24));
        }
    }

    // ========== СЕВЕРНОЕ СИЯНИЕ ==========
    private static final int[] AURORA_COLORS = {
        0x00FF88, 0x0088FF, 0xAA00FF, 0xFF44AA
    };

    private static void renderAurora(GuiGraphics gui, int screenW, int screenH) {
        // The bands stay inside the top fifth of the screen. With screenH 500, auroraHeight is 100
        // and the band centres are 20, 40, 60 and 80.
        int auroraHeight = screenH / 5;
        for (int band = 0; band < AURORA_COLORS.length; band++) {
            int baseRgb = AURORA_COLORS[band];
            float freq = 0.015f + band * 0.005f;
            float amp  = 6.0f + band * 3.0f;
            float yBase = (float)(auroraHeight * (band + 1)) / (AURORA_COLORS.length + 1);
            for (int x = 0; x < screenW; x++) {
                // Each band is drawn faster, taller and phase-shifted compared with the one
                // before: freq runs 0.015..0.030, amp 6..15 and the shift 1.3 per band.
                float sinVal = (float) Math.sin((x + auroraOffsetX) * freq + band * 1.3f);
                int y = (int)(yBase + sinVal * amp);
                // Each column is a 3px strip with a brighter middle row. Rows outside the range
                // 0..auroraHeight-1 are skipped.
                for (int dy = 0; dy < 3; dy++) {
                    int fy = y + dy;
                    if (fy >= 0 && fy < auroraHeight) {
                        int alpha = (dy == 1) ? 0x33 : 0x22;
                        gui.m_280509_(x, fy, x + 1, fy + 1, (alpha << 24) | baseRgb);
                    }
                }
            }
        }
    }

    // ========== МОЛНИЯ ==========
    private static void renderLightningFlash(GuiGraphics gui, int screenW, int screenH) {
        // Only the first countdown frame is strong; later frames fall back to 0x44.
        int alpha = (lightningFlashTick == 3) ? 0xCC : 0x44;
        gui.m_280509_(0, 0, screenW, screenH, (alpha << 24) | 0xFFFFFF);
    }
}
