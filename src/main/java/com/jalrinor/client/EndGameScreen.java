/*
 * Full-screen end-of-game summary that reveals its text on a tick-driven timeline. m_86600_ counts
 * ticksShown, getAlpha turns that count into a fade for each element, and the render pass draws
 * whatever has begun fading in. The title fades over ticks 0–60. The four stat lines start at 60,
 * 80, 100 and 120, each with a 20-tick fade, the closing line and stars start at 140, and closing
 * unlocks at tick 180.
 */
package com.jalrinor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

// ─── КОНЕЦ ИГРЫ ───────────────────────────────────────────────────────────────
public class EndGameScreen extends Screen {

    /**
     * Sets the length of the title fade and also the tick at which the first stat line begins.
     */
    private static final int FADE_IN_TICKS = 60;
    private static final int STAT_DELAY_TICKS = 20; // каждая строка по очереди
    private static final int TITLE_SHOW_TICK = STAT_DELAY_TICKS * 3;
    private static final int NUM_STATS = 4;

    private final int violations;
    private final int finesPaid;
    private final int blocksLived;
    private final int daysWatched;

    private int ticksShown = 0;
    private boolean canClose = false;

    /**
     * Takes the four counts shown in the stat lines; they stay fixed for the screen's life.
     */
    public EndGameScreen(int violations, int finesPaid, int blocksLived, int daysWatched) {
        super(Component.m_237113_("КОНЕЦ"));
        this.violations = violations;
        this.finesPaid = finesPaid;
        this.blocksLived = blocksLived;
        this.daysWatched = daysWatched;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_96543_ / 2;
        
        // The button is centred 40 pixels above the bottom edge; clicks before canClose do
        // nothing.
        this.m_142416_(Button.m_253074_(
            Component.m_237113_("Продолжить жить"),
            btn -> { if (canClose) m_7379_(); }
        ).m_252987_(cx - 80, this.f_96544_ - 40, 160, 20).m_253136_());
    }

    @Override
    public void m_86600_() {
        ticksShown++;
        // Кнопка появляется после всех строк статистики
        int allAppeared = STAT_DELAY_TICKS * 9;
        // 20 × 9 = 180 ticks, later than tick 160, when the closing line finishes fading.
        if (ticksShown >= allAppeared) canClose = true;
    }

    /**
     * Linear 0–255 ramp from startTick over fadeTicks, then held at 255: with startTick 60 and
     * fadeTicks 20, tick 70 gives 127.
     */
    private int getAlpha(int startTick, int fadeTicks) {
        if (ticksShown < startTick) return 0;
        float p = Math.min(1f, (ticksShown - startTick) / (float) fadeTicks);
        return (int)(p * 255);
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float pt) {
        // Чёрный фон
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        int cx = this.f_96543_ / 2;
        int startY = this.f_96544_ / 3;

        // Заголовок
        int titleA = getAlpha(0, FADE_IN_TICKS);
        if (titleA > 0) {
            int c = (titleA << 24) | 0xFFFFFF;
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(cx, startY, 0);
            gui.m_280168_().m_85841_(2.5f, 2.5f, 1f);
            gui.m_280137_(this.f_96547_, "КОНЕЦ", 0, 0, c);
            gui.m_280168_().m_85849_();
        }

        // Разделитель
        if (titleA > 0) {
            int lineC = (titleA << 24) | 0x444444;
            gui.m_280509_(cx - 80, startY + 22, cx + 80, startY + 23, lineC);
        }

        int statBaseY = startY + 40;

        // Статистика по очереди появления
        String[] statLines = {
            "Нарушений совершено: " + violations,
            "Штрафов уплачено: " + finesPaid + "₽",
            "Блокировок пережито: " + blocksLived,
            "Дней под надзором: " + daysWatched
        };

        for (int i = 0; i < statLines.length; i++) {
            // Each line starts 20 ticks after the previous one and sits 16 pixels lower.
            int startTick = FADE_IN_TICKS + i * STAT_DELAY_TICKS;
            int a = getAlpha(startTick, STAT_DELAY_TICKS);
            if (a > 0) {
                int c = (a << 24) | 0xAAAAAA;
                gui.m_280137_(this.f_96547_, statLines[i], cx, statBaseY + i * 16, c);
            }
        }

        // Финальная строка
        int finalStartTick = FADE_IN_TICKS + statLines.length * STAT_DELAY_TICKS;
        int finalA = getAlpha(finalStartTick, STAT_DELAY_TICKS);
        if (finalA > 0) {
            int c = (finalA << 24) | 0xFFFFFF;
            gui.m_280509_(cx - 120, statBaseY + statLines.length * 16 + 8,
                     cx + 120, statBaseY + statLines.length * 16 + 9,
                     (finalA << 24) | 0x666666);
            // The § codes make this line white and italic.
            gui.m_280137_(this.f_96547_,
                "§f§oВы стали идеальным гражданином.",
                cx, statBaseY + statLines.length * 16 + 16, c);
        }

        // Золотые звёзды
        if (finalA > 0) {
            int starC = (finalA << 24) | 0xFFD700;
            gui.m_280137_(this.f_96547_, "★★★★★", cx, statBaseY + statLines.length * 16 + 34, starC);
        }

        // The superclass draws the widgets, including the button, only after canClose is set, so
        // the button appears when closing unlocks.
        if (canClose) {
            super.m_88315_(gui, mouseX, mouseY, pt);
        }
    }

    /**
     * Returns canClose, so this stays false until tick 180.
     */
    @Override
    public boolean m_6913_() { return canClose; }

    @Override
    public boolean m_7043_() { return false; }
}
