/*
 * Draws a client-side scan effect after the hotbar overlay renders. A boolean that the server sets
 * in the player's persistent data starts a one-shot scan when it changes from false to true, and
 * the result string is read from the same data. All state is static and advances once per handler
 * call, not per game tick: scanTick counts up to SWEEP_TICKS, then flashTick counts down from
 * FLASH_TICKS while the result text fades. triggerScan resets this state and leaves scanResult
 * empty, so the default text is shown.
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
public class ScannerOverlay {

    /**
     * Number of handler calls the sweep takes; at scanTick 20 the line sits at h/2.
     */
    private static final int SWEEP_TICKS = 40; // sweep duration
    private static final int FLASH_TICKS = 20;

    private static boolean scanning = false;
    private static int scanTick = 0;
    private static String scanResult = "";
    private static int flashTick = 0;
    /**
     * Holds the flag from the previous call, so a flag that stays true does not restart the scan.
     */
    private static boolean lastServerFlag = false;

    public static void triggerScan() {
        scanning = true;
        scanTick = 0;
        flashTick = 0;
        scanResult = "";
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Returning for every other overlay keeps the counters from advancing more than once per
        // pass.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        // Returning here also stops the counters, so an active scan pauses rather than finishing
        // unseen.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        // --- Server-triggered one-shot mode ---
        boolean serverFlag = mc.f_91074_.getPersistentData().m_128471_("jalrinor_trigger_scan");
        if (serverFlag && !lastServerFlag) {
            // server flipped the flag to true — start a one-shot scan
            triggerScan();
            scanResult = mc.f_91074_.getPersistentData().m_128461_("jalrinor_scan_result");
            if (scanResult.isEmpty()) scanResult = "ИДЕНТИФИЦИРОВАН";
        }
        lastServerFlag = serverFlag;

        // Nothing is active, so the grid is not drawn either.
        if (!scanning && flashTick <= 0) return;

        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // --- scan grid overlay (faint green) ---
        for (int gx = 0; gx < w; gx += 30) {
            // Colours are ARGB with alpha in the top byte; 0x15 gives a faint line every 30 units.
            gui.m_280509_(gx, 0, gx + 1, h, 0x15_00FF00);
        }
        for (int gy = 0; gy < h; gy += 30) {
            gui.m_280509_(0, gy, w, gy + 1, 0x15_00FF00);
        }

        if (scanning) {
            scanTick++;
            float progress = (float) scanTick / SWEEP_TICKS;
            int lineY = (int) (progress * h);

            // sweeping line
            gui.m_280509_(0, lineY - 1, w, lineY, 0x88_00CC00);
            // The calls draw spans at lineY-1..lineY, lineY..lineY+2 and lineY+2..lineY+3, forming
            // a band with a bright core.
            gui.m_280509_(0, lineY, w, lineY + 2, 0xFF_00FF00);
            gui.m_280509_(0, lineY + 2, w, lineY + 3, 0x88_00CC00);

            // trail (fading)
            for (int i = 1; i <= 8; i++) {
                int trailY = lineY - i - 1;
                if (trailY >= 0) {
                    // For 0x33 = 51, i = 1 gives 45 and i = 8 gives 5.
                    int trailAlpha = (int)(0x33 * (1f - i / 9f));
                    gui.m_280509_(0, trailY, w, trailY + 1, (trailAlpha << 24) | 0x00FF00);
                }
            }

            // Because flashTick is set here, the flash block below runs in this same call and
            // starts at 19/20, giving alpha 242.
            if (scanTick >= SWEEP_TICKS) {
                scanning = false;
                flashTick = FLASH_TICKS;
            }
        }

        if (flashTick > 0) {
            flashTick--;
            float fade = (float) flashTick / FLASH_TICKS;
            int alpha = (int)(fade * 0xFF);

            String result = scanResult.isEmpty() ? "ИДЕНТИФИЦИРОВАН" : scanResult;

            // font line height is 9
            int textW = mc.f_91062_.m_92895_(result);
            int textX = (w - textW) / 2;
            // Integer division makes 9/2 equal 4, so the text is centred on h/2.
            int textY = h / 2 - 9 / 2;

            // Background box
            gui.m_280509_(textX - 8, textY - 4, textX + textW + 8, textY + 9 + 4,
                    (int)(fade * 0xCC) << 24 | 0x001100);
            // The box reaches 8 units past the text on each side and 4 above and below; this call
            // and the next draw its 1-unit top and bottom edges.
            gui.m_280509_(textX - 8, textY - 4, textX + textW + 8, textY - 3, (alpha << 24) | 0x00FF00);
            gui.m_280509_(textX - 8, textY + 9 + 3, textX + textW + 8, textY + 9 + 4,
                    (alpha << 24) | 0x00FF00);

            // Text with shadow
            // The font draws an alpha below 4 opaque, so a fainter line is left out.
            if (alpha / 3 >= 4) gui.m_280056_(mc.f_91062_, result, textX + 1, textY + 1, (alpha / 3) << 24 | 0x00AA00, false);
            // The shadow disappears once alpha drops below 12; at flashTick 0 neither line is
            // drawn.
            if (alpha >= 4) gui.m_280056_(mc.f_91062_, result, textX, textY, (alpha << 24) | 0x00FF00, false);
        }
    }
}
