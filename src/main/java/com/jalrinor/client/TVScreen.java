/*
 * Shows a full-screen television panel with a news story that advances every 80 counted ticks, a
 * blinking live marker, the channel number passed to the constructor, and one button whose press
 * calls m_7379_. The only changing state is the tick counter. m_86600_ increments it, and the
 * drawing method derives the story index and the blink phase from it on every frame.
 */
package com.jalrinor.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Телевизор: государственный выпуск новостей, по сюжету каждые 4 секунды, с номером канала из
 * пакета; строки самого канала уже ушли в чат.
 */
public class TVScreen extends Screen {

    /**
     * Stories are shown in array order and wrap around, so the ticker's "N/5" total comes from
     * this array's length.
     */
    private static final String[] NEWS = {
        "Роскомнадзор заблокировал ещё 47 тысяч сайтов. Интернет стал безопаснее.",
        "Мессенджер MAX побил рекорд — 300 миллионов установок за неделю.",
        "Эксперты: VPN вызывает облысение и снижение IQ.",
        "Суверенный интернет — залог стабильности. Спасибо за доверие.",
        "Конец выпуска. Продолжайте работу.",
    };
    private static final int TICKS_PER_STORY = 80;

    private final int channel;
    private int ticks = 0;

    public TVScreen(int channel) {
        super(Component.m_237113_("Телевизор"));
        this.channel = channel;
    }

    @Override
    protected void m_7856_() {
        // The button is 100 px wide, centred horizontally on f_96543_ and placed 28 px above
        // f_96544_.
        m_142416_(Button.m_253074_(Component.m_237113_("§c⏻ Выключить"), b -> m_7379_())
            .m_252987_(f_96543_ / 2 - 50, f_96544_ - 28, 100, 20).m_253136_());
    }

    @Override
    public void m_86600_() { ticks++; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xDD000000);
        int cx = f_96543_ / 2;

        // Корпус 300 x 180 над кнопкой, экран внутри с рамкой 12 px
        int x0 = cx - 150, y0 = 12, x1 = cx + 150, y1 = 192;
        // The body is 300 px wide around the centre and spans y 12 to 192. The inner screen is
        // inset 12 px on three sides and 24 px at the bottom, which leaves y 24 to 168 for the
        // scanlines, the text and the ticker band at 152 to 164.
        g.m_280509_(x0, y0, x1, y1, 0xFF2B2118);
        g.m_280509_(x0 + 12, y0 + 12, x1 - 12, y1 - 24, 0xFF0A1A2A);
        // Ножки и ручки
        g.m_280509_(cx - 90, y1, cx - 80, y1 + 6, 0xFF2B2118);
        g.m_280509_(cx + 80, y1, cx + 90, y1 + 6, 0xFF2B2118);
        g.m_280509_(x1 - 40, y1 - 18, x1 - 30, y1 - 8, 0xFF777766);
        g.m_280509_(x1 - 24, y1 - 18, x1 - 14, y1 - 8, 0xFF777766);
        g.m_280056_(f_96547_, "§7ГОСТЕЛЕРАДИО", x0 + 14, y1 - 17, 0xFF999988, false);

        // Развёртка
        for (int y = y0 + 12; y < y1 - 24; y += 3)
            g.m_280509_(x0 + 12, y, x1 - 12, y + 1, 0x18FFFFFF);

        g.m_280137_(f_96547_, "§6§l📺 ЭКСТРЕННЫЙ ВЫПУСК НОВОСТЕЙ", cx, y0 + 20, 0xFFFFAA00);
        // The marker blinks with a 10-tick phase: it is drawn for ticks 0–9, hidden for 10–19, and
        // so on.
        if ((ticks / 10) % 2 == 0)
            g.m_280056_(f_96547_, "§c● ПРЯМОЙ ЭФИР", x0 + 18, y0 + 34, 0xFFFF4444, false);
        g.m_280056_(f_96547_, "§7Канал " + channel, x1 - 60, y0 + 34, 0xFFAAAAAA, false);

        // Integer division and then a wrap. For example, 250 ticks give 250/80 = 3, shown as
        // "Сюжет 4/5", and 400 ticks give 5 % 5 = 0, which restarts at the first story.
        int story = (ticks / TICKS_PER_STORY) % NEWS.length;
        int ty = y0 + 64;
        // A width of 250 keeps wrapped lines inside the 276 px screen area. Lines start at y 76
        // and step down 12 px each.
        for (String line : wrap(NEWS[story], 250)) {
            g.m_280137_(f_96547_, "§f" + line, cx, ty, 0xFFFFFFFF);
            ty += 12;
        }

        // Бегущая строка внизу экрана
        g.m_280509_(x0 + 12, y1 - 40, x1 - 12, y1 - 28, 0xFF8B0000);
        g.m_280137_(f_96547_, "§fСюжет " + (story + 1) + "/" + NEWS.length + " · Не переключайтесь",
            cx, y1 - 38, 0xFFFFFFFF);

        // This call comes last so the button added in m_7856_ is drawn over the filled panel
        // rather than beneath it.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Greedy wrap on spaces; a word wider than maxW keeps its own line. */
    private List<String> wrap(String text, int maxW) {
        List<String> lines = new ArrayList<>();
        String cur = "";
        for (String w : text.split(" ")) {
            String test = cur.isEmpty() ? w : cur + " " + w;
            // Width is measured with f_96547_.m_92895_ on the candidate line, including the
            // joining space. The empty-line check lets a single over-wide word be accepted instead
            // of producing an empty line.
            if (!cur.isEmpty() && f_96547_.m_92895_(test) > maxW) {
                lines.add(cur);
                cur = w;
            } else {
                cur = test;
            }
        }
        // Flushes the final line. Text without characters splits into one empty word, so the
        // result is an empty list.
        if (!cur.isEmpty()) lines.add(cur);
        return lines;
    }

    @Override
    public boolean m_7043_() { return false; }
}
