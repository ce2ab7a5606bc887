/*
 * Draws a small status panel above the hotbar every frame, with a colored square and two text
 * lines for one of five danger levels. The level comes from the violation count cached by
 * ClientPacketHandler. Static fields carry state from frame to frame, so when the level changes
 * the square and title color fade over half a second. At the critical level the text blinks while
 * the panel stays visible.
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
 * Danger Level overlay - smoothly transitions its color when the level changes.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class DangerLevelOverlay {

    /**
     * A value of -1 means nothing has been drawn yet, so the first frame never starts a fade.
     */
    private static int lastLevel = -1;
    /**
     * A value of zero means no fade is running; otherwise it holds the wall-clock time of the last
     * level change.
     */
    private static long levelChangeMs = 0;
    private static final long LERP_DURATION_MS = 500;

    /**
     * Indexed by the 0–4 result of getLevel, as are LEVEL_NUMS and LEVEL_LABELS, so all three
     * arrays must keep five entries in the same order.
     */
    private static final int[] LEVEL_COLORS = {
        0xFF00BB44, // 0: NORMAL (green)
        0xFF4488FF, // 1: WATCHLIST
        0xFFDDBB00, // 2: ELEVATED
        0xFFFF8800, // 3: DANGEROUS
        0xFFFF2222, // 4: CRITICAL
    };

    private static final String[] LEVEL_NUMS = {
        "УРОВЕНЬ 5", "УРОВЕНЬ 4", "УРОВЕНЬ 3", "УРОВЕНЬ 2", "УРОВЕНЬ 1"
    };

    private static final String[] LEVEL_LABELS = {
        "НОРМА", "ВНИМАНИЕ", "ПОВЫШЕННЫЙ", "ОПАСНЫЙ", "КРИТИЧЕСКИЙ"
    };

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        // The Post event fires once per overlay layer, so this filter makes the panel draw once
        // per frame, right after the hotbar.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;

        int violations = ClientPacketHandler.cachedViolations;
        int level = getLevel(violations);

        long nowMs = System.currentTimeMillis();

        // Detect level change — start lerp
        if (lastLevel >= 0 && level != lastLevel) {
            levelChangeMs = nowMs;
        }
        lastLevel = level;

        // Compute display color (lerp from the level below to the current one)
        int displayColor;
        if (levelChangeMs > 0) {
            // For example, 250 ms after a change gives t = 0.5, and from 500 ms on t is clamped to
            // 1.
            float t = Math.min((nowMs - levelChangeMs) / (float) LERP_DURATION_MS, 1.0f);
            if (t >= 1.0f) {
                levelChangeMs = 0;
                displayColor = LEVEL_COLORS[level];
            } else {
                // The fade always starts from the next lower level's color, whichever way the
                // level moved; at level 0 both ends are green.
                int prevLevel = Math.max(0, level - 1);
                displayColor = lerpColor(LEVEL_COLORS[prevLevel], LEVEL_COLORS[level], t);
            }
        } else {
            displayColor = LEVEL_COLORS[level];
        }

        GuiGraphics gui = event.getGuiGraphics();
        int x = 4;
        int y = 44;

        String numText = LEVEL_NUMS[level];
        String labelText = LEVEL_LABELS[level];
        int maxTextW = Math.max(mc.f_91062_.m_92895_(numText), mc.f_91062_.m_92895_(labelText));
        // Widens the panel by 16 px beyond the wider of the two strings; the height fits two font
        // lines plus 6 px.
        int boxW = 12 + maxTextW + 4;
        int boxH = mc.f_91062_.f_92710_ * 2 + 6;

        // Панель статуса - тёмный полупрозрачный прямоугольник (без округлений)
        gui.m_280509_(x, y, x + boxW, y + boxH, 0xAA0A0A0A);
        // Тонкая верхняя полоса для глубины
        gui.m_280509_(x, y, x + boxW, y + 1, 0x33FFFFFF);
        // Левая полоска
        gui.m_280509_(x, y, x + 1, y + boxH, 0x22FFFFFF);

        // Квадрат уровня опасности
        int squareX = x + 3;
        // Centers the 8 px square vertically in the panel.
        int squareY = y + boxH / 2 - 4;
        gui.m_280509_(squareX, squareY, squareX + 8, squareY + 8, 0xFF000000 | displayColor);
        // Тонкая рамка на квадрате
        gui.m_280509_(squareX, squareY, squareX + 8, squareY + 1, 0x44FFFFFF);
        gui.m_280509_(squareX, squareY, squareX + 1, squareY + 8, 0x44FFFFFF);

        int textX = squareX + 8 + 4;
        // Critical level blinks by skipping the text
        boolean blink = (level == 4) && ((nowMs / LERP_DURATION_MS) % 2 == 0);
        int textAlpha = blink ? 0 : 255;
        // Returning here skips only the text, because the panel and square are already drawn.
        if (blink) return;

        // "УРОВЕНЬ N" (цветной)
        gui.m_280056_(mc.f_91062_, numText, textX, y + 2,
            (textAlpha << 24) | (displayColor & 0x00FFFFFF), false);
        // Название уровня под ним серым
        gui.m_280056_(mc.f_91062_, labelText, textX, y + 2 + mc.f_91062_.f_92710_ + 1,
            (textAlpha << 24) | 0xAAAAAA, false);
    }

    /**
     * Counts of 0–1 give 0, 2–3 give 1, 4–5 give 2, 6–7 give 3, and 8 or more give 4; negative
     * counts fall through to 0.
     */
    private static int getLevel(int violations) {
        if (violations >= 8) return 4;
        if (violations >= 6) return 3;
        if (violations >= 4) return 2;
        if (violations >= 2) return 1;
        return 0;
    }

    /**
     * Blends each RGB channel on its own and truncates toward the start color, then forces alpha
     * to opaque; for example, red going from 0x00 to 0xFF at t = 0.5 gives 0x7F.
     */
    private static int lerpColor(int c1, int c2, float t) {
        int r1 = (c1 >> 16) & 0xFF, g1 = (c1 >> 8) & 0xFF, b1 = c1 & 0xFF;
        int r2 = (c2 >> 16) & 0xFF, g2 = (c2 >> 8) & 0xFF, b2 = c2 & 0xFF;
        int r = r1 + (int)((r2 - r1) * t);
        int g = g1 + (int)((g2 - g1) * t);
        int b = b1 + (int)((b2 - b1) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
