/*
 * Modal screen for one court question with two answer buttons. Pressing a button sends a
 * CourtVerdictPacket carrying 1 or 2 to the server and closes the screen. Rendering draws the
 * backdrop, gold bars, a step counter with three dots, and the question wrapped to 240 px. The
 * buttons are drawn last by super. The next step arrives as a new packet, which
 * ClientPacketHandler allows to replace this screen.
 */
package com.jalrinor.client;

import com.jalrinor.network.CourtVerdictPacket;
import com.jalrinor.network.NetworkHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Экран судебного заседания: вопрос и два варианта ответа, выбор отправляется на сервер */
public class CourtScreen extends Screen {

    /**
     * Shown as "n/3" and used to light dots 1 to n. Nothing clamps it, so 0 lights none and
     * anything above 3 lights all three.
     */
    private final int questionStep;   // 1, 2, 3
    private final String questionText;
    private final String option1;
    private final String option2;

    public CourtScreen(int step, String question, String opt1, String opt2) {
        super(Component.m_237113_("\u0421\u0443\u0434"));
        this.questionStep = step;
        this.questionText = question;
        this.option1 = opt1;
        this.option2 = opt2;
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Both buttons are 100 px wide and 30 px below the centre. The left one ends 10 px left of
        // the centre and the right one starts 10 px right of it, leaving a 20 px gap.
        m_142416_(Button.m_253074_(
            Component.m_237113_("\u00a7a" + option1),
            b -> sendVerdict(1)
        ).m_252987_(cx - 110, cy + 30, 100, 20).m_253136_());

        m_142416_(Button.m_253074_(
            Component.m_237113_("\u00a7c" + option2),
            b -> sendVerdict(2)
        ).m_252987_(cx + 10, cy + 30, 100, 20).m_253136_());
    }

    /**
     * The packet is sent before the screen closes, and the screen closes without waiting for any
     * reply.
     */
    private void sendVerdict(int choice) {
        NetworkHandler.CHANNEL.sendToServer(
            new CourtVerdictPacket(choice));
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Полупрозрачный оверлей
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xEE0A0A1A);

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Золотая рамка
        g.m_280509_(0, 0, this.f_96543_, 3, 0xFFCC8800);

        // Заголовок — весы правосудия
        String title = "\u2696";
        int tw = this.f_96547_.m_92895_(title);
        g.m_280056_(this.f_96547_, title, cx - tw / 2, cy - 70, 0xFFFFD700, true);

        String sub = "\u00a76\u00a7l\u0421\u0423\u0414\u0415\u0411\u041d\u041e\u0415 \u0417\u0410\u0421\u0415\u0414\u0410\u041d\u0418\u0415";
        int sw = this.f_96547_.m_92895_(sub);
        g.m_280056_(this.f_96547_, sub, cx - sw / 2, cy - 55, 0xFFFFD700, true);

        // Этап
        String stepStr = "\u0412\u043e\u043f\u0440\u043e\u0441 " + questionStep + "/3";
        int stw = this.f_96547_.m_92895_(stepStr);
        g.m_280056_(this.f_96547_, stepStr, cx - stw / 2, cy - 40, 0xFF888888, false);

        // Индикатор этапов
        for (int i = 1; i <= 3; i++) {
            // The dots sit at cx-20, cx and cx+20, each 8 px wide and 4 px tall.
            int dotX = cx - 20 + (i - 1) * 20;
            int color = i <= questionStep ? 0xFFFFD700 : 0xFF444444;
            g.m_280509_(dotX, cy - 28, dotX + 8, cy - 24, color);
        }

        // Разделитель
        g.m_280509_(cx - 120, cy - 18, cx + 120, cy - 17, 0xFF333333);

        // Вопрос (разбиваем на строки если длинный)
        String qClean = questionText.replaceAll("\u00a7.", "");
        int maxW = 240;
        List<String> lines = wrapText(qClean, maxW);
        int ty = cy - 10;
        for (String line : lines) {
            int lw = this.f_96547_.m_92895_(line);
            g.m_280056_(this.f_96547_, line, cx - lw / 2, ty, 0xFFEEEEEE, false);
            ty += 12;
        }

        // Нижняя рамка
        g.m_280509_(0, this.f_96544_ - 3, this.f_96543_, this.f_96544_, 0xFFCC8800);

        // Called after the custom drawing so the buttons appear on top of the backdrop.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Greedy wrap: words are added until the line would exceed maxW. A single word wider than maxW
     * still gets its own line unbroken, because the width check needs a non-empty current line.
     */
    private List<String> wrapText(String text, int maxW) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder cur = new StringBuilder();
        for (String w : words) {
            String test = cur.length() == 0 ? w : cur + " " + w;
            if (this.f_96547_.m_92895_(test) > maxW && cur.length() > 0) {
                lines.add(cur.toString());
                cur = new StringBuilder(w);
            } else {
                if (cur.length() > 0) cur.append(" ");
                cur.append(w);
            }
        }
        if (cur.length() > 0) lines.add(cur.toString());
        return lines;
    }

    @Override public boolean m_6913_() { return false; }
    @Override public boolean m_7043_()    { return false; }
}
