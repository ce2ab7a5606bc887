/*
 * Draws a client-only HUD effect each frame after the chat panel whenever the player's persistent
 * data holds the "jalrinor_face_recognition" flag. Four green corner brackets close in on the
 * screen centre over 40 frames while a scan line sweeps down. After that, the player's name and
 * "jalrinor_social_rating" value appear beside the brackets. A "REC" label blinks in the top-left
 * corner. The static animTick counter keeps the animation's progress across frames and is zeroed
 * whenever the flag is off, so each activation replays the contraction from the start.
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
public class FaceRecognitionOverlay {

    // Длительность анимации сжатия рамки (в кадрах отрисовки)
    private static final int CONTRACT_TICKS = 40;
    // Начальный размер полурамки (в пикселях)
    private static final int BRACKET_FAR = 30;
    // Конечный размер полурамки
    private static final int BRACKET_NEAR = 20;
    // Длина пальцев (уголков) рамки
    private static final int ARM_LEN = 15;

    // Счётчик кадров анимации — сбрасывается, когда фича выключена
    private static int animTick = 0;

    private static long recBlinkMs = 0;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Reacting to only this one overlay id keeps the drawing and the animTick increment to
        // once per frame rather than once per overlay layer.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        // These early returns come before animTick is touched, so frames skipped here neither
        // advance nor reset the animation.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        boolean active = mc.f_91074_.getPersistentData().m_128471_("jalrinor_face_recognition");
        if (!active) {
            // Сброс анимации когда выключаем
            animTick = 0;
            return;
        }

        // Счётчик растёт на каждый кадр
        animTick++;

        GuiGraphics gui = event.getGuiGraphics();
        final int w = mc.m_91268_().m_85445_();
        final int h = mc.m_91268_().m_85446_();
        final int cx = w / 2;
        final int cy = h / 2;

        // Прогресс анимации 0..1 (easing: smooth step)
        float progress = Math.min((float) animTick / CONTRACT_TICKS, 1f);
        // Smoothstep eases both ends: progress 0.25 gives 0.0625·2.5 = 0.15625, and 0.5 gives 0.5,
        // so bHalf at tick 20 is (int)(30 − 0.5·10) = 25.
        float smooth   = progress * progress * (3 - 2 * progress); // smoothstep

        // Текущая полурамка — интерполируем от BRACKET_FAR к BRACKET_NEAR
        int bHalf = (int)(BRACKET_FAR - smooth * (BRACKET_FAR - BRACKET_NEAR));

        // From tick 40 on, smooth is 1 and bHalf stays at BRACKET_NEAR (20).
        boolean contracted = (animTick >= CONTRACT_TICKS);

        // Цвет рамки — зелёный, пульсирует
        long nowMs = System.currentTimeMillis();
        // Alpha oscillates between 0.7 and 1.0 of 255 (178 to 255), with a period of about 1.9
        // seconds of wall-clock time, independent of frame rate.
        float pulse = 0.85f + 0.15f * (float) Math.sin(nowMs / 300.0);
        int greenAlpha = (int)(255 * pulse);
        // The alpha goes into the top byte of an ARGB colour whose RGB part is pure green.
        int green = (greenAlpha << 24) | 0x00FF00;
        int tk = 2;

        // === УГЛОВЫЕ БРАКЕТЫ ===

        // Верхний левый угол
        drawHLine(gui, cx - bHalf - ARM_LEN, cy - bHalf, ARM_LEN, tk, green);
        drawVLine(gui, cx - bHalf - ARM_LEN, cy - bHalf, ARM_LEN, tk, green);
        // Верхний правый
        drawHLine(gui, cx + bHalf, cy - bHalf, ARM_LEN, tk, green);
        // The right-side and bottom strokes are shifted by ARM_LEN − tk, so each 2-pixel stroke
        // sits flush with the outer end of its matching arm.
        drawVLine(gui, cx + bHalf + ARM_LEN - tk, cy - bHalf, ARM_LEN, tk, green);
        // Нижний левый
        drawHLine(gui, cx - bHalf - ARM_LEN, cy + bHalf + ARM_LEN - tk, ARM_LEN, tk, green);
        drawVLine(gui, cx - bHalf - ARM_LEN, cy + bHalf, ARM_LEN, tk, green);
        // Нижний правый
        drawHLine(gui, cx + bHalf, cy + bHalf + ARM_LEN - tk, ARM_LEN, tk, green);
        drawVLine(gui, cx + bHalf + ARM_LEN - tk, cy + bHalf, ARM_LEN, tk, green);

        // === СКАНИРУЮЩАЯ ЛИНИЯ (только во время сжатия) ===
        if (!contracted) {
            float scanProg = (float) animTick / CONTRACT_TICKS;
            // The line uses linear progress, not smoothstep, moving from cy − bHalf toward cy +
            // bHalf; at tick 20 it is at cy − 25 + (int)(0.5·50) = cy.
            int scanY = cy - bHalf + (int)(scanProg * bHalf * 2);
            gui.m_280509_(cx - bHalf, scanY, cx + bHalf + ARM_LEN, scanY + 1, 0x6600FF00);
        }

        // === ТЕКСТ РАСПОЗНАВАНИЯ (после сжатия) ===
        if (contracted) {
            String playerName = mc.f_91074_.m_7755_().getString();
            int rating = mc.f_91074_.getPersistentData().m_128451_("jalrinor_social_rating");

            String line1 = "РАСПОЗНАН: " + playerName;
            String line2 = "Рейтинг: " + rating;

            // Пульсирующий зелёный для текста
            float textPulse = 0.7f + 0.3f * (float) Math.sin(nowMs / 400.0);
            int textAlpha = (int)(255 * textPulse);
            int textColor = (textAlpha << 24) | 0x00FF00;

            int lx = cx + bHalf + ARM_LEN + 4;
            // The first line starts one text height plus a pixel above cy, and the second is
            // offset by the same amount, so the pair straddles the centre.
            int ly = cy - mc.f_91062_.f_92710_ - 1;

            // Подложка
            int maxW = Math.max(mc.f_91062_.m_92895_(line1), mc.f_91062_.m_92895_(line2));
            // The backing box pads 2 pixels around the wider of the two lines and spans both rows.
            gui.m_280509_(lx - 2, ly - 2, lx + maxW + 2, ly + mc.f_91062_.f_92710_ * 2 + 4, 0xAA001100);

            gui.m_280056_(mc.f_91062_, line1, lx, ly, textColor, false);
            gui.m_280056_(mc.f_91062_, line2, lx, ly + mc.f_91062_.f_92710_ + 1, textColor, false);
        }

        // === МЕТКА REC (мигает каждые 500мс) ===
        boolean recVisible = (nowMs / 500) % 2 == 0;
        // Visible when the count of 500 ms periods is even, giving 500 ms on and 500 ms off.
        if (recVisible) {
            String rec = "● REC";
            int rx = 4, ry = 4;
            int recW = mc.f_91062_.m_92895_(rec) + 4;
            int recH = mc.f_91062_.f_92710_ + 4;
            gui.m_280509_(rx, ry, rx + recW, ry + recH, 0xAA110000);
            gui.m_280056_(mc.f_91062_, rec, rx + 2, ry + 2, 0xFFFF0000, false);
        }
    }

    /**
     * Draws a horizontal bar from x to x + len, thickness pixels tall; drawVLine swaps the two
     * extents.
     */
    private static void drawHLine(GuiGraphics gui, int x, int y, int len, int thickness, int color) {
        gui.m_280509_(x, y, x + len, y + thickness, color);
    }

    private static void drawVLine(GuiGraphics gui, int x, int y, int len, int thickness, int color) {
        gui.m_280509_(x, y, x + thickness, y + len, color);
    }
}
