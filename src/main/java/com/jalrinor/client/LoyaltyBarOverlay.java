package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Draws at the top right only while the player's persistent data holds "jalrinor_loyalty_progress".
 * The stored value is clamped to 0..1.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class LoyaltyBarOverlay {

    private static final int BAR_W = 80;
    private static final int BAR_H = 6;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        // A missing key hides the whole bar. A present key of 0 shows an empty bar.
        if (!mc.f_91074_.getPersistentData().m_128441_("jalrinor_loyalty_progress")) return;
        float progress = mc.f_91074_.getPersistentData().m_128457_("jalrinor_loyalty_progress");
        progress = Math.max(0.0f, Math.min(1.0f, progress));

        long nowMs = System.currentTimeMillis();
        GuiGraphics gui = event.getGuiGraphics();

        int screenW = mc.m_91268_().m_85445_();
        int x = screenW - BAR_W - 5;
        int y = 55;

        // Label
        boolean maxed = progress >= 1.0f;
        String label;
        int labelColor;
        if (maxed) {
            double pulse = 0.5 + 0.5 * Math.sin(nowMs * 0.006);
            // Alpha pulses between 0xCC and 0xFF (204 to 255), so the maxed label never fades out.
            int alpha = (int)(0xCC + pulse * 0x33);
            labelColor = (alpha << 24) | 0xFFDD44;
            label = "★ ОБРАЗЦОВЫЙ ГРАЖДАНИН";
        } else {
            int percent = (int)(progress * 100);
            label = "Лояльность: " + percent + "%";
            labelColor = 0xFFAAAAAA;
        }
        int labelW = mc.f_91062_.m_92895_(label);
        gui.m_280056_(mc.f_91062_, label, x + BAR_W / 2 - labelW / 2, y, labelColor, true);

        // Bar background
        int barY = y + mc.f_91062_.f_92710_ + 2;
        gui.m_280509_(x, barY, x + BAR_W, barY + BAR_H, 0xFF1A1A1A);

        // Gradient fill: t goes 0.0 at x (red) to 1.0 at x+BAR_W (green)
        int fillPixels = (int)(BAR_W * progress);
        for (int px = 0; px < fillPixels; px++) {
            float t = (float) px / BAR_W; // relative to full bar so color never changes mid-run
            int color = getGradientColor(t);
            int alpha = 0xFF;
            if (maxed) {
                // The same value for every pixel within a frame, since nowMs is fixed.
                double pulse = 0.5 + 0.5 * Math.sin(nowMs * 0.008);
                alpha = (int)(0xCC + pulse * 0x33);
            }
            int finalColor = (alpha << 24) | color;
            gui.m_280509_(x + px, barY, x + px + 1, barY + BAR_H, finalColor);
        }

        // Subtle shimmer on the filled portion (top highlight line)
        if (fillPixels > 0) {
            // Drawn before the borders, so the top border's own highlight lies over it.
            gui.m_280509_(x, barY, x + fillPixels, barY + 1, 0x22FFFFFF);
        }

        // Top border of bar
        gui.m_280509_(x, barY, x + BAR_W, barY + 1, 0x44FFFFFF);
        // Bottom border
        gui.m_280509_(x, barY + BAR_H - 1, x + BAR_W, barY + BAR_H, 0x22FFFFFF);
        // Left/right edges
        gui.m_280509_(x, barY, x + 1, barY + BAR_H, 0x33FFFFFF);
        gui.m_280509_(x + BAR_W - 1, barY, x + BAR_W, barY + BAR_H, 0x33FFFFFF);

        // The sub-label is hidden once progress reaches 1.
        if (!maxed) {
            // Sub-label below bar
            String sub = "До повышения";
            int subW = mc.f_91062_.m_92895_(sub);
            gui.m_280056_(mc.f_91062_, sub, x + BAR_W / 2 - subW / 2,
                barY + BAR_H + 2, 0xFF666666, false);
        }
    }

    /**
     * Returns RGB color for a t in [0,1] across the full bar width.
     * Dark red (102,17,0) at t=0 → Yellow (255,255,0) at t=0.5 → Green (0,204,68) at t=1.
     */
    private static int getGradientColor(float t) {
        // Both halves give yellow at t = 0.5. Since t is at most 79/80, the last pixel has u =
        // 0.975 and never reaches the exact green endpoint.
        if (t < 0.5f) {
            // 0.0 → 0.5 : red → yellow
            float u = t / 0.5f;
            int r = (int)(0x66 + u * (0xFF - 0x66));  // 0x66=102 → 0xFF=255
            int g = (int)(0x11 + u * (0xFF - 0x11));  // 0x11=17 → 0xFF=255
            int b = 0x00;
            return (r << 16) | (g << 8) | b;
        } else {
            // 0.5 → 1.0 : yellow → green
            float u = (t - 0.5f) / 0.5f;
            int r = (int)(0xFF - u * 0xFF);           // 0xFF=255 → 0
            int g = (int)(0xFF - u * (0xFF - 0xCC));  // 0xFF=255 → 0xCC=204
            int b = (int)(u * 0x44);                   // 0 → 68
            return (r << 16) | (g << 8) | b;
        }
    }
}
