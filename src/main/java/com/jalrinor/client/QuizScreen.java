/*
 * Shows a timed quiz or vote question on the client and sends the chosen answer index to the
 * server. The constructor fixes the question, answers, mode and time limit. The setup method
 * records the open time and places up to four answer buttons. The per-tick method closes the
 * screen on timeout or 1.5 s after an answer, and the render method draws the background, timer,
 * question, coloured answer rows and fading feedback. A click sets openTime, answered,
 * selectedAnswer and feedbackTime once, and both tick and render read them to choose the timer
 * fill, highlight and closing moment.
 */
package com.jalrinor.client;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PhoneActionPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * QuizScreen — full-screen quiz/vote dialog with countdown timer.
 * Shows a title, the wrapped question text, a timer bar and up to four answer buttons.
 */
public class QuizScreen extends Screen {

    private final String question;
    /**
     * Only the first four entries get rows, but answers.length still sets the panel height in both
     * layout passes.
     */
    private final String[] answers;
    private final boolean isVote;
    /**
     * In milliseconds, since it is compared with differences of System.currentTimeMillis(); it
     * also scales the timer bar, so 10000 drains the bar over ten seconds.
     */
    private final long timeLimit;

    private long   openTime;
    /**
     * -1 means nothing chosen, so no row is highlighted; otherwise it is an index 0..3 into
     * answers and both colour tables.
     */
    private int    selectedAnswer = -1;
    /**
     * Latches on the first click, after which onAnswerClick returns early, so at most one answer
     * packet is sent per screen.
     */
    private boolean answered = false;
    private String feedback = null;
    /**
     * Start of both the 1500 ms feedback fade in render and the delay before tick closes an
     * answered screen.
     */
    private long feedbackTime = 0;

    // Colors: button backgrounds per answer state
    private static final int[] BUTTON_COLORS = {
        0xFF1A5276, // A — blue
        0xFF1E8449, // B — green
        0xFF9A7D0A, // C — gold
        0xFF7B241C, // D — red
    };
    /**
     * Parallel to BUTTON_COLORS by answer index; chosen when a row is hovered or selected.
     */
    private static final int[] BUTTON_HOVER_COLORS = {
        0xFF2471A3,
        0xFF27AE60,
        0xFFD4AC0D,
        0xFFCB4335,
    };
    /**
     * Has four entries, which is why both button loops also stop at index 3.
     */
    private static final String[] LETTER_PREFIXES = {"A)", "B)", "C)", "D)"};

    public QuizScreen(String question, String[] answers, boolean isVote, long timeLimit) {
        // The title component differs by mode; render draws its own heading and does not use it.
        super(Component.m_237113_(isVote ? "Голосование" : "Викторина"));
        this.question  = question;
        this.answers   = answers;
        this.isVote    = isVote;
        this.timeLimit = timeLimit;
    }

    /**
     * Sets openTime on the first init only, which both the timer and the auto-close measure from. Builds one clickable
     * button per answer. This layout must match the render method: panelY + 100, width 260, height
     * 22, gap 6. Otherwise the hover boxes drawn there will not line up with the real buttons.
     */
    @Override
    protected void m_7856_() {
        if (openTime == 0) openTime = System.currentTimeMillis();

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int panelW = 300;
        // Height grows by 28 per answer (22 button plus 6 gap); four answers give 200 + 112 = 312.
        int panelH = 200 + answers.length * 28;
        int panelX = cx - panelW / 2;
        int panelY = cy - panelH / 2;

        int btnY    = panelY + 100;
        int btnW    = 260;
        int btnH    = 22;
        int btnGap  = 6;

        for (int i = 0; i < answers.length && i < 4; i++) {
            // A final copy per iteration lets each lambda capture its own index instead of the
            // changing loop variable.
            final int idx = i;
            String label = LETTER_PREFIXES[i] + "  " + answers[i];
            this.m_142416_(Button.m_253074_(
                Component.m_237113_("§f" + label),
                btn -> onAnswerClick(idx)
            ).m_252987_(cx - btnW / 2, btnY + i * (btnH + btnGap), btnW, btnH).m_253136_());
        }
    }

