/*
 * Draws a full-screen page styled as an old browser showing a 403 error, with a single back button
 * that closes the screen. m_86600_ counts calls in ticksShown and clears the current screen once
 * the count reaches AUTO_CLOSE_TICKS. m_88315_ reads the same counter to draw a seconds countdown,
 * dividing by 20, so both rely on ticksShown advancing at that rate.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Полноэкранная заглушка HTTP 403 Forbidden в стиле старого веб-браузера.
 */
public class AccessDeniedScreen extends Screen {

    /**
     * At the 20-per-second rate the countdown assumes, 120 calls give 6 seconds on screen.
     */
    private static final int AUTO_CLOSE_TICKS = 120;

    private int ticksShown = 0;

    public AccessDeniedScreen() {
        super(Component.m_237113_("403 Forbidden"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Только кнопка «Назад» – закрывает экран
        int cx = this.f_96543_ / 2;
        // The button is 100 wide starting at cx - 50, which centres it horizontally, and sits 80
        // below the vertical middle.
        int btnY = this.f_96544_ / 2 + 80;
        this.m_142416_(
                Button.m_253074_(Component.m_237113_("« Назад"), btn -> this.m_7379_())
                        .m_252987_(cx - 50, btnY, 100, 20)
                        .m_253136_()
        );
    }

    @Override
    public void m_86600_() {
        ticksShown++;
        // Автоматически закрываем экран через AUTO_CLOSE_TICKS тиков
        if (ticksShown >= AUTO_CLOSE_TICKS) {
            // This branch runs on every call once ticksShown reaches 120, not only on the first.
            net.minecraft.client.Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        int cx = this.f_96543_ / 2;

        // ── Фон: классическая белая страница старого браузера ─────────────────
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFFFFFFFF); // белый

        // ── Адресная строка браузера ───────────────────────────────────────────
        int barH = 26;
        gui.m_280509_(0, 0, this.f_96543_, barH, 0xFFE0E0E0);         // фон тулбара
        gui.m_280509_(0, barH - 1, this.f_96543_, barH, 0xFFBBBBBB);  // нижняя граница

        // Кнопки навигации (псевдо-стрелки)
        gui.m_280509_(4, 4, 20, 22, 0xFFCCCCCC);               // кнопка «назад» фон
        gui.m_280509_(5, 5, 19, 21, 0xFFD8D8D8);               // кнопка «назад»
        gui.m_280137_(this.f_96547_, "‹", 12, 9, 0xFF444444); // «‹»

        gui.m_280509_(24, 4, 40, 22, 0xFFCCCCCC);
        gui.m_280509_(25, 5, 39, 21, 0xFFD8D8D8);
        gui.m_280137_(this.f_96547_, "›", 32, 9, 0xFF888888); // «›» неактивная

        // Поле адреса
        int urlX = 46;
        // The address field runs from x 46 to 8 px short of the right edge. At width 320, urlW is
        // 266, so the field spans 46 to 312 and the four 1-px border rectangles sit inside that
        // box.
        int urlW = this.f_96543_ - urlX - 8;
        gui.m_280509_(urlX, 5, urlX + urlW, 21, 0xFFFFFFFF);
        gui.m_280509_(urlX, 5, urlX + urlW, 6, 0xFFAAAAAA);  // верхняя рамка
        gui.m_280509_(urlX, 20, urlX + urlW, 21, 0xFFAAAAAA); // нижняя рамка
        gui.m_280509_(urlX, 5, urlX + 1, 21, 0xFFAAAAAA);    // левая рамка
        gui.m_280509_(urlX + urlW - 1, 5, urlX + urlW, 21, 0xFFAAAAAA); // правая рамка
        gui.m_280509_(urlX + 3, 8, urlX + 9, 18, 0xFFFF4444); // псевдо иконка сайта
        gui.m_280056_(this.f_96547_, "http://minecraft.rkn.gov.ru/access", urlX + 13, 9, 0xFF333333, false);

        // ── Полоса ошибки ─────────────────────────────────────────────────────
        int contentY = barH + 20;
        gui.m_280509_(0, barH, this.f_96543_, barH + 4, 0xFFCC0000); // красная полоса ошибки

        // ── Большая цифра 403 ──────────────────────────────────────────────────
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(cx, contentY + 10, 0);
        gui.m_280168_().m_85841_(3.5f, 3.5f, 1f);
        gui.m_280137_(this.f_96547_, "§c403", 0, 0, 0xFFCC0000);
        gui.m_280168_().m_85849_();

        // ── Разделитель ────────────────────────────────────────────────────────
        int y = contentY + 60;
        gui.m_280509_(cx - 140, y, cx + 140, y + 1, 0xFFCCCCCC);
        y += 10;

        // ── Основной текст ────────────────────────────────────────────────────
        gui.m_280137_(this.f_96547_, "§8Доступ к данному ресурсу ограничен", cx, y, 0xFF333333);
        y += 14;
        gui.m_280137_(this.f_96547_, "на территории Российской Федерации", cx, y, 0xFF333333);
        y += 18;
        gui.m_280137_(this.f_96547_, "Основание: Федеральный закон №149-ФЗ", cx, y, 0xFF555555);
        y += 20;

        // ── Разделитель ────────────────────────────────────────────────────────
        gui.m_280509_(cx - 140, y, cx + 140, y + 1, 0xFFEEEEEE);
        y += 10;

        // ── Совет пользователю ────────────────────────────────────────────────
        gui.m_280137_(this.f_96547_, "§7Если вы считаете это ошибкой,", cx, y, 0xFF777777);
        y += 12;
        gui.m_280137_(this.f_96547_, "§7обратитесь в Роскомнадзор", cx, y, 0xFF777777);
        y += 25;

        // ── Фейковый логотип РКН-style ────────────────────────────────────────
        gui.m_280509_(cx - 18, y, cx + 18, y + 18, 0xFFCC0000);
        gui.m_280137_(this.f_96547_, "§f§lRKN", cx, y + 5, 0xFFFFFFFF);

        // ── Обратный отсчёт автозакрытия ─────────────────────────────────────
        int secsLeft = Math.max(0, (AUTO_CLOSE_TICKS - ticksShown) / 20);
        gui.m_280137_(this.f_96547_,
                "§7Закрытие через " + secsLeft + " с.",
                cx, this.f_96544_ - 30, 0xFF999999);

        // Called last so that anything the base class draws is painted over the page rather than
        // hidden by the white fill.
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() {
        return true; // закрывается по ESC
    }

    @Override
    public boolean m_7043_() {
        return false; // не ставит игру на паузу
    }
}
