/*
 * Draws a pulsing health bar with a title near the top of the screen, once per frame after the
 * hotbar overlay. The only inputs are two values read from the client player's persistent data: a
 * flag that shows the bar and a fraction that sets how full it is. Below 0.3 the title gains a
 * suffix and the fill turns from dark red to yellow-orange. Layout runs top down: title row, then
 * background, gradient fill, and a border drawn last so it sits over the fill.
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
public class BossBarOverlay {

    /**
     * Bar size in GUI pixels; a 320-wide screen gives barX = (320 - 182) / 2 = 69.
     */
    private static final int BAR_W = 182;
    private static final int BAR_H = 5;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // The Post event fires after every overlay, so this check keeps the bar to one draw per
        // frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        // No player means no persistent data to read, as on a menu screen.
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        boolean inspectorVisible = mc.f_91074_.getPersistentData().m_128471_("jalrinor_inspector_nearby");
        if (!inspectorVisible) return;

        float hp = mc.f_91074_.getPersistentData().m_128457_("jalrinor_inspector_hp");
        // Clamps to 0..1 so the fill never overruns the bar: 1.4 becomes 1 and -0.2 becomes 0.
        hp = Math.max(0f, Math.min(1f, hp));

        long  nowMs  = System.currentTimeMillis();
        // The sine period is 2π / 0.005, about 1257 ms per pulse.
        double pulse = 0.5 + 0.5 * Math.sin(nowMs * 0.005);  // 0..1

        GuiGraphics gui  = event.getGuiGraphics();
        int screenW      = mc.m_91268_().m_85445_();
        int barX         = (screenW - BAR_W) / 2;
        int barY         = 26;

        boolean leaving  = hp < 0.3f;

        // ── Title ─────────────────────────────────────────────────────────────
        String title = "👮 ИНСПЕКТОР РОСКОМНАДЗОРА";
        if (leaving) title += " (УХОДИТ)";
        int titleW   = mc.f_91062_.m_92895_(title);
        int titleCol = leaving ? 0xFFFFFF44 : 0xFFFF4444;
        // Shadow for readability on bright backgrounds
        gui.m_280056_(mc.f_91062_, title, screenW / 2 - titleW / 2, barY, titleCol, true);
        // Moves the bar below the title by the font line height plus a 2-pixel gap.
        barY += mc.f_91062_.f_92710_ + 2;

        // ── Background ─────────────────────────────────────────────────────────
        gui.m_280509_(barX, barY, barX + BAR_W, barY + BAR_H, 0xFF1A0000);
        gui.m_280509_(barX, barY, barX + BAR_W, barY + 1, 0xFF330000);  // top stripe

        // ── Fill ───────────────────────────────────────────────────────────────
        int alpha89 = (int)(0xCC + pulse * 0x33);  // oscillate brightness; goes to 0xFF

        // Draw fill as 1-pixel columns
        int fillW = Math.max(0, (int)(BAR_W * hp));
        // Small values truncate to zero columns: 182 × 0.004 = 0.73 gives fillW 0, so no fill and
        // no highlight.
        if (fillW > 0) {
            int fillColor;
            if (leaving) {
                // Yellow-orange
                int r = 0xFF;
                int g = 0xAA;
                int b = 0x00;
                fillColor = (alpha89 << 24) | (r << 16) | (g << 8) | b;
            } else {
                // Dark red
                int r = (int)(0xCC);
                int g = (int)(0x00);
                int b = 0x00;
                fillColor = (alpha89 << 24) | (r << 16) | (g << 8) | b;
            }

            // colour brightens towards the right edge
            for (int px = 0; px < fillW; px++) {
                // t runs from 0 at the left column to 1 at the right; with one column t stays 0,
                // so it gets the darkest shade.
                float      t   = fillW > 1 ? (float)px / (fillW - 1) : 0f;
                // Not leaving, red goes 136 to 204; leaving, red goes 187 to 255 and green 102 to
                // 170; blue is always 0.
                int        r   = (int)(leaving ? 255 : 204) - (int)((1f - t) * 68);
                int        g   = leaving ? 170 - (int)((1f - t) * 68) : 0;
                // alpha89 runs from 0xCC at pulse 0 to 0xFF at pulse 1.
                int        c   = (alpha89 << 24) | (Math.max(0,r) << 16) | (Math.max(0,g) << 8);
                gui.m_280509_(barX + px, barY, barX + px + 1, barY + BAR_H, c);
            }
            // Top highlight
            gui.m_280509_(barX, barY, barX + fillW, barY + 1, 0x33FF8888);
        }

        // ── Border ─────────────────────────────────────────────────────────────
        gui.m_280509_(barX,          barY,              barX + BAR_W, barY + 1,     0x88FF2222);  // top
        // The bottom edge is drawn fainter than the top.
        gui.m_280509_(barX,          barY + BAR_H - 1,  barX + BAR_W, barY + BAR_H, 0x44FF2222);  // bottom
        gui.m_280509_(barX,          barY,              barX + 1,     barY + BAR_H, 0x66FF2222);  // left
        gui.m_280509_(barX + BAR_W - 1, barY,          barX + BAR_W, barY + BAR_H, 0x66FF2222);  // right
    }
}
