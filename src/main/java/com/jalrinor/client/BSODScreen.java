/*
 * Draws a full-screen blue panel with a boxed header, an optional reason line, a fixed block of
 * text, a progress bar and a scanline that sweeps down the screen. The tick counter drives both
 * the progress bar and the automatic close after DURATION_TICKS ticks. startMs is set only in
 * m_7856_, so the scanline stays hidden until that method has run. Every key press and mouse click
 * is consumed, and Esc closes the screen only after 60 ticks.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Экран «Синий экран смерти роскомнадзора.sys».
 * Показывается на 5 секунд (100 тиков).
 * Непрозрачный — всё под ним скрыто.
 */
public class BSODScreen extends Screen {

    private static final int BSOD_BLUE = 0xFF0000AA;
    private static final int TEXT_WHITE = 0xFFFFFFFF;
    private final String reason;
    /**
     * Incremented once per m_86600_ call; the progress bar and the Esc check both read it.
     */
    private int ticksShown = 0;
    private static final int DURATION_TICKS = 100; // 5 секунд

    // Сканлиния
    private long startMs = -1;

    public BSODScreen(String reason) {
        super(Component.m_237113_("BSOD"));
        this.reason = reason;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        startMs = System.currentTimeMillis();
    }

    @Override
    public void m_86600_() {
        ticksShown++;
        // Using >= means the close call repeats on any later tick instead of depending on hitting
        // exactly 100.
        if (ticksShown >= DURATION_TICKS) {
            // Автоматически закрываем
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Фон — синий
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, BSOD_BLUE);

        // Сканлиния (горизонтальная полоска, движется сверху вниз)
        renderScanline(gui);

        int cx = this.f_96543_ / 2;
        // Layout starts one fifth of the way down the screen, and y moves down after each block is
        // drawn.
        int y = this.f_96544_ / 5;

        // Заголовок с рамкой (имитация BSOD заголовка)
        String header = "ROSKOMNADZOR.SYS";
        int headerW = this.f_96547_.m_92895_(header) + 20;
        // Halving with integer division can drop a pixel: text width 101 gives headerW 121, so the
        // box spans cx-60 to cx+60.
        int headerLeft = cx - headerW / 2;
        int headerRight = cx + headerW / 2;
        gui.m_280509_(headerLeft, y - 3, headerRight, y + this.f_96547_.f_92710_ + 3, TEXT_WHITE);
        // The §0 prefix and the opaque black colour both make the header black on the white box.
        gui.m_280137_(this.f_96547_, "§0" + header, cx, y, 0xFF000000);
        y += this.f_96547_.f_92710_ + 14;

        // Причина блока
        if (reason != null && !reason.isEmpty()) {
            gui.m_280137_(this.f_96547_, reason, cx, y, TEXT_WHITE);
            y += this.f_96547_.f_92710_ + 10;
        }

        // Основной текст
        String[] lines = {
            "Произошла критическая ошибка свободы слова.",
            "",
            "*** STOP: 0x00000RKN (FREEDOM_VIOLATION_DETECTED)",
            "",
            "Система обнаружила несанкционированный доступ к свободному контенту.",
            "Роскомнадзор перезагружает матрицу блокировок...",
            "",
            "Технические данные:",
            "*** roskomnadzor.sys - Address 0xDEAD1984 base at 0x0451CCCP",
            "",
            "Если вы видите этот экран впервые - установите MAX.",
            "Если проблема повторяется - вы, вероятно, преступник."
        };

        for (String line : lines) {
            // Empty strings are not drawn but still advance y, so they act as blank spacer lines.
            if (!line.isEmpty()) {
                gui.m_280056_(this.f_96547_, line, 20, y, TEXT_WHITE, false);
            }
            y += this.f_96547_.f_92710_ + 2;
        }

        // Прогресс — 5 секунд
        this.renderProgressBar(gui, y + 6);
    }

    private void renderScanline(GuiGraphics gui) {
        if (startMs < 0) return;
        long elapsed = System.currentTimeMillis() - startMs;
        // Сканлиния проходит весь экран за 2 секунды
        int scanY = (int)((elapsed / 2000.0) * this.f_96544_) % Math.max(1, this.f_96544_);
        // Полупрозрачная горизонтальная полоса
        gui.m_280509_(0, scanY, this.f_96543_, scanY + 1, 0x33FFFFFF);
        // Более бледная полоса под ней
        gui.m_280509_(0, scanY + 1, this.f_96543_, scanY + 2, 0x11FFFFFF);
    }

    private void renderProgressBar(GuiGraphics gui, int y) {
        // Clamped to 1 so the bar never overflows if ticks pass 100. For example, at 50 ticks on a
        // 340-wide screen, barW is 300 and filled is 150, shown as 50%.
        float progress = Math.min(1.0f, ticksShown / (float) DURATION_TICKS);
        int percent = (int)(progress * 100);
        String label = "Переустановка блокировок: " + percent + "%";
        gui.m_280056_(this.f_96547_, label, 20, y, TEXT_WHITE, false);

        int barY = y + this.f_96547_.f_92710_ + 4;
        int barW = this.f_96543_ - 40;
        int barH = 10;
        int filled = (int)(progress * barW);

        // Фон полосы
        gui.m_280509_(20, barY, 20 + barW, barY + barH, 0xFF0000FF);
        // Заполнение
        gui.m_280509_(20, barY, 20 + filled, barY + barH, TEXT_WHITE);
        // Рамка
        gui.m_280509_(20, barY, 20 + barW, barY + 1, 0xFFAAAAAA);
        gui.m_280509_(20, barY + barH - 1, 20 + barW, barY + barH, 0xFFAAAAAA);
        gui.m_280509_(20, barY, 21, barY + barH, 0xFFAAAAAA);
        gui.m_280509_(20 + barW - 1, barY, 20 + barW, barY + barH, 0xFFAAAAAA);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Esc закрывает только если прошло минимум 3 сек
        if (keyCode == 256 && ticksShown >= 60) {
            Minecraft.m_91087_().m_91152_(null);
            return true;
        }
        // Returning true here too means no key press passes through while the screen is open.
        return true; // Поглощаем все нажатия
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return true; // Поглощаем клики
    }

    @Override
    public boolean m_6913_() { return false; }

    @Override
    public boolean m_7043_() { return false; }
}
