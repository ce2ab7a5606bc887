/*
 * Shows a connection-lost page that hands control back to the screen passed in. The page returns
 * either automatically after AUTO_CLOSE_TICKS ticks or through its button once ALLOW_CLOSE_TICKS
 * have passed. The tick hook drives ticksShown, which the button handler and the countdown both
 * read. Both overridden boolean hooks return false.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FakeDisconnectScreen extends Screen {

    private final Screen returnScreen;
    private int ticksShown = 0;
    private static final int AUTO_CLOSE_TICKS = 80; // 4 секунды
    private static final int ALLOW_CLOSE_TICKS = 40; // 2 сек до разрешения закрытия кнопкой

    public FakeDisconnectScreen(Screen returnScreen) {
        super(Component.m_237113_("Connection Lost"));
        this.returnScreen = returnScreen;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_96543_ / 2;
        int btnY = this.f_96544_ / 2 + 30;
        // The button is 200 pixels wide, centred, and placed 30 pixels below mid-height; its
        // handler goes through closeToReturn so the minimum display time applies.
        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Back to Server List"), btn -> closeToReturn())
                        .m_252987_(cx - 100, btnY, 200, 20)
                        .m_253136_()
        );
    }

    private void closeToReturn() {
        // Clicks during the first 40 ticks are ignored without feedback, and the button stays
        // visible.
        if (ticksShown < ALLOW_CLOSE_TICKS) return;
        Minecraft.m_91087_().m_91152_(returnScreen);
    }

    @Override
    public void m_86600_() {
        ticksShown++;
        // Once the count reaches 80, the client switches to returnScreen.
        if (ticksShown >= AUTO_CLOSE_TICKS) {
            Minecraft.m_91087_().m_91152_(returnScreen);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280039_(gui);

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Название ошибки
        gui.m_280137_(this.f_96547_, "§c§lConnection Lost", cx, cy - 50, 0xFFFFFFFF);

        // Разделительная линия
        gui.m_280509_(cx - 150, cy - 36, cx + 150, cy - 35, 0xFF555555);

        // Описание
        String line1 = "Соединение заблокировано Роскомнадзором.";
        String line2 = "Причина: подозрительная активность.";
        gui.m_280137_(this.f_96547_, line1, cx, cy - 22, 0xFFFFFFFF);
        gui.m_280137_(this.f_96547_, line2, cx, cy - 10, 0xFFFFFFFF);

        // Таймер авто-закрытия
        int secsLeft = Math.max(0, (AUTO_CLOSE_TICKS - ticksShown) / 20);
        gui.m_280137_(this.f_96547_, "§7(Автозакрытие через " + secsLeft + " сек.)", cx, cy + 10, 0xFF888888);

        // The base render draws the widgets after the text, and the watermark comes afterwards, so
        // it lies on top of them.
        super.m_88315_(gui, mouseX, mouseY, partialTick);

        // Водяной знак
        int wmColor = (85 << 24) | 0xFF4444;
        // The text is right-aligned 4 pixels in from the bottom-right corner, using its measured
        // width and the font's line height.
        gui.m_280056_(this.f_96547_, "РОСКОМНАДЗОР", this.f_96543_ - this.f_96547_.m_92895_("РОСКОМНАДЗОР") - 4, this.f_96544_ - this.f_96547_.f_92710_ - 4, wmColor, false);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
