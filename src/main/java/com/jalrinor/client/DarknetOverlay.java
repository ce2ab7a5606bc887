package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * DARKNET MODE OVERLAY
 *
 * Визуальные эффекты в режиме даркнета:
 * - Фиолетовая виньетка по краям экрана
 * - Бегущие полоски развёрток (CRT scanlines)
 * - Матричный дождь в четырёх углах
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class DarknetOverlay {

    private static final Random RANDOM = new Random();

    // кадров между сменой ведущих символов (медленные столбцы)
    private static final int STEP_FRAMES = 4;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        // Effects render only while the local player's persistent data carries
        // "jalrinor_in_darknet".
        if (!mc.f_91074_.getPersistentData().m_128471_("jalrinor_in_darknet")) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        // Drawn in this order, so scanlines and matrix glyphs sit on top of the vignette.
        renderPurpleVignette(gui, screenW, screenH);
        renderScanlines(gui, screenW, screenH, mc.f_91074_.f_19797_);
        renderMatrixCorners(gui, mc, screenW, screenH);
    }

    // Мягкая фиолетовая виньетка по краям (многослойная, чтобы не было ступенек)
    private static void renderPurpleVignette(GuiGraphics gui, int screenW, int screenH) {
        // Top and bottom bands cover a quarter of the height, side bands a fifth of the width;
        // corners get both bands and come out darker.
        int bandHeight = screenH / 4;
        int bandWidth = screenW / 5;

        // Горизонтальные полосы (верх + низ)
        for (int i = 0; i < bandHeight; i++) {
            // Alpha falls quadratically from 60 at the edge; halfway in, frac 0.5 gives 15.
            float frac = 1.0f - (float) i / bandHeight;
            int alpha = (int)(frac * frac * 60); // квадратичное затухание
            int color = (alpha << 24) | 0x6600AA;
            gui.m_280509_(0, i, screenW, i + 1, color);
            gui.m_280509_(0, screenH - 1 - i, screenW, screenH - i, color);
        }
        // Боковые полосы (лево + право)
        for (int i = 0; i < bandWidth; i++) {
            // Side bands peak at 50, a little fainter than the top and bottom.
            float frac = 1.0f - (float) i / bandWidth;
            int alpha = (int)(frac * frac * 50); // квадратичное затухание
            int color = (alpha << 24) | 0x6600AA;
            gui.m_280509_(i, 0, i + 1, screenH, color);
            gui.m_280509_(screenW - 1 - i, 0, screenW - i, screenH, color);
        }
    }

    // Горизонтальные полоски развёрток (scanlines, как CRT дисплей)
    // Две полоски: крупная бегущая + мелкая фоновая
    private static void renderScanlines(GuiGraphics gui, int screenW, int screenH, int tick) {
        // Бегущая полоска - медленно сдвигается вниз
        int line1Y = (tick * 3) % (screenH + 20) - 10;
        // Фоновая полоска с другой скоростью
        int line2Y = (tick * 2 + screenH / 2) % (screenH + 20) - 10;
        // The position wraps over screenH + 20 and is shifted by -10, so the line enters 10 px
        // above the screen and leaves 10 px below. With screenH 240 and tick 100: 300 % 260 - 10 =
        // 30.
        gui.m_280509_(0, line1Y, screenW, line1Y + 2, 0x18FFFFFF);
        // The second line starts half a screen ahead and moves at two-thirds the speed of the
        // first.
        gui.m_280509_(0, line2Y, screenW, line2Y + 1, 0x10FFFFFF);
    }

    // =========================================================================
    // MATRIX RAIN (случайные столбцы в 4 углах)
    // =========================================================================

    private static final String MATRIX_CHARS = "01アイウエオカキクケコサシスセソ";
    // 4 угла × 6 строк: текущее состояние матричного дождя
    private static final char[][] matrixGrid = new char[4][6];
    /**
     * This counts render calls, not game ticks, so the scroll rate follows frame rate.
     */
    private static int matrixUpdateCounter = 0;

    private static void renderMatrixCorners(GuiGraphics gui, Minecraft mc, int screenW, int screenH) {
        // Продвигаем дождь каждые STEP_FRAMES кадров:
        // старые символы сдвигаются вниз, новый случайный появляется сверху
        matrixUpdateCounter++;
        if (matrixUpdateCounter >= STEP_FRAMES) {
            matrixUpdateCounter = 0;
            for (int corner = 0; corner < 4; corner++) {
                // Shifting from the bottom up copies each row before it is overwritten; the oldest
                // glyph drops off the end.
                for (int j = matrixGrid[corner].length - 1; j > 0; j--) {
                    matrixGrid[corner][j] = matrixGrid[corner][j - 1];
                }
                // Each corner draws its own random glyph, so the four columns differ.
                matrixGrid[corner][0] = MATRIX_CHARS.charAt(RANDOM.nextInt(MATRIX_CHARS.length()));
            }
        }

        final int charH = 10; // px между символами
        // Right columns sit 14 px from the edge. Bottom columns start at screenH − 70, so six 10
        // px rows end at screenH − 10.
        int[][] cornerPositions = {
            { 4,             24               },
            { screenW - 14,  24               },
            { 4,             screenH - 70      },
            { screenW - 14,  screenH - 70      }
        };

        for (int corner = 0; corner < 4; corner++) {
            int x = cornerPositions[corner][0];
            int baseY = cornerPositions[corner][1];
            for (int j = 0; j < matrixGrid[corner].length; j++) {
                char c = matrixGrid[corner][j];
                if (c == 0) continue; // ещё не появился в этом столбце

                // j=0 — самый свежий (ярко-зелёный), дальше — гаснет к тёмному
                int alpha = Math.max(30, 200 - j * 30);
                int color = (alpha << 24) | 0x00FF41;
                gui.m_280056_(mc.f_91062_, String.valueOf(c), x, baseY + j * charH, color, false);
            }
        }
    }
}
