package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Талон электронной очереди МФЦ. The server opens the queue for 60 s (1200 ticks) and sends no
 * data, so the number and the people ahead are drawn on the ticket here, and the wait counts this
 * screen's own ticks. It does not pause the game: the queue keeps running while it is open.
 */
public class MFCTicketScreen extends Screen {

    private static final int QUEUE_TICKS = 1200;

    private final String number;
    private final int ahead;
    private int ticks = 0;

    public MFCTicketScreen() {
        super(Component.m_237113_("Очередь МФЦ"));
        Random rng = new Random();
        this.number = "Г-" + (100 + rng.nextInt(900));
        this.ahead = 5 + rng.nextInt(3); // the server lines up 5-7 villagers
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("§aОжидать"), b -> m_7379_())
            .m_252987_(f_96543_ / 2 - 50, f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_86600_() { ticks++; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xAA000000);
        int cx = f_96543_ / 2;
        int x0 = cx - 100, y0 = 14, x1 = cx + 100, y1 = 202;

        // Термобумага с отрывным краем
        g.m_280509_(x0, y0, x1, y1, 0xFFF4F4EE);
        for (int x = x0; x < x1; x += 8) g.m_280509_(x, y1, x + 4, y1 + 3, 0xFFF4F4EE);

        center(g, "§lМФЦ", y0 + 8, 0xFF222222);
        center(g, "Электронная очередь", y0 + 20, 0xFF555555);
        g.m_280509_(x0 + 10, y0 + 32, x1 - 10, y0 + 33, 0xFF999999);

        center(g, "ВАШ НОМЕР", y0 + 40, 0xFF555555);
        center(g, "§l" + number, y0 + 54, 0xFF000000);
        center(g, "Услуга: Справка ГОСТ (бесплатно)", y0 + 72, 0xFF333333);

        int secs = Math.max(0, (QUEUE_TICKS - ticks) / 20);
        center(g, "Перед вами: " + ahead + " чел.", y0 + 90, 0xFF333333);
        center(g, secs > 0 ? "Ожидание: ~" + secs + " сек." : "Ожидайте вызова к окну", y0 + 102, 0xFF333333);

        // Полоса ожидания
        int barW = 160, filled = Math.min(barW, barW * ticks / QUEUE_TICKS);
        g.m_280509_(cx - 80, y0 + 116, cx + 80, y0 + 122, 0xFFCCCCCC);
        g.m_280509_(cx - 80, y0 + 116, cx - 80 + filled, y0 + 122, 0xFF33AA55);

        g.m_280509_(x0 + 10, y0 + 130, x1 - 10, y0 + 131, 0xFF999999);
        center(g, "§cСтойте неподвижно 60 секунд.", y0 + 136, 0xFFAA0000);
        center(g, "Очередь может быть переформирована", y0 + 150, 0xFF666666);
        center(g, "без предупреждения.", y0 + 160, 0xFF666666);
        center(g, "§8Спасибо за ваше терпение.", y0 + 174, 0xFF888888);

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Centred text without shadow, for dark print on the white ticket. */
    private void center(GuiGraphics g, String text, int y, int color) {
        g.m_280056_(f_96547_, text, f_96543_ / 2 - f_96547_.m_92895_(text) / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() { return false; }
}
