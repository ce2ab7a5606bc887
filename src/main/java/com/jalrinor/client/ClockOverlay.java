/*
 * Draws a clock box at the top centre of the screen after the hotbar overlay is rendered. The day
 * time from m_46468_ is mapped so that tick 0 reads 6:00. Curfew is set by a fixed time window or
 * by the jalrinor_curfew flag, and in curfew the box turns red and gets a second, blinking label
 * line driven by a per-render counter.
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
 * Часы в верхней части экрана.
 * Показывают текущее игровое время (6:00 — начало дня).
 * Комендантский час показывается красной мигающей меткой.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class ClockOverlay {

    /**
     * Counted per rendered frame, not per tick, so the label toggles every 20 frames and blinks
     * faster at higher frame rates.
     */
    private static int  blinkTick  = 0;   // для мигания метки комендантского часа
    private static boolean blinkState = true;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires after every overlay, so filtering to HOTBAR draws the box once per frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        if (mc.f_91073_ == null) return;

        // Игровое время: тик 0 соответствует 6:00
        long dayTime = mc.f_91073_.m_46468_() % 24000;
        int hours  = (int)((dayTime * 24 / 24000) + 6) % 24;
        int minutes = (int)((dayTime * 24 * 60 / 24000) % 60);

        // Комендантский час: 00:00 – 05:00 (игровые часы)
        boolean isCurfew = dayTime >= 18000 && dayTime < 23000;
        // Дополнительно проверяем флаг комендантского часа
        if (mc.f_91074_.getPersistentData().m_128471_("jalrinor_curfew")) isCurfew = true;

        // Мигание метки КК
        blinkTick++;
        if (blinkTick >= 20) { blinkTick = 0; blinkState = !blinkState; }

        GuiGraphics g = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();

        // Позиция: центр-верх
        String timeStr = String.format("\u041c\u0421\u041a %02d:%02d", hours, minutes);
        String curfStr = "\u26a0 \u041a\u041e\u041c\u0415\u041d\u0414\u0410\u041d\u0422\u0421\u041a\u0418\u0419 \u0427\u0410\u0421";

        int timeW = mc.f_91062_.m_92895_(timeStr);
        int curfW = mc.f_91062_.m_92895_(curfStr);
        // 4 pixels of padding on each side. The box is sized for two lines whenever curfew holds,
        // even in the blink phase where the label is hidden, so it does not change size.
        int boxW  = Math.max(timeW, isCurfew ? curfW : 0) + 8;
        int boxH  = isCurfew ? mc.f_91062_.f_92710_ * 2 + 6 : mc.f_91062_.f_92710_ + 6;
        int boxX  = (screenW - boxW) / 2;
        int boxY  = 2;

        // Фон
        int bgColor = isCurfew ? 0xCC330000 : 0xCC111111;
        g.m_280509_(boxX, boxY, boxX + boxW, boxY + boxH, bgColor);
        // One-pixel edges are drawn over the fill, lighter on top than on the bottom.
        g.m_280509_(boxX, boxY,            boxX + boxW, boxY + 1,          0x44FFFFFF);
        g.m_280509_(boxX, boxY + boxH - 1, boxX + boxW, boxY + boxH,       0x22FFFFFF);
        g.m_280509_(boxX,            boxY, boxX + 1,      boxY + boxH,      0x33FFFFFF);
        g.m_280509_(boxX + boxW - 1, boxY, boxX + boxW,   boxY + boxH,      0x33FFFFFF);

        // Время
        int tx = boxX + (boxW - timeW) / 2;
        int ty = boxY + 3;
        int timeColor = isCurfew ? 0xFFFF4444 : 0xFFEEEEEE;
        g.m_280056_(mc.f_91062_, timeStr, tx, ty, timeColor, false);

        // Метка комендантского часа
        if (isCurfew && blinkState) {
            int cx = boxX + (boxW - curfW) / 2;
            // The label sits one font line plus one pixel below the time.
            int cy = ty + mc.f_91062_.f_92710_ + 1;
            g.m_280056_(mc.f_91062_, curfStr, cx, cy, 0xFFFF2222, false);
        }
    }
}
