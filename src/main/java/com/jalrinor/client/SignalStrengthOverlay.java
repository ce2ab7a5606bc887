/*
 * Draws a four-bar signal indicator with a text label in the top-right corner after the hotbar
 * layer, driven by the integer jalrinor_signal_strength in the player's persistent data. The value
 * is clamped to 0..4, and that many bars light white. At 0, every bar instead flashes between red
 * and dark once per second, and a warning message appears left of the bars during the red half.
 * Everything is recomputed per frame, with no stored state.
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
 * Renders a Russian-style signal strength indicator in the top-right corner of the HUD.
 * Reads persistentData "jalrinor_signal_strength" (0..4).
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class SignalStrengthOverlay {

    /**
     * With width 3 and gap 2, the four bars span 4*3+3*2 = 18 pixels.
     */
    private static final int BAR_WIDTH = 3;
    private static final int BAR_GAP = 2;
    // Bar heights (left to right, short to tall)
    private static final int[] BAR_HEIGHTS = { 4, 7, 10, 13 };
    /**
     * Must equal the tallest entry of BAR_HEIGHTS, since bars are bottom-aligned to baseY +
     * MAX_BAR_H.
     */
    private static final int MAX_BAR_H = 13;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Runs only on the Post event of the hotbar layer, once per frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        // Nothing is drawn until a signal value has been stored.
        if (!mc.f_91074_.getPersistentData().m_128441_("jalrinor_signal_strength")) return;
        int signal = mc.f_91074_.getPersistentData().m_128451_("jalrinor_signal_strength");
        // Clamps stored values outside 0..4, so 7 draws as 4 bars and -1 gives the flashing
        // no-signal state.
        signal = Math.max(0, Math.min(4, signal));

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();

        // Total width for 4 bars + gaps
        int totalW = 4 * BAR_WIDTH + 3 * BAR_GAP;
        // A 5-pixel margin from the right edge; with a width of 18, the bars start at screenW -
        // 23.
        int baseX = screenW - totalW - 5;
        int baseY = 5;
        int baseBottom = baseY + MAX_BAR_H;

        long nowMs = System.currentTimeMillis();
        boolean noSignal = (signal == 0);
        // Even whole seconds of wall-clock time are the red half of the flash, and odd seconds are
        // the dark half.
        boolean flashOn = noSignal && (nowMs / 1000) % 2 == 0;

        // ── Background ────────────────────────────────────────────────────────
        // "РКН" label below
        String rknLabel = "РКН";
        int labelW = mc.f_91062_.m_92895_(rknLabel);
        // The label is centred under the bar group and sits 2 pixels below the bar bottom.
        int labelX = baseX + (totalW - labelW) / 2;
        int labelY = baseBottom + 2;

        int bgX1 = baseX - 2;
        int bgY1 = baseY - 2;
        // The panel widens to fit the label if it is wider than the bars, with 2 pixels of padding
        // on each side.
        int bgX2 = bgX1 + Math.max(totalW, labelW) + 4;
        // 9 is the font line height
        int bgY2 = bgY1 + (MAX_BAR_H + 2) + 9 + 2;
        // Semi-transparent dark panel
        gui.m_280509_(bgX1, bgY1, bgX2, bgY2, 0xAA0A0A0A);
        // Top accent line
        gui.m_280509_(bgX1, bgY1, bgX2, bgY1 + 1, 0x33FFFFFF);

        // ── Signal bars ───────────────────────────────────────────────────────
        for (int i = 0; i < 4; i++) {
            int barH = BAR_HEIGHTS[i];
            // Bar i starts 5*i to the right of baseX, and barY raises its top by its height, so
            // all bars share the bottom line baseBottom = 18.
            int barX = baseX + i * (BAR_WIDTH + BAR_GAP);
            int barY = baseBottom - barH;

            // Bars light from the left: signal 2 lights bars 0 and 1 and leaves bars 2 and 3 grey.
            boolean active = (i < signal);
            int color;
            if (noSignal) {
                color = flashOn ? 0xFFFF2222 : 0xFF222222;
            } else if (active) {
                color = 0xFFFFFFFF;
            } else {
                color = 0xFF444444;
            }
            gui.m_280509_(barX, barY, barX + BAR_WIDTH, baseBottom, color);
            // Brighter top cap for active bars
            if (active && !noSignal) {
                // Adds a one-pixel semi-transparent strip over the top row of each lit bar.
                gui.m_280509_(barX, barY, barX + BAR_WIDTH, barY + 1, 0xAAFFFFFF);
            }
        }

        // ── РКН label ─────────────────────────────────────────────────────────
        gui.m_280056_(mc.f_91062_, rknLabel, labelX, labelY, 0xFFAAAAAA, false);

        // ── "НЕТ СИГНАЛА" warning when empty ─────────────────────────────────
        if (noSignal && flashOn) {
            String noSig = "НЕТ СИГНАЛА";
            int nsW = mc.f_91062_.m_92895_(noSig);
            // The warning sits left of the bars with a 4-pixel gap; nsY centres a 9-high line on
            // the bar area, giving 5 + 6 - 4 = 7 with integer division.
            int nsX = baseX - nsW - 4;
            int nsY = baseY + MAX_BAR_H / 2 - 9 / 2;
            gui.m_280509_(nsX - 2, nsY - 1, nsX + nsW + 2, nsY + 9 + 1, 0xAA110000);
            gui.m_280056_(mc.f_91062_, noSig, nsX, nsY, 0xFFFF3333, false);
        }
    }
}
