/*
 * Shows a full-screen boot log. The tick method counts ticks and works out how many characters of
 * the current line are typed; the render method reads that count to draw finished lines whole and
 * the current line partly with a blinking cursor, plus a progress bar, a header and scanlines. A
 * new line starts every 10 ticks, and once TOTAL_TICKS is reached the tick method passes null to
 * m_91152_. The key and mouse handlers return true for every event, and m_6913_ and m_7043_ return
 * false.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SystemRebootScreen extends Screen {

    private static final int GREEN_TEXT  = 0xFF00FF00;
    private static final int YELLOW_TEXT = 0xFFFFFF00;
    private static final int RED_TEXT    = 0xFFFF4444;

    /**
     * Each entry is a status tag and its text; the tag picks its own color and the text follows in
     * green.
     */
    private static final String[][] BOOT_LINES = {
            {"[OK]",   " Starting RKN Monitoring Service..."},
            {"[OK]",   " Loading banned block registry..."},
            {"[WARN]", " Freedom index critically low"},
            {"[OK]",   " Initializing surveillance network..."},
            {"[OK]",   " Inspector dispatch ready"},
            {"[FAIL]", " Democracy module not found"},
            {"[OK]",   " System ready. Glory to Roskomnadzor."},
    };

    // Каждая строка появляется с задержкой в тиках
    private static final int LINE_DELAY_TICKS = 10;
    /**
     * 7 lines × 10 ticks + 30 = 100 ticks, leaving 30 ticks after the seventh slot ends.
     */
    private static final int TOTAL_TICKS = BOOT_LINES.length * LINE_DELAY_TICKS + 30;

    private int ticksShown = 0;
    /**
     * Written by m_86600_ and read by m_88315_ as the typed length of line ticksShown / 10.
     */
    private int currentLineTypewriter = 0;
    private int lastLineTick = 0;

    public SystemRebootScreen() {
        super(Component.m_237113_("System Reboot"));
    }

    @Override
    public void m_86600_() {
        ticksShown++;

        // Типврайтер: строка допечатывается целиком за свой слот
        int currentLine = ticksShown / LINE_DELAY_TICKS;
        // From tick 70 no line is typing, so the count keeps its last value.
        if (currentLine < BOOT_LINES.length) {
            int tickIntoLine = ticksShown - currentLine * LINE_DELAY_TICKS;
            // Characters grow in step with the tick within the slot, so any line is fully typed
            // by the slot's last tick.
            int lineLength = BOOT_LINES[currentLine][0].length() + BOOT_LINES[currentLine][1].length();
            currentLineTypewriter = Math.min(lineLength,
                    tickIntoLine * lineLength / (LINE_DELAY_TICKS - 1));
        }

        if (ticksShown >= TOTAL_TICKS) {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Полный чёрный фон — перекрываем всё
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        int lineHeight = 9 + 2; // высота строки шрифта + отступ
        int startX = 20;
        int startY = this.f_96544_ / 4;

        int fullLines = ticksShown / LINE_DELAY_TICKS;

        for (int i = 0; i < BOOT_LINES.length; i++) {
            int lineStartTick = i * LINE_DELAY_TICKS;
            // Line i starts at tick i*10, so only lines up to fullLines get past this check.
            if (ticksShown < lineStartTick) break;

            String tag = BOOT_LINES[i][0];
            String rest = BOOT_LINES[i][1];
            String full = tag + rest;

            int lineY = startY + i * lineHeight;

            // Завершённые строки — показываем полностью
            int charsShown;
            if (i < fullLines) {
                charsShown = full.length();
            } else {
                // Текущая строка — типврайтер
                charsShown = Math.min(full.length(), currentLineTypewriter);
            }

            // On the first tick of a slot the new line has 0 characters and is skipped.
            if (charsShown <= 0) continue;

            String visible = full.substring(0, charsShown);

            // Цвет тега
            int tagColor;
            if (tag.equals("[OK]"))   tagColor = GREEN_TEXT;
            else if (tag.equals("[WARN]")) tagColor = YELLOW_TEXT;
            else if (tag.equals("[FAIL]")) tagColor = RED_TEXT;
            else tagColor = GREEN_TEXT;

            // Первые символы — цвет тега, остальные — зелёный
            int tagLen = tag.length();
            // A cut inside the tag prints part of the tag in its color; otherwise the whole tag is
            // printed, then the typed part of the text in green, offset by m_92895_ of the tag.
            if (charsShown <= tagLen) {
                String tagVisible = full.substring(0, charsShown);
                gui.m_280056_(this.f_96547_, tagVisible, startX, lineY, tagColor, false);
            } else {
                gui.m_280056_(this.f_96547_, tag, startX, lineY, tagColor, false);
                int restShown = charsShown - tagLen;
                String restVisible = rest.substring(0, Math.min(restShown, rest.length()));
                gui.m_280056_(this.f_96547_, restVisible, startX + this.f_96547_.m_92895_(tag), lineY, GREEN_TEXT, false);
            }

            // Курсор мигающий на текущей строке
            if (i == Math.min(fullLines, BOOT_LINES.length - 1) && charsShown < full.length()) {
                long blink = System.currentTimeMillis() / 400;
                if (blink % 2 == 0) {
                    int cursorX = startX + this.f_96547_.m_92895_(visible);
                    gui.m_280509_(cursorX, lineY, cursorX + 6, lineY + 9, GREEN_TEXT);
                }
            }
        }

        // Прогресс-бар внизу
        float progress = Math.min(1f, (float) ticksShown / (BOOT_LINES.length * LINE_DELAY_TICKS));
        // Progress counts against 70 ticks, so the bar fills as the last line finishes and stays
        // at 100% for the remaining 30; tick 35 gives 50%.
        int barX = 20;
        int barY = this.f_96544_ - 30;
        int barW = this.f_96543_ - 40;
        int barH = 8;
        int fillW = (int)(barW * progress);

        gui.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF003300);
        // The two-column bright edge needs more than 2 px of fill.
        if (fillW > 0) {
            gui.m_280509_(barX, barY, barX + fillW, barY + barH, 0xFF00AA00);
            // Яркий край заполнения
            if (fillW > 2) gui.m_280509_(barX + fillW - 2, barY, barX + fillW, barY + barH, 0xFF00FF00);
        }
        // Рамка бара
        gui.m_280509_(barX, barY, barX + barW, barY + 1,    0xFF00AA00);
        gui.m_280509_(barX, barY + barH - 1, barX + barW, barY + barH, 0xFF00AA00);
        gui.m_280509_(barX, barY, barX + 1, barY + barH, 0xFF00AA00);
        gui.m_280509_(barX + barW - 1, barY, barX + barW, barY + barH, 0xFF00AA00);

        // % загрузки
        String pct = (int)(progress * 100) + "%";
        gui.m_280056_(this.f_96547_, pct, barX + barW / 2 - this.f_96547_.m_92895_(pct) / 2, barY - 12, 0xFF00CC00, false);

        // Заголовок
        String header = "ROSKOMNADZOR OS v2.0 - BOOT SEQUENCE";
        // The header sits two line heights above the first line, with a separator one line height
        // above it.
        gui.m_280056_(this.f_96547_, header, startX, startY - lineHeight * 2, 0xFF009900, false);
        // Тонкая линия
        gui.m_280509_(startX, startY - lineHeight + 1, startX + this.f_96547_.m_92895_(header), startY - lineHeight + 2, 0xFF005500);

        // Scanline эффект
        for (int sy = 0; sy < this.f_96544_; sy += 4) {
            // Every fourth row gets a full-width strip at alpha 0x08.
            gui.m_280509_(0, sy, this.f_96543_, sy + 1, 0x08000000);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Returns true for every key code.
        return true; // блокируем всё
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return true;
    }

    @Override
    public boolean m_6913_() { return false; }

    @Override
    public boolean m_7043_() { return false; }
}
