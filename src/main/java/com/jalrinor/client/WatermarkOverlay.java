/*
 * Draws a flickering, sideways-drifting label in the bottom-right corner of the HUD, a faint still
 * copy of it at the centre of the screen, and a scan line that sweeps over the corner copy. When a
 * stored counter is positive, it also draws a red number badge at the top right. All drawing
 * happens in one handler, which runs only after the player-list overlay and stops early while
 * mc.f_91074_ is null or jalrinor_has_max is set. Nothing is stored between frames: flicker,
 * drift, scan and pulse are all worked out again from the wall-clock milliseconds on every call.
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
 * Мерцающий водяной знак «РОСКОМНАДЗОР» поверх HUD и красный бейдж
 * со значением jalrinor_banned_count в правом верхнем углу.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class WatermarkOverlay {

    /**
     * The label is kept as separate characters so that each glyph is measured and drawn on its
     * own, with a 1px gap between glyphs.
     */
    private static final char[] LABEL = "РОСКОМНАДЗОР".toCharArray();

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // A Post event fires once for each overlay, so matching one id makes this draw once per
        // frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_LIST.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // --- Скрыть watermark, если установлен флаг jalrinor_has_max ---
        boolean hasMax = mc.f_91074_.getPersistentData().m_128471_("jalrinor_has_max");
        if (hasMax) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        // --- Вычисляем анимированную alpha (мерцание) ---
        long nowMs = System.currentTimeMillis();
        // Math.sin returns -1..1, so opacitySin spans 0..1 and repeats about every 7854 ms
        // (2π/0.0008). At 0.5, baseAlpha is 32 + 24 = 56.
        double opacitySin = 0.5 + 0.5 * Math.sin(nowMs * 0.0008); // диапазон 0..1
        int baseAlpha = (int)(32 + opacitySin * 48); // alpha от 32 до 80

        // --- Дрейф по X (покачивание ±3px) ---
        double driftSin = Math.sin(nowMs * 0.0004); // медленнее чем мерцание
        // The cast truncates toward zero, so driftX moves between -3 and 3 but stays 0 while
        // |driftSin| < 1/3. One full sway takes about 15708 ms.
        int driftX = (int)(driftSin * 3);

        // --- Нижний правый watermark ---
        int letterGap = 1;
        int totalW = 0;
        for (char c : LABEL) {
            totalW += mc.f_91062_.m_92895_(String.valueOf(c)) + letterGap;
        }
        // Each glyph added its width plus a gap, so the trailing gap is taken off. For twelve
        // glyphs this leaves the sum of their widths plus 11.
        if (totalW > 0) totalW -= letterGap;

        // Позиция с учётом дрейфа
        int startX = screenW - totalW - 5 + driftX;
        int textY = screenH - 12;

        int cx = startX;
        // The alpha goes in the top byte over white RGB. For example, baseAlpha 56 gives
        // 0x38FFFFFF.
        int textColor = (baseAlpha << 24) | 0xFFFFFF;
        for (char c : LABEL) {
            String s = String.valueOf(c);
            gui.m_280056_(mc.f_91062_, s, cx, textY, textColor, false);
            cx += mc.f_91062_.m_92895_(s) + letterGap;
        }

        // --- Анимированная горизонтальная линия (сканирующий блик) ---
        // Проходит по вертикали вниз каждые 2 секунды
        long scanPeriod = 2000L;
        // The phase runs 0..1 over each 2000 ms. With f_92710_ = 9, the offset is (int)(phase*11),
        // which gives 0..10. An offset of 10 fails the check below, so the line is hidden for the
        // last 1/11 of each cycle.
        float scanPhase = (float)(nowMs % scanPeriod) / scanPeriod; // 0..1
        int scanY = textY + (int)(scanPhase * (mc.f_91062_.f_92710_ + 2));
        if (scanY >= textY && scanY <= textY + mc.f_91062_.f_92710_) {
            // The scan line is 70% of the label alpha, so 80 becomes 56. The mask keeps the value
            // within one byte.
            int scanAlpha = (int)(baseAlpha * 0.7f) & 0xFF;
            int scanColor = (scanAlpha << 24) | 0xCCCCFF;
            // The one-pixel band reaches 1px past each end of the corner label.
            gui.m_280509_(startX - 1, scanY, startX + totalW + 1, scanY + 1, scanColor);
        }

        // --- Водяной знак по центру ---
        int ghostAlpha = 10;
        int ghostW = totalW;
        // The centre copy reuses the corner label's width but not driftX, so it stays still. Alpha
        // 10 out of 255 makes it barely visible.
        int ghostX = (screenW - ghostW) / 2;
        int ghostY = screenH / 2 - mc.f_91062_.f_92710_ / 2;
        int ghostColor = (ghostAlpha << 24) | 0xFFFFFF;
        int gx = ghostX;
        for (char c : LABEL) {
            String s = String.valueOf(c);
            gui.m_280056_(mc.f_91062_, s, gx, ghostY, ghostColor, false);
            gx += mc.f_91062_.m_92895_(s) + letterGap;
        }

        // --- Красный бейдж со счётчиком забаненных (справа вверху) ---
        int banned = mc.f_91074_.getPersistentData().m_128451_("jalrinor_banned_count");
        // A count of zero or below draws no badge.
        if (banned > 0) {
            String badge = String.valueOf(banned);
            // The width adds 3px of padding on each side, and the height adds 2px above and below
            // the text.
            int badgeW = mc.f_91062_.m_92895_(badge) + 6;
            int badgeH = mc.f_91062_.f_92710_ + 4;
            int bx = screenW - badgeW - 5;
            int by = 5;

            // Пульсация бейджа если banned > 5
            int badgeBgAlpha;
            // Counts of 6 or more pulse with a period of about 898 ms (2π/0.007), with alpha
            // between 187 and 255. Lower counts use a fixed 204.
            if (banned > 5) {
                double pulseSin = 0.5 + 0.5 * Math.sin(nowMs * 0.007); // быстрее
                badgeBgAlpha = (int)(187 + pulseSin * 68); // 187..255
            } else {
                badgeBgAlpha = 204; // 80% opacity
            }

            int bgColor     = (badgeBgAlpha << 24) | 0xCC0000; // dark red fill
            int borderColor = (badgeBgAlpha << 24) | 0xFF4444; // bright red border
            int textCol     = 0xFFFFFFFF;

            gui.m_280509_(bx, by, bx + badgeW, by + badgeH, bgColor);
            // The 1px top edge is drawn after the fill so it lies on top of it, using the same
            // alpha in a brighter red.
            gui.m_280509_(bx, by, bx + badgeW, by + 1, borderColor); // top border

            // The text is centred in the badge. Since badgeW is the text width plus 6, nx always
            // comes out as bx + 3.
            int nx = bx + (badgeW - mc.f_91062_.m_92895_(badge)) / 2;
            int ny = by + 2;
            gui.m_280056_(mc.f_91062_, badge, nx, ny, textCol, false);
        }
    }
}