    /**
     * Runs from a button callback: the first call wins, stamps the time, picks the mode-specific
     * feedback text and sends "quiz_answer_" plus the index, e.g. "quiz_answer_2" for C.
     */
    private void onAnswerClick(int idx) {
        if (answered) return;
        answered = true;
        selectedAnswer = idx;
        feedbackTime = System.currentTimeMillis();

        if (!isVote) {
            feedback = "§e\u041e\u0442\u0432\u0435\u0442 \u043f\u0440\u0438\u043d\u044f\u0442!";
        } else {
            feedback = "§a\u0413\u043e\u043b\u043e\u0441 \u0443\u0447\u0442\u0451\u043d!";
        }

        // Send answer to server
        NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket("quiz_answer_" + idx));
    }

    @Override
    public void m_86600_() {
        // Runs every tick: an unanswered screen closes once elapsed reaches timeLimit, and an
        // answered one stays only while its feedback fades.
        long now = System.currentTimeMillis();
        long elapsed = now - openTime;

        // Auto-close when time runs out without an answer
        if (!answered && elapsed >= timeLimit) {
            this.m_7379_();
            return;
        }

        // Auto-close 1.5s after answering
        if (answered && now - feedbackTime >= 1500) {
            this.m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        long elapsed = now - openTime;

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int panelW = 300;
        int panelH = 200 + answers.length * 28;
        int panelX = cx - panelW / 2;
        int panelY = cy - panelH / 2;

        // ── Background ──────────────────────────────────────────────────────
        // Full screen dim
        drawVerticalGradient(gfx, 0, 0, this.f_96543_, this.f_96544_, 0xFF0A0F2E, 0xFF050A1A);

        // Spotlight center
        int spotX = cx, spotY = panelY - 20;
        // Fifteen nested rectangles, largest first; r=15 gives radius 270 and alpha 12, and r=1
        // gives radius 18 and alpha 68 capped to 60, so the centre grows brighter as layers stack.
        for (int r = 15; r >= 1; r--) {
            int rr = r * 18;
            int aa = (18 - r) * 4;
            if (aa < 0) aa = 0;
            if (aa > 60) aa = 60;
            int aaColor = (int)aa << 24 | 0xFFFFFF;
            gfx.m_280509_(spotX - rr, spotY - rr / 3, spotX + rr, spotY + rr, aaColor);
        }

        // Floating star particles
        long sc = elapsed / 80;
        // Eighteen one-pixel stars: sin and cos map from -1..1 into 0..1 of the screen size and
        // drift as sc steps every 80 ms, while alpha pulses between 40 and 220.
        for (int st = 0; st < 18; st++) {
            int sx2 = (int)((Math.sin(st * 1.7 + sc * 0.05) * 0.5 + 0.5) * this.f_96543_);
            int sy2 = (int)((Math.cos(st * 2.3 + sc * 0.03) * 0.5 + 0.5) * this.f_96544_);
            int sa = (int)(Math.abs(Math.sin(st * 0.9 + elapsed * 0.002)) * 180 + 40);
            if (sa > 255) sa = 255;
            int sC = (int)sa << 24 | 0xFFFFFF;
            gfx.m_280509_(sx2, sy2, sx2 + 1, sy2 + 1, sC);
        }

        // Panel background
        gfx.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xDD0D1540);
        // Panel border
        gfx.m_280509_(panelX, panelY, panelX + panelW, panelY + 2, 0xFF4488FF);
        gfx.m_280509_(panelX, panelY + panelH - 2, panelX + panelW, panelY + panelH, 0xFF4488FF);
        gfx.m_280509_(panelX, panelY, panelX + 2, panelY + panelH, 0xFF4488FF);
        gfx.m_280509_(panelX + panelW - 2, panelY, panelX + panelW, panelY + panelH, 0xFF4488FF);

        // ── Timer bar ───────────────────────────────────────────────────────
        int timerBarX = panelX + 5;
        int timerBarY = panelY + 5;
        int timerBarW = panelW - 10;
        int timerBarH = 5;

        gfx.m_280509_(timerBarX, timerBarY, timerBarX + timerBarW, timerBarY + timerBarH, 0xFF222244);

        // An answered screen shows an empty bar; otherwise the fraction of time left, clamped at
        // 0. For example, 3000 ms into 10000 gives 0.7, so the fill is 290*0.7=203 px in green;
        // below 0.5 it turns orange and below 0.25 red.
        float progress = answered ? 0f : Math.max(0f, 1f - (float) elapsed / timeLimit);
        int fillW = (int)(timerBarW * progress);
        int timerColor = progress > 0.5f ? 0xFF44FF44 : progress > 0.25f ? 0xFFFFAA00 : 0xFFFF3333;
        if (fillW > 0) {
            gfx.m_280509_(timerBarX, timerBarY, timerBarX + fillW, timerBarY + timerBarH, timerColor);
        }

        // Pulsing border when time is low
        if (progress < 0.25f && !answered) {
            // Alternates every 300 ms between solid and faint red, overdrawing the blue top border
            // drawn above.
            long pulse = (elapsed / 300) % 2;
            int pulseColor = pulse == 0 ? 0xFFFF0000 : 0x33FF0000;
            gfx.m_280509_(panelX, panelY, panelX + panelW, panelY + 2, pulseColor);
        }

        // ── Title ────────────────────────────────────────────────────────────
        String typeIcon = isVote ? "\ud83d\uddf3 " : "\ud83e\udde0 ";
        String typeLabel = isVote ? "\u0413\u041e\u041b\u041e\u0421\u041e\u0412\u0410\u041d\u0418\u0415" : "\u0412\u0418\u041a\u0422\u041e\u0420\u0418\u041d\u0410 \u041b\u041e\u042f\u041b\u042C\u041D\u041E\u0421\u0422\u0418";

        // Glow strip under title
        double gp = Math.sin(elapsed * 0.003);
        // Alpha swings between 20 and 80 as the sine moves over -1..1.
        int gl = (int)(gp * 30 + 50);
        gfx.m_280509_(cx - 120, panelY + 14, cx + 120, panelY + 28, gl << 24 | 0x4488FF);

        gfx.m_280137_(this.f_96547_, "§b§l" + typeIcon + typeLabel, cx, panelY + 16, 0xFF88CCFF);

        // Separator
        gfx.m_280509_(panelX + 20, panelY + 29, panelX + panelW - 20, panelY + 30, 0xFF334488);

        // ── Question text (wrapped) ──────────────────────────────────────────
        List<String> qLines = wrapText(question, 270);
        int qY = panelY + 36;
        for (String line : qLines) {
            gfx.m_280137_(this.f_96547_, "§f" + line, cx, qY, 0xFFEEEEFF);
            qY += 11;
        }

        // ── Answer buttons (rendered manually with colors) ───────────────────
        int btnY   = panelY + 100;
        int btnW   = 260;
        int btnH   = 22;

        for (int i = 0; i < answers.length && i < 4; i++) {
            int bx = cx - btnW / 2;
            int by = btnY + i * (btnH + 6);

            // Hover is computed here from the same geometry as the buttons, not taken from the
            // button widgets.
            boolean hov = mouseX >= bx && mouseX <= bx + btnW
                       && mouseY >= by && mouseY <= by + btnH;

            boolean sel = (i == selectedAnswer);
            int bg = (hov || sel) ? BUTTON_HOVER_COLORS[i] : BUTTON_COLORS[i];

            // Fill button
            gfx.m_280509_(bx, by, bx + btnW, by + btnH, 0xCC000000 | (bg & 0xFFFFFF));
            // Left color bar
            gfx.m_280509_(bx, by, bx + 14, by + btnH, bg);
            // Draws only the letter of the prefix, centred in the 14 px colour bar.
            gfx.m_280137_(this.f_96547_, "§f§l" + LETTER_PREFIXES[i].charAt(0), bx + 7, by + 7, 0xFFFFFFFF);
        }

        // ── Feedback ─────────────────────────────────────────────────────────
        if (feedback != null && answered) {
            long fbElapsed = now - feedbackTime;
            // Falls linearly from 1 to 0 over the same 1500 ms after which tick closes the screen;
            // at 750 ms fa is 127.
            float fbAlpha = 1f - (float) fbElapsed / 1500f;
            if (fbAlpha > 0) {
                int fa = (int)(fbAlpha * 255);
                gfx.m_280509_(panelX + 30, panelY + panelH / 2 - 10, panelX + panelW - 30, panelY + panelH / 2 + 12, (fa << 24) | 0x001100);
                // Under an alpha of 4 the text is skipped while the backing box is still drawn.
                if (fa >= 4) gfx.m_280137_(this.f_96547_, "§l" + feedback, cx, panelY + panelH / 2 - 4, (fa << 24) | 0xAAFFAA);
            }
        }

        // Called last, so whatever the base class draws appears over the custom layers.
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    private void drawVerticalGradient(GuiGraphics gfx, int x1, int y1, int x2, int y2, int cTop, int cBot) {
        // simple 2-step gradient
        int mid = (y1 + y2) / 2;
        gfx.m_280509_(x1, y1, x2, mid, cTop);
        gfx.m_280509_(x1, mid, x2, y2, cBot);
    }

    /**
     * Greedy wrap measured with the screen font: a word starts a new line only when adding it
     * would pass maxWidth and the line already holds text, so a word wider than maxWidth still
     * gets a line to itself.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();
        for (String word : words) {
            String test = current.length() == 0 ? word : current + " " + word;
            if (this.f_96547_.m_92895_(test) > maxWidth && current.length() > 0) {
                lines.add(current.toString());
                current = new StringBuilder(word);
            } else {
                if (current.length() > 0) current.append(" ");
                current.append(word);
            }
        }
        // Flushes the last partial line; an empty question produces no lines at all.
        if (current.length() > 0) lines.add(current.toString());
        return lines;
    }

    @Override
    public boolean m_7043_() { return false; } // Don't pause game
}
