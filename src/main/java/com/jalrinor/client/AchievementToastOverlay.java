/*
 * Queues achievement toasts and draws at most one at a time on the client, after the player-list
 * overlay has rendered. enqueue appends to a FIFO queue. On each render call, the next toast is
 * polled once the current one has run for 5000 ms, and its start time is stamped. Time elapsed
 * since that stamp drives the slide in and out and the progress bar. The raw wall clock drives the
 * pulsing border, the sparkles, the star scale and the title shimmer. All state is static and
 * shared between enqueue and the render handler.
 */
package com.jalrinor.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Toast-всплывашки при получении достижения:
 *   – вертикальный тёмно-синий градиент фона
 *   – пульсирующая золотая рамка
 *   – анимированная звёздочка ⭐
 *   – полоска оставшегося времени показа
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class AchievementToastOverlay {

    private record ToastEntry(String title, String description) {}
    /**
     * Toasts are shown in the order they were enqueued, and duplicate entries are each shown in
     * turn.
     */
    private static final Queue<ToastEntry> QUEUE = new ArrayDeque<>();

    /**
     * Null means no toast is showing, which makes the next frame poll the queue.
     */
    private static ToastEntry current = null;
    private static long toastStartMs = 0;
    private static final long TOAST_DURATION_MS = 5000;

    public static void enqueue(String title, String description) {
        QUEUE.add(new ToastEntry(title, description));
    }

    /**
     * Clamps t to 0..1 and eases it: t=0.25 gives 0.156 and t=0.5 gives 0.5.
     */
    private static float smoothstep(float t) {
        t = Math.max(0, Math.min(1, t));
        return t * t * (3 - 2 * t);
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Filtering to a single overlay id keeps the toast from being drawn several times per
        // frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_LIST.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        long now = System.currentTimeMillis();

        // Если текущий тост завершён — берём следующий из очереди
        if (current == null || now - toastStartMs >= TOAST_DURATION_MS) {
            // An empty queue leaves current null, so a toast enqueued later starts its 5000 ms
            // from its own poll time.
            current = QUEUE.poll();
            if (current == null) return;
            toastStartMs = now;
        }

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();

        // Параметры тоста
        int toastW = 180;
        int toastH = 36;
        long elapsedMs = now - toastStartMs;
        // Анимация: 0.5 сек появление, 0.5 сек исчезновение
        long slideInMs = 500;
        long slideOutMs = 500;
        long slideOutStart = TOAST_DURATION_MS - slideOutMs;

        float slideOffset; // 0 = полностью видимый, toastW = за экраном
        // At elapsed 250 ms, t=0.5 and the offset is 90, so the toast is half slid in. Slide-out
        // begins at 4500 ms, and at 4750 ms the offset is again 90.
        if (elapsedMs < slideInMs) {
            float t = (float) elapsedMs / slideInMs;
            slideOffset = toastW * (1f - smoothstep(t));
        } else if (elapsedMs > slideOutStart) {
            float t = (float) (elapsedMs - slideOutStart) / slideOutMs;
            slideOffset = toastW * smoothstep(t);
        } else {
            slideOffset = 0;
        }

        // With zero offset, the toast's right edge sits 4 px from the screen's right edge.
        int x = (int) (screenW - toastW - 4 + slideOffset);
        int y = 50;

        // ── Стилизованный фон (тёмно-синий градиент) ──────────────────────
        // Рисуем вертикальный градиент пикселями
        for (int row = 0; row < toastH; row++) {
            // grad runs from 0 on the top row to 1 on row 35. Red and green rise from 0x1A to
            // 0x2A, and blue from 0x2E to 0x4E, all at alpha 0xDD.
            float grad = (float) row / (toastH - 1);
            int r = (int) (0x1A + grad * 0x10);
            int g = (int) (0x1A + grad * 0x10);
            int b = (int) (0x2E + grad * 0x20);
            int color = 0xDD000000 | (r << 16) | (g << 8) | b;
            gui.m_280509_(x, y + row, x + toastW, y + row + 1, color);
        }

        // ── Ободок-рамка (анимированный золотой блеск) ─────────────────────
        // Пульсация прозрачности: ≈0.7 → 1.0
        float pulse = (float) (Math.sin(now / 400.0) * 0.5 + 0.5);
        // pulse is in 0..1, so the border alpha ranges from 180 to 255.
        int borderAlpha = (int) (180 + pulse * 75);
        int borderColor = (borderAlpha << 24) | 0xFFD700; // золотая рамка

        // Левая полоса рамки (3px, ярче)
        gui.m_280509_(x,     y, x + 3,         y + toastH, borderColor);
        // Лёгкое свечение рядом с полосой
        int glowAlpha = (int) (40 + pulse * 40);
        int glowColor = (glowAlpha << 24) | 0xFFD700;
        gui.m_280509_(x + 3, y, x + 6,         y + toastH, glowColor);
        // Частицы сияния вокруг звёзды (мерцание)
        int starCx = x + 8;
        int starCy = y + toastH / 2;
        // Four 2 px sparkles sit 90 degrees apart on a 6 px radius around the star and rotate over
        // time. Each one fades on its own phase, offset by 1.5 rad.
        for (int i = 0; i < 4; i++) {
            double angle = (now / 800.0) + (i * Math.PI / 2);
            float fade = (float) (Math.sin(now / 300.0 + i * 1.5) * 0.5 + 0.5);
            int sparkleAlpha = (int) (80 + fade * 160);
            int sparkleColor = (sparkleAlpha << 24) | 0xFFD700;
            int sx = starCx + (int) (Math.cos(angle) * 6);
            int sy = starCy + (int) (Math.sin(angle) * 6);
            gui.m_280509_(sx, sy, sx + 2, sy + 2, sparkleColor);
        }

        // Звёздочка (анимированная)
        double bouncePhase = now / 600.0;

        float starScale = 1f + (float) (Math.sin(bouncePhase) * 0.12);
        // The translate, scale, translate-back sequence scales the star by 0.88 to 1.12 about its
        // centre. The last call undoes the transform so later text is drawn unscaled.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(starCx + 0.5f, starCy + 0.5f, 0);
        gui.m_280168_().m_85841_(starScale, starScale, 1f);
        gui.m_280168_().m_252880_(-starCx - 0.5f, -starCy - 0.5f, 0);
        gui.m_280056_(mc.f_91062_, "⭐", x + 5, y + toastH / 2 - 4, 0xFFFFD700, true);
        gui.m_280168_().m_85849_();

        // ── Текст заголовка (яркий золотой — анимированный) ───────────────
        float shimmer = (float) (Math.sin(now / 350.0) * 0.5 + 0.5);
        int shimmerR = 0xFF;
        // Green ranges from 0xD0 to 0xFF and blue from 0x00 to 0x60, shifting the title between
        // orange-gold and pale gold.
        int shimmerG = (int) (0xD0 + shimmer * 0x2F);
        int shimmerB = (int) (0x00 + shimmer * 0x60);
        int titleColor = 0xFF000000 | (shimmerR << 16) | (shimmerG << 8) | shimmerB;
        gui.m_280056_(mc.f_91062_, current.title(), x + 18, y + 5, titleColor, true);

        // ── Описание (серый) ───────────────────────────────────────────────
        String desc = current.description();
        // Обрезать длинное описание
        int maxDescW = toastW - 22;
        // One character is dropped at a time until the text plus "..." fits within 158 px, but the
        // loop stops once only 3 characters remain.
        if (mc.f_91062_.m_92895_(desc) > maxDescW) {
            while (mc.f_91062_.m_92895_(desc + "...") > maxDescW && desc.length() > 3) {
                desc = desc.substring(0, desc.length() - 1);
            }
            desc = desc + "...";
        }
        gui.m_280056_(mc.f_91062_, desc, x + 18, y + 16, 0xFFAAAAAA, false);

        // ── Полоска прогресса внизу тоста ─────────────────────────────────
        float progress = Math.max(0f, 1f - (float) (elapsedMs) / TOAST_DURATION_MS);
        int barY = y + toastH - 3;
        int barX = x + 4;
        int barWTotal = toastW - 8;
        // Фон полоски
        gui.m_280509_(barX, barY, barX + barWTotal, barY + 2, 0x88000000);
        // Заполнение (золото)
        int barFilled = (int) (barWTotal * progress);
        if (barFilled > 0) {
            // Reusing borderAlpha makes the bar pulse in step with the border.
            int barColor = (borderAlpha << 24) | 0xFFD700;

            gui.m_280509_(barX, barY, barX + barFilled, barY + 2, barColor);
        }
    }
}
