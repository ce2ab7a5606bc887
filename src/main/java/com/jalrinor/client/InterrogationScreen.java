/*
 * Presents one timed question with three answer buttons: m_86600_ counts ticks, types the question
 * out one character per two ticks and runs a 15-second countdown, while the drawing method shows a
 * lamp scene, timer text and bar, and a fading feedback line. Every answer sets the same fixed
 * message. The tick counter drives the typewriter and the countdown, but the feedback fade and the
 * 2.5 s delay before m_86600_ calls m_91152_ with null use System.currentTimeMillis; the same call
 * is made when the countdown ends with no answer.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class InterrogationScreen extends Screen {

    private static final int TIMER_SECONDS = 15;
    /**
     * At 20 ticks per second this is 300 ticks.
     */
    private static final int TIMER_TICKS = TIMER_SECONDS * 20;

    private static final String QUESTION =
            "Где вы были вечером 14 февраля 1984 года?";
    private static final String[] ANSWERS = {
        "Дома",
        "На работе",
        "Не помню",
    };

    /**
     * Incremented once per m_86600_ call; it drives both the typewriter and the countdown.
     */
    private int ticksShown = 0;
    private int typewriterChars = 0;
    private long openTime;
    private String feedback = null;
    /**
     * Wall-clock time of the answer; the feedback fade and the delay before m_91152_ is called
     * both count 2500 ms from it.
     */
    private long feedbackTime = 0;
    /**
     * Latches on the first answer, so later clicks do nothing and the countdown timeout stops
     * applying.
     */
    private boolean answered = false;

    public InterrogationScreen() {
        super(Component.m_237113_("Допрос"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        openTime = System.currentTimeMillis();
        typewriterChars = 0;

        // Add answer buttons
        int cx = this.f_96543_ / 2;
        int btnY = this.f_96544_ / 2 + 50;
        int btnW = 110, gap = 8;
        int totalW = btnW * 3 + gap * 2;
        // Three 110 px buttons and 8 px gaps span 346 px, starting at cx-173, 50 px below
        // mid-screen.
        int startX = cx - totalW / 2;
        for (int i = 0; i < 3; i++) {
            // idx copies i because the lambda can capture only an effectively final variable.
            int idx = i;
            // Adding i to 'A' prefixes the labels A), B) and C).
            String label = (char)('A' + i) + ") " + ANSWERS[i];
            this.m_142416_(Button.m_253074_(
                Component.m_237113_(label),
                btn -> onAnswer(idx)
            ).m_252987_(startX + i * (btnW + gap), btnY, btnW, 20).m_253136_());
        }
    }

    private void onAnswer(int idx) {
        if (answered) return;
        answered = true;
        // All answers are wrong — always give wrong feedback
        feedback = "Неправильный ответ. Нарушение зафиксировано.";
        feedbackTime = System.currentTimeMillis();
    }

    @Override
    public void m_86600_() {
        // One question character appears every two ticks, capped at the question length.
        ticksShown++;
        // Typewriter effect
        typewriterChars = Math.min(QUESTION.length(), ticksShown / 2);

        // Auto-close on timeout
        if (!answered && ticksShown >= TIMER_TICKS) {
            // The timeout applies only while unanswered; return skips the feedback check.
            Minecraft.m_91087_().m_91152_(null);
            return;
        }

        // Close after feedback
        if (answered && System.currentTimeMillis() - feedbackTime >= 2500) {
            // Once answered, the countdown no longer matters and the call is made 2500 ms after
            // feedbackTime, the same span the feedback takes to fade out.
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Dark background
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF0A0A0A);

        // Interrogation room — hanging lamp effect
        // Main lamp glow
        int lampX = cx, lampY = cy - 70;
        // Rings are drawn from largest and faintest to smallest and brightest, so smaller ones
        // layer on top; ring 20 is 240×120 at alpha 20 and ring 1 is 12×6 at alpha 200.
        for (int ring = 20; ring >= 1; ring--) {
            int radius = ring * 6;
            int alpha = (int)((20 - ring) / 19.0 * 180) + 20;
            if (alpha > 230) alpha = 230;
            int color = (alpha << 24) | 0xFFFFFF;
            gui.m_280509_(lampX - radius, lampY - radius / 2, lampX + radius, lampY + radius / 2, color);
        }
        // Bright lamp core
        gui.m_280509_(lampX - 6, lampY - 6, lampX + 6, lampY + 6, 0xFFFFFFFF);

        // Chain suspension
        gui.m_280509_(lampX - 1, 0, lampX + 1, lampY - 6, 0xFF888888);

        // Question label below the lamp
        String visibleQ = QUESTION.substring(0, Math.min(typewriterChars, QUESTION.length()));
        // The question sits 28 px below the lamp centre.
        int qY = lampY + 28;
        gui.m_280137_(this.f_96547_, "§f" + visibleQ, cx, qY, 0xFFFFFFFF);

        // Cursor blink
        if ((now / 500) % 2 == 0 && typewriterChars < QUESTION.length()) {
            int curX = cx + this.f_96547_.m_92895_(visibleQ) / 2 + 2;
            // The cursor is 2 px wide and as tall as f_92710_.
            gui.m_280509_(curX, qY, curX + 2, qY + this.f_96547_.f_92710_, 0xFFFFFFFF);
        }

        // Timer text in the top-right corner
        int secsLeft = Math.max(0, (TIMER_TICKS - ticksShown) / 20);
        // secsLeft uses integer division, so it reads 14 after the first tick and reaches 5 at
        // ticksShown 200; from then on the colour alternates every 300 ms.
        int timerColor = secsLeft > 5 ? 0xFFFFFFFF : 0xFFFF4444;
        if (secsLeft <= 5) {
            // Flash timer red when low
            long pulse = (now / 300) % 2;
            timerColor = pulse == 0 ? 0xFFFF0000 : 0xFFFF8888;
        }
        String timerText = "Время: " + secsLeft + "s";
        gui.m_280056_(this.f_96547_, timerText, this.f_96543_ - this.f_96547_.m_92895_(timerText) - 8, 8, timerColor, true);

        // Timer progress bar
        float timerProgress = Math.max(0, (TIMER_TICKS - ticksShown) / (float) TIMER_TICKS);
        // The 80 px bar is right-aligned 8 px from the edge under the timer text; e.g. ticksShown
        // 150 gives progress 0.5 and a 40 px fill.
        int barW = 80, barX = this.f_96543_ - barW - 8, barY = 20;
        gui.m_280509_(barX, barY, barX + barW, barY + 3, 0xFF333333);
        gui.m_280509_(barX, barY, barX + (int)(barW * timerProgress), barY + 3, timerColor);

        // Answer buttons rendered via m_142416_ widgets (auto-drawn)
        super.m_88315_(gui, mouseX, mouseY, partialTick);

        // Feedback overlay
        if (feedback != null) {
            // The feedback fades linearly over 2500 ms; its background starts at alpha 180.
            long fbElapsed = now - feedbackTime;
            float alpha = Math.max(0, 1f - fbElapsed / 2500f);
            int a = (int)(alpha * 255);
            int fbColor = (a << 24) | 0xFF4444;
            int bgA = (int)(alpha * 180);
            gui.m_280509_(cx - 160, cy + 80, cx + 160, cy + 96, (bgA << 24) | 0x330000);
            // The text is skipped once a falls below 4, while the background keeps fading.
            if (a >= 4) gui.m_280137_(this.f_96547_, "§c" + feedback, cx, cy + 84, fbColor);
        }

        // Lamp bottom pool
        for (int i = 0; i < 4; i++) {
            // Four 2 px strips step 4 px down and 5 px narrower on each side, fading from alpha 32
            // to 8.
            int floorAlpha = (4 - i) * 8;
            int floorColor = (floorAlpha << 24) | 0x888888;
            gui.m_280509_(lampX - 80 + i * 5, cy - 10 + i * 4,
                          lampX + 80 - i * 5, cy - 8 + i * 4, floorColor);
        }
    }

    @Override
    public boolean m_6913_() {
        // Escape does not close the interrogation
        return false;
    }

    @Override
    public boolean m_7043_() { return false; }
}
