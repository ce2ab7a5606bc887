/*
 * Shows a ballot screen that moves through three phases: picking a row, a timed counting bar, then
 * a fading result page. Clicking the single button calls doVote, which sets voted, phase and
 * voteTime; m_86600_ reads voteTime to move from counting to result after 2000 ms and to close the
 * screen at 5000 ms, while m_88315_ draws whichever phase is current. m_7856_, m_88315_ and
 * m_6375_ each recompute the same centered 260 by 240 panel from the screen size, so a change to
 * that layout must be made in all three.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * VotingScreen — shows a fake election ballot.
 * The vote always shows 146% for the Roskomnadzor candidate.
 *
 * Flow:
 * 1. Player sees a ballot with 3 candidates (all approved by RKN)
 * 2. Clicks "Vote" button
 * 3. Counting animation plays
 * 4. Shows 146% result
 * 5. Auto-closes after delay
 */
public class VotingScreen extends Screen {

    /**
     * Row i is drawn and hit-tested at panelY + 52 + 26 * i, so adding an entry grows the list
     * downward toward the button near the panel bottom.
     */
    private static final String[] CANDIDATES = {
            "✓ Кандидат от Роскомнадзора",
            "○ Кандидат от Роскомнадзора",
            "○ Кандидат от Роскомнадзора",
    };

    /**
     * Changed only by m_6375_, and only before voting while phase is 0.
     */
    private int selectedCandidate = 0;
    /**
     * Set once by doVote and never cleared, so later button presses do nothing and row hover and
     * selection stop responding.
     */
    private boolean voted = false;
    /**
     * Stays -1 until the vote; both the counting and the closing timers measure from it.
     */
    private long voteTime = -1;
    /**
     * Advances 0 to 1 in doVote and 1 to 2 in m_86600_; nothing moves it back.
     */
    private int phase = 0; // 0 = choosing, 1 = counting, 2 = result

    private long openTime;

    public VotingScreen() {
        super(Component.m_237113_("Бюллетень"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.openTime = System.currentTimeMillis();

        // For a 400 by 300 screen: cx = 200, cy = 150, panelY = 30, so the button's top sits at 30
        // + 240 - 30 = 240, spanning x 120 to 280.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int panelW = 260;
        int panelH = 240;
        int panelX = cx - panelW / 2;
        int panelY = cy - panelH / 2;

        // Vote button
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("§f§lПроголосовать"),
                btn -> doVote())
                .m_252987_(cx - 80, panelY + panelH - 30, 160, 22)
                .m_253136_());
    }

    /**
     * The voted check keeps a second press from resetting voteTime and restarting the animation.
     */
    private void doVote() {
        if (voted)
            return;
        voted = true;
        phase = 1;
        voteTime = System.currentTimeMillis();
    }

