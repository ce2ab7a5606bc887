/*
 * Draws columns of random characters falling down the screen once the player-list overlay has
 * rendered. It runs only while a boolean in the player's persistent data is set or the end time
 * set by trigger is still ahead. Per-column state lives in parallel static arrays indexed by
 * column and is filled on the first drawn frame. Each frame shifts each trail on its 200 ms timer,
 * moves each column down, respawns columns that have fully left the screen, and then draws each
 * trail cell, getting brighter toward the head.
 */
package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * "Матрица" — зелёные падающие иероглифы поверх экрана.
 * Активируется когда игрок заперт в Sovereign Dome
 * или после вызова {@link #trigger(int)}.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class MatrixRainOverlay {

    // Набор символов — стилизованный японский катакана + цифры
    private static final String CHARS = "アイウエオカキクケコ0123456789АБВГДЕЖ";
    /**
     * NUM_COLUMNS sizes every per-column array. Slot TRAIL_LENGTH - 1 of a trail is the head,
     * which is drawn lowest and brightest.
     */
    private static final int NUM_COLUMNS = 18;
    private static final int TRAIL_LENGTH = 12;

    // Данные каждой колонки
    private static final int[] colX = new int[NUM_COLUMNS];
    /**
     * Head position in pixels, stored as a float so fractional speeds add up across frames.
     */
    private static final float[] colY = new float[NUM_COLUMNS];
    private static final float[] colSpeed = new float[NUM_COLUMNS];
    private static final char[][] colChars = new char[NUM_COLUMNS][TRAIL_LENGTH];
    /**
     * Time in milliseconds when the trail last shifted, compared against 200 ms each frame.
     */
    private static final long[] colCharTimer = new long[NUM_COLUMNS];

    /**
     * Set only once, so a later change of screen size only takes effect as each column respawns.
     */
    private static boolean initialized = false;
    private static final Random rng = new Random();
    private static long triggerEndMs = 0L;

    /** Запускает эффект на заданное число тиков. */
    public static void trigger(int durationTicks) {
        // Assumes 50 ms per tick, so 40 ticks give 2000 ms. Each call replaces the earlier end
        // time, even if the new one is sooner.
        triggerEndMs = System.currentTimeMillis() + durationTicks * 50L;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawing only after the player-list overlay keeps the effect to one pass per frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_LIST.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        // Проверяем флаг заперты Dome
        boolean domeActive = mc.f_91074_.getPersistentData().m_128471_("jalrinor_sovereign_dome");
        // Either the dome flag or an unexpired trigger is enough to show the effect.
        boolean triggered = System.currentTimeMillis() < triggerEndMs;
        if (!domeActive && !triggered) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        long nowMs = System.currentTimeMillis();

        // Инициализация колонн при первом вызове
        if (!initialized) {
            for (int i = 0; i < NUM_COLUMNS; i++) {
                initColumn(i, screenW, screenH, true);
            }
            initialized = true;
        }

        // Зелёный полупрозрачный фон
        gui.m_280509_(0, 0, screenW, screenH, 0x0800FF00);

        Font font = mc.f_91062_;
        font.m_92895_("A");
        int charH = font.f_92710_;

        for (int col = 0; col < NUM_COLUMNS; col++) {
            // Обновляем символы (меняются каждые ~200мс)
            if (nowMs - colCharTimer[col] > 200L) {
                for (int t = 0; t < TRAIL_LENGTH - 1; t++) {
                    colChars[col][t] = colChars[col][t + 1];
                }
                colChars[col][TRAIL_LENGTH - 1] = CHARS.charAt(rng.nextInt(CHARS.length()));
                colCharTimer[col] = nowMs;
            }

            // Двигаем колонну вниз
            colY[col] += colSpeed[col];
            // Speed counts per frame, not per unit of time. A column respawns only once its tail
            // has passed the bottom; with charH 9 that is 108 px below screenH.
            if (colY[col] > screenH + TRAIL_LENGTH * charH) {
                initColumn(col, screenW, screenH, false);
            }

            // Рисуем следы
            for (int t = 0; t < TRAIL_LENGTH; t++) {
                // The tail sits (TRAIL_LENGTH - 1) * charH above the head, so with charH 9 it is
                // 99 px above.
                float charScreenY = colY[col] - (TRAIL_LENGTH - 1 - t) * charH;
                // Cells above the top or below the bottom are skipped.
                if (charScreenY < 0 || charScreenY > screenH) continue;

                // Яркость: голова — самая яркая, следы зелёные
                float brightness = (float)(t + 1) / TRAIL_LENGTH;
                int r, g, b;
                if (t == TRAIL_LENGTH - 1) {
                    // Голова — ярко-жёлто-зелёная
                    r = 170; g = 255; b = 0;
                } else {
                    r = 0;
                    // At t = 0, brightness is 1/12, giving g = 48 and alpha = 83. At t = 10, g =
                    // 189 and alpha = 239. The head gets alpha 255.
                    g = (int)(34 + brightness * 170);
                    b = 0;
                }
                int alpha = (int)(68 + brightness * 187);
                int color = (alpha << 24) | (r << 16) | (g << 8) | b;

                String ch = String.valueOf(colChars[col][t]);
                gui.m_280056_(font, ch, colX[col], (int)charScreenY, color, false);
            }
        }
    }

    private static void initColumn(int col, int screenW, int screenH, boolean scatter) {
        int charW = 8;
        // The Math.max keeps the nextInt bound positive when the screen is narrower than one
        // character.
        colX[col] = rng.nextInt(Math.max(1, screenW - charW));
        // The first fill spreads heads over the whole screen height. A respawned head starts 108
        // px above the top.
        colY[col] = scatter ? rng.nextInt(screenH) : -108.0f;
        // Speed ranges from 1.5 to 4.0 pixels per frame.
        colSpeed[col] = 1.5f + rng.nextFloat() * 2.5f;
        for (int t = 0; t < TRAIL_LENGTH; t++) {
            colChars[col][t] = CHARS.charAt(rng.nextInt(CHARS.length()));
        }
        colCharTimer[col] = System.currentTimeMillis();
    }
}
