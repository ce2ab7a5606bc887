/*
 * Turns three persistent-data values of mc.f_91074_ into a 0–100 surveillance level and draws it
 * after the hotbar overlay as a panel holding an eye glyph, a colored fill bar and a status label.
 * A pulsing warning line is added when the eased level is at least 100. The level eases toward its
 * target through the static smoothLevel and lastRenderMs, and the eye keeps its own blink state.
 * The eased level, not the raw one, decides the fill width, blinking, label text and label color.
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
public class SurveillanceOverlay {

    private static final int BAR_W = 80;
    private static final int BAR_H = 8;

    private static float smoothLevel = -1f;
    private static long  lastRenderMs = 0;

    // Мигание глаза при высоком уровне
    private static boolean eyeVisible = true;
    private static long    lastBlinkMs = 0;
    private static final long BLINK_INTERVAL_MS = 500;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        int violations  = mc.f_91074_.getPersistentData().m_128451_("jalrinor_prev_violations");
        int bannedCount = mc.f_91074_.getPersistentData().m_128451_("jalrinor_banned_count");
        boolean hasMax  = mc.f_91074_.getPersistentData().m_128471_("jalrinor_has_max");
        // The panel appears when either counter key exists. If jalrinor_has_max is false or absent,
        // the raw level gets the extra +20.
        boolean hasData = mc.f_91074_.getPersistentData().m_128441_("jalrinor_prev_violations")
                || mc.f_91074_.getPersistentData().m_128441_("jalrinor_banned_count");
        if (!hasData) return;

        // 0–100 шкала
        int rawLevel = violations * 10 + bannedCount * 2 + (hasMax ? 0 : 20);
        // Each violation counts 10 and each ban 2: 3 violations and 10 bans with jalrinor_has_max
        // false give 30+20+20 = 70, and 12 violations clamp to 100 whatever else is set.
        float targetLevel = Math.max(0, Math.min(100, rawLevel));

        long nowMs = System.currentTimeMillis();
        // The first frame seeds the level and the timestamp, so dt is 0 and the bar starts at its
        // target.
        if (smoothLevel < 0) { smoothLevel = targetLevel; lastRenderMs = nowMs; }
        float dt = Math.min(0.1f, (nowMs - lastRenderMs) / 1000f);
        lastRenderMs = nowMs;
        // Closes a share min(1, dt*5) of the gap per frame: 8% at dt 0.016, and at most 50% after
        // a stall.
        smoothLevel += (targetLevel - smoothLevel) * Math.min(1f, dt * 5f);

        // Мигание глаза если уровень >= 80
        if (smoothLevel >= 80f) {
            // While the eased level is 80 or more, eyeVisible flips at most once every 500 ms.
            if (nowMs - lastBlinkMs >= BLINK_INTERVAL_MS) {
                eyeVisible = !eyeVisible;
                lastBlinkMs = nowMs;
            }
        } else {
            // Below 80 the eye is forced visible, so it cannot stay hidden after the level drops.
            eyeVisible = true;
        }

        GuiGraphics gui = event.getGuiGraphics();

        int x = 4;
        int y = 45;

        // Ширина строки с глазом
        mc.f_91062_.m_92895_("👁");
        String eyeStr = "👁";
        int eyeRenderW = mc.f_91062_.m_92895_(eyeStr);
        int eyeRenderH = 9; // высота строки шрифта

        // Panel size follows the measured eye string; panelH is max(9, 8) + 9 + 6 = 24, and the
        // eye and bar both sit at y + 2 because (9 − 8) / 2 is 0 in integer division.
        int panelW = eyeRenderW + 4 + BAR_W + 4; // [глаз] [пропуск] [полоса] [отступ]
        int labelH = 9;
        int panelH = Math.max(eyeRenderH, BAR_H) + labelH + 6;

        // ── Фон ──────────────────────────────────────────
        gui.m_280509_(x, y, x + panelW, y + panelH, 0xAA0A0A0A);
        gui.m_280509_(x,          y,              x + panelW,   y + 1,         0x33FFFFFF);
        gui.m_280509_(x,          y,              x + 1,         y + panelH,   0x22FFFFFF);

        // Строка с полосой справа от глаза
        int barY = y + 2 + (Math.max(eyeRenderH, BAR_H) - BAR_H) / 2;
        // Рисуем глаз
        int eyeY = y + 2 + (Math.max(eyeRenderH, BAR_H) - eyeRenderH) / 2;
        int eyeX = x + 2;
        if (eyeVisible) {
            // При высоком уровне ярче
            int eyeAlpha = (smoothLevel >= 80f) ? 0xFF : 0xCC;
            int eyeColor = (eyeAlpha << 24) | 0xFFFFFF;
            gui.m_280056_(mc.f_91062_, eyeStr, eyeX, eyeY, eyeColor, false);
        }

        int barX = eyeX + eyeRenderW + 4; // сразу за глазом

        // ── Бар ──────────────────────────────────────────
        gui.m_280509_(barX, barY, barX + BAR_W, barY + BAR_H, 0xFF1A1A1A);
        gui.m_280509_(barX, barY, barX + BAR_W, barY + 1,     0xFF111111);

        // An eased level of 70 fills (int)(80*0.7) = 56 px.
        int fillW = Math.max(0, Math.min(BAR_W, (int)(BAR_W * smoothLevel / 100f)));

        // При максимуме (100) — пульсирующая прозрачность
        int barAlpha = 0xFF;
        if (smoothLevel >= 100f) {
            double sin = 0.5 + 0.5 * Math.sin(nowMs * 0.008);
            // Alpha swings between 0x88 and 0xFF about every 785 ms; the label and warning use the
            // same phase.
            barAlpha = (int)(0x88 + sin * 0x77); // пульсирует 88–FF
        }

        if (fillW > 0) {
            for (int px = 0; px < fillW; px++) {
                // t is measured against the full bar, not the fill, so each column keeps its color
                // and a partial fill shows only the first color segments: at fillW 40, t stops at
                // 0.4875.
                float t = (float) px / BAR_W;
                int fillColor = (barAlpha << 24) | getGradientColor(t);
                gui.m_280509_(barX + px, barY, barX + px + 1, barY + BAR_H, fillColor);
            }
            gui.m_280509_(barX, barY, barX + fillW, barY + 1, 0x33FFFFFF);
        }

        // The frame comes after the fill so its edge strips lie over the colored columns.
        gui.m_280509_(barX,             barY,              barX + BAR_W,   barY + 1,       0x44FFFFFF);
        gui.m_280509_(barX,             barY + BAR_H - 1,  barX + BAR_W,   barY + BAR_H,   0x22FFFFFF);
        gui.m_280509_(barX,             barY,              barX + 1,        barY + BAR_H,   0x33FFFFFF);
        gui.m_280509_(barX + BAR_W - 1, barY,              barX + BAR_W,   barY + BAR_H,   0x33FFFFFF);

        // ── Подпись под баром ──────────────────────────────────────
        int labelY = barY + BAR_H + 2;
        // The cast truncates, so an eased 79.9 still reads as 79 and keeps the third label until
        // 80 is reached.
        String label = getStatusLabel((int) smoothLevel);
        // Мигание текста при максимуме
        int labelAlpha;
        if (smoothLevel >= 100f) {
            double sin = 0.5 + 0.5 * Math.sin(nowMs * 0.008);
            // Pulses between 0xAA and 0xFF.
            labelAlpha = (int)(0xAA + sin * 0x55);
        } else {
            labelAlpha = 0xBB;
        }
        int labelColor = (labelAlpha << 24) | getLabelColor((int) smoothLevel);
        gui.m_280056_(mc.f_91062_, label, barX, labelY, labelColor, false);

        // ── Дополнительный текст при максимуме ──────────────────────
        if (smoothLevel >= 100f) {
            double sin = 0.5 + 0.5 * Math.sin(nowMs * 0.008);
            int warnAlpha = (int)(0x88 + sin * 0x77);
            int warnColor = (warnAlpha << 24) | 0xFF2222;
            String warn = "ПОД НАБЛЮДЕНИЕМ";
            gui.m_280056_(mc.f_91062_, warn, barX, labelY + labelH + 1, warnColor, false);
        }
    }

    /**
     * Piecewise by position: flat green under 0.3, then red rises to 255 while blue falls to 0 by
     * 0.6, then green falls from 204 to 102 by 0.8 and toward 0 after that. Returns RGB only; the
     * caller supplies alpha.
     */
    private static int getGradientColor(float t) {
        if (t < 0.3f) return 0x00CC44;
        else if (t < 0.6f) {
            float u = (t - 0.3f) / 0.3f;
            int r = (int)(255 * u), g = (int)(204 + 0 * u), b = (int)(68 - 68 * u);
            return (r << 16) | (g << 8) | b;
        } else if (t < 0.8f) {
            float u = (t - 0.6f) / 0.2f;
            int r = 255, g = (int)(204 - 102 * u), b = 0;
            return (r << 16) | (g << 8) | b;
        } else {
            float u = (t - 0.8f) / 0.2f;
            int r = 255, g = (int)(102 - 102 * u), b = 0;
            return (r << 16) | (g << 8) | b;
        }
    }

    /**
     * The bounds 30, 60 and 80 match getLabelColor, which also returns RGB without alpha.
     */
    private static String getStatusLabel(int level) {
        if (level < 30) return "Благонадёжен";
        if (level < 60) return "Замечен";
        if (level < 80) return "Подозрителен";
        return "Враг народа";
    }

    private static int getLabelColor(int level) {
        if (level < 30) return 0x55FF55;
        if (level < 60) return 0xFFFF55;
        if (level < 80) return 0xFFAA00;
        return 0xFF5555;
    }
}
