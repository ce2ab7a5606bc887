/*
 * Runs a timed full-screen sequence: m_86600_ counts calls into ticksShown, which sets the shown
 * percentage and, at DURATION_TICKS + 20, passes null to the client's m_91152_. m_88315_ turns the
 * dot ring from wall-clock time counted from m_7856_. The key and mouse handlers return true for
 * every event without acting on it.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Экран «обновления Windows»: синий фон, вращающийся спиннер,
 * процент от 34% и блокировка ввода до автоматического закрытия.
 */
public class WindowsUpdateScreen extends Screen {

    private static final int BG_COLOR   = 0xFF0078D4; // синий фон
    /**
     * The percentage reaches 100 at this count and is then held for 20 more calls before
     * dismissal.
     */
    private static final int DURATION_TICKS = 160; // ~8 сек

    private static final int START_PERCENT = 34; // стартовый %

    private int ticksShown = 0;
    /**
     * -1 means m_7856_ has not run yet; rendering then treats elapsed time as 0.
     */
    private long startMs = -1;

    public WindowsUpdateScreen() {
        super(Component.m_237113_("Windows Update"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        startMs = System.currentTimeMillis();
    }

    @Override
    public void m_86600_() {
        ticksShown++;
        if (ticksShown >= DURATION_TICKS + 20) {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // --- Синий фон ---
        gui.m_280509_(0, 0, f_96543_, f_96544_, BG_COLOR);

        long now = System.currentTimeMillis();
        long elapsed = (startMs < 0) ? 0 : (now - startMs);

        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;

        // --- Спиннер (кружок из белых точек) ---
        int circleRadius = 28;
        int segCount = 12;
        // One full turn per 1000 ms elapsed.
        double spinAngle = ((elapsed / 1000.0) * Math.PI * 2); // угол в радианах
        for (int seg = 0; seg < segCount; seg++) {
            double angle = spinAngle + (seg * Math.PI * 2 / segCount);
            // Яркость каждой точки — зависит от позиции
            double diff = ((seg * Math.PI * 2 / segCount) % (Math.PI * 2));
            // Example: segments 0 to 2 give 0, 21 and 42, raised to 60; segment 3 gives 63 and
            // segment 11 gives 233. The value is used as the alpha byte, and since each dot's
            // angle also grows with seg, the fade turns with the ring.
            int brightness = (int)(255 * ((double)seg / segCount));
            if (brightness < 60) brightness = 60;
            int segColor = (brightness << 24) | 0xFFFFFF;

            // The ring is centred 20px above cy; each dot is a 6x6 square with an opaque 2x2 core.
            int sx = cx + (int)(Math.cos(angle) * circleRadius);
            int sy = cy - 20 + (int)(Math.sin(angle) * circleRadius);
            gui.m_280509_(sx - 3, sy - 3, sx + 3, sy + 3, segColor);
            // Пиксель внутри
            gui.m_280509_(sx - 1, sy - 1, sx + 1, sy + 1, 0xFFFFFFFF);
        }

        // --- Процент (от 34%) ---
        float progress = Math.min(1.0f, (float)ticksShown / DURATION_TICKS);
        // Example: at ticksShown 80, progress is 0.5 and the text shows 34 + 33 = 67%; the min
        // above holds 100% after DURATION_TICKS.
        int percent = START_PERCENT + (int)((100 - START_PERCENT) * progress);
        if (percent > 100) percent = 100;
        String pctText = percent + "%";

        // Translate, then scale, so the text drawn at the origin appears at (cx, cy + 20) at
        // double size.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(cx, cy + 20, 0);
        gui.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
        gui.m_280137_(f_96547_, pctText, 0, 0, 0xFFFFFFFF);
        gui.m_280168_().m_85849_();

        // --- Основной текст ---
        String mainText = "Установка обновления суверенного ПО...";
        gui.m_280137_(f_96547_, mainText, cx, cy + 52, 0xFFFFFFFF);

        // --- Под текстом ---
        String dontText = "Не выключайте компьютер";
        gui.m_280137_(f_96547_, "§7" + dontText, cx, cy + 68, 0xFFCCCCCC);

        // --- Windows-лого (пиксельное) ---
        int logoSize = 16;
        int logoX = cx - logoSize / 2;
        int logoY = cy - 80;
        // Четыре Windows-квадратики
        gui.m_280509_(logoX,           logoY,           logoX + 7, logoY + 7, 0xFFF25022);
        gui.m_280509_(logoX + 9,       logoY,           logoX + 16, logoY + 7, 0xFF7FBA00);
        gui.m_280509_(logoX,           logoY + 9,       logoX + 7, logoY + 16, 0xFF00A4EF);
        gui.m_280509_(logoX + 9,       logoY + 9,       logoX + 16, logoY + 16, 0xFFFFB900);

        // --- Дно: ехидная надпись ---
        String bottom = "§7RKN Sovereign OS 2.0";
        // Placed 20px above the bottom edge, whatever the screen height.
        gui.m_280137_(f_96547_, bottom, cx, f_96544_ - 20, 0x88FFFFFF);
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_6913_() { return false; }

    /**
     * Reports every key press as handled and does nothing else.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return true; }

    /**
     * Reports every mouse click as handled and does nothing else.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { return true; }
}