    @Override
    public void m_86600_() {
        // The two checks are separate ifs, so the call that switches to phase 2 also tests the
        // 5000 ms limit; the result stays up for 5000 - 2000 = 3000 ms before the screen closes.
        if (phase == 1) {
            // Counting phase — 2 seconds
            long elapsed = System.currentTimeMillis() - voteTime;
            if (elapsed >= 2000) {
                phase = 2;
            }
        }
        if (phase == 2) {
            long elapsed = System.currentTimeMillis() - voteTime;
            if (elapsed >= 5000) {
                // Close after 3 more seconds showing result
                Minecraft.m_91087_().m_91152_(null);
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Read once so every drawing step in this frame uses the same moment.
        long now = System.currentTimeMillis();

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Light background
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFFF0F0F0);

        // Main panel
        int panelW = 260;
        int panelH = 240;
        int panelX = cx - panelW / 2;
        int panelY = cy - panelH / 2;

        // Shadow
        gui.m_280509_(panelX + 4, panelY + 4, panelX + panelW + 4, panelY + panelH + 4, 0x44000000);
        // Main
        gui.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xFFFFFFFF);
        // Border
        int border = 0xFF1A3A6B; // Dark blue
        gui.m_280509_(panelX, panelY, panelX + panelW, panelY + 2, border);
        gui.m_280509_(panelX, panelY + panelH - 2, panelX + panelW, panelY + panelH, border);
        gui.m_280509_(panelX, panelY, panelX + 2, panelY + panelH, border);
        gui.m_280509_(panelX + panelW - 2, panelY, panelX + panelW, panelY + panelH, border);

        // Header
        gui.m_280509_(panelX + 2, panelY + 2, panelX + panelW - 2, panelY + 30, border);
        gui.m_280137_(this.f_96547_, "§f★", panelX + 14, panelY + 9, 0xFFFFD700);
        gui.m_280137_(this.f_96547_, "§f§lБЮЛЛЕТЕНЬ", cx, panelY + 9, 0xFFFFFFFF);
        gui.m_280137_(this.f_96547_, "§7Федеральные выборы 2024", cx, panelY + 34, 0xFF555555);

        // Separator
        gui.m_280509_(panelX + 15, panelY + 44, panelX + panelW - 15, panelY + 45, 0xFFCCCCCC);

        if (phase == 0) {
            // Candidates list
            int optY = panelY + 52;
            for (int i = 0; i < CANDIDATES.length; i++) {
                boolean selected = (i == selectedCandidate);
                // The x and y ranges match the hit test in m_6375_; a selected row's fill takes
                // priority over the hover fill.
                boolean hovered = !voted &&
                        mouseX >= panelX + 15 && mouseX <= panelX + panelW - 15 &&
                        mouseY >= optY - 2 && mouseY <= optY + 14;

                if (selected) {
                    gui.m_280509_(panelX + 14, optY - 2, panelX + panelW - 14, optY + 14, 0xFFE8F0FE);
                } else if (hovered) {
                    gui.m_280509_(panelX + 14, optY - 2, panelX + panelW - 14, optY + 14, 0xFFF5F5F5);
                }

                // Checkbox
                int radioX = panelX + 20;
                int radioY = optY + 4;
                gui.m_280509_(radioX, radioY, radioX + 8, radioY + 8, selected ? 0xFF1A3A6B : 0xFFAAAAAA);
                if (selected) {
                    gui.m_280509_(radioX + 2, radioY + 2, radioX + 6, radioY + 6, 0xFFFFFFFF);
                }

                gui.m_280056_(this.f_96547_, CANDIDATES[i], panelX + 32, optY + 2, selected ? 0xFF1A3A6B : 0xFF333333,
                        false);

                optY += 26;
            }

            // Info text
            gui.m_280137_(this.f_96547_, "§7Все кандидаты одобрены РКН", cx, panelY + panelH - 48, 0xFF888888);

        } else if (phase == 1) {
            // Counting animation
            long elapsed = now - voteTime;
            // Clamped so a frame drawn after 2000 ms but before m_86600_ switches phase still
            // shows a full bar. At 1000 ms: progress 0.5, countPct 73, fillW 110 of 220.
            float countProgress = Math.min(1.0f, elapsed / 2000.0f);

            // Fake number animation
            int countPct = (int) (countProgress * 146);

            gui.m_280137_(this.f_96547_, "Подсчёт голосов...", cx, cy - 20, 0xFF333333);

            // Progress bar
            int barX = panelX + 20;
            int barW = panelW - 40;
            int barH = 14;
            int barY = cy;
            gui.m_280509_(barX, barY, barX + barW, barY + barH, 0xFFDDDDDD);
            int fillW = (int) (barW * countProgress);
            gui.m_280509_(barX, barY, barX + fillW, barY + barH, 0xFF1A3A6B);
            gui.m_280509_(barX, barY, barX + barW, barY + 1, 0xFFAAAAAA);
            gui.m_280509_(barX, barY + barH - 1, barX + barW, barY + barH, 0xFFAAAAAA);

            gui.m_280137_(this.f_96547_, countPct + "%", cx, barY + barH + 6, 0xFF333333);
        } else if (phase == 2) {
            // Result — scaled-up 146%
            long elapsed = now - voteTime - 2000;
            // Time is counted from the end of counting, so the text fades in over 500 ms; at 250
            // ms alpha is 0.5 and colorAlpha 127.
            float alpha = Math.min(1.0f, elapsed / 500.0f);
            // At least 4: the font draws a lower alpha opaque.
            int colorAlpha = Math.max(4, (int) (alpha * 255));
            int resultColor = (colorAlpha << 24) | 0x1A3A6B;

            // Large 146%
            gui.m_280168_().m_85836_();
            // Translating before scaling makes the scale of 1.3 grow around (cx, cy - 30), so text
            // drawn centered at 0 stays centered on the panel.
            gui.m_280168_().m_252880_(cx, cy - 30, 0);
            gui.m_280168_().m_85841_(1.3f, 1.3f, 1.0f);
            gui.m_280137_(this.f_96547_, "§2§l146%", 0, 0, resultColor);
            gui.m_280168_().m_85849_();

            int msgColor = (colorAlpha << 24) | 0x333333;
            gui.m_280137_(this.f_96547_, "за Кандидата от Роскомнадзора!", cx, cy - 8, msgColor);
            gui.m_280137_(this.f_96547_, "Спасибо за участие!", cx, cy + 6, msgColor);

            // 5 rubles reward text
            int rewardColor = (colorAlpha << 24) | 0xCC8800;
            gui.m_280137_(this.f_96547_, "+5₽ вам начислено!", cx, cy + 24, rewardColor);
        }

        // Called last so the button is drawn over the panel and phase content.
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Once voted, clicks skip row selection and go straight to the base handling.
        if (voted)
            return super.m_6375_(mouseX, mouseY, button);

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int panelW = 260;
        int panelH = 240;
        int panelX = cx - panelW / 2;
        int panelY = cy - panelH / 2;

        if (phase == 0) {
            int optY = panelY + 52;
            for (int i = 0; i < CANDIDATES.length; i++) {
                // The first row whose 16-pixel band contains the click wins; clicks in the
                // 10-pixel gaps between rows fall through to the base handling.
                if (mouseX >= panelX + 15 && mouseX <= panelX + panelW - 15 &&
                        mouseY >= optY - 2 && mouseY <= optY + 14) {
                    selectedCandidate = i;
                    return true;
                }
                optY += 26;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
