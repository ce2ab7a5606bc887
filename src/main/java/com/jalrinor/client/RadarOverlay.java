/*
 * Holds radar sizing constants and a filled-circle helper; the render handler draws nothing.
 */
package com.jalrinor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * HUD radar overlay. The render handler currently draws nothing.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class RadarOverlay {

    private static final int RADIUS = 50;
    private static final float MAX_RANGE  = 100f; // max world blocks shown
    /**
     * Float division gives 0.5 px per block, so the full 100-block range fits the 50 px radius.
     */
    private static final float SCALE = RADIUS / MAX_RANGE;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {}

    private static void drawFilledCircle(GuiGraphics gui, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            // Half-width of the circle at row dy; for r = 50 and dy = 30 it is 40, giving an 80 px
            // strip.
            int halfH = (int) Math.sqrt(Math.max(0.0, (double) r * r - (double) dy * dy));
            // Rows at dy = ±r have zero width and are skipped.
            if (halfH > 0) {
                gui.m_280509_(cx - halfH, cy + dy, cx + halfH, cy + dy + 1, color);
            }
        }
    }
}
