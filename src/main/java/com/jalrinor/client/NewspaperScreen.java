/*
 * Shows a full-screen satirical newspaper page with a caller-supplied headline and body beside a
 * fixed editorial column. The constructor picks one of five editorial quotes and a three-digit
 * issue number once, so both stay the same across frames. Each render paints, in order, the paper
 * background with edge shading, the masthead, a rule, a two-column body sized from the screen and
 * a bottom advert bar. It then calls the base render so anything the base Screen draws lands on
 * top. Text is wrapped word by word against the font width and clipped line by line to each
 * column's height.
 */
package com.jalrinor.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Стилизованный GUI в виде газеты "Правда Роскомнадзора".
 */
public class NewspaperScreen extends Screen {

    // Кольори
    private static final int BG_COLOR      = 0xFFF0EDE4; // кремовий газетний папір
    private static final int TEXT_DARK     = 0xFF1A1410; // чорний текст
    private static final int TEXT_MED      = 0xFF3A3028; // сірий текст
    private static final int TEXT_GRAY     = 0xFF888070; // світло-сірий
    private static final int RULE_COLOR    = 0xFF2A2018; // темна лінія
    /**
     * Each colour is packed ARGB with a full alpha byte, which the fill and text calls take as-is.
     */
    private static final int AD_BG         = 0xFF2A1A0A; // тло реклами

    // Цитати редактора
    private static final String[] EDITORIAL_QUOTES = {
        "MAX — мессенджер будущего. Будущее уже здесь.",
        "Блокировки — это не цензура. Это защита.",
        "Свободный интернет — миф западной пропаганды.",
        "Социальный рейтинг — объективная мера вашей ценности.",
        "Доносить на соседей — гражданский долг каждого."
    };

    private final String headline;
    private final String body;
    private final String editorialQuote;
    private final int issueNumber;

    public NewspaperScreen(String headline, String body) {
        super(Component.m_237113_("Правда Роскомнадзора"));
        this.headline = headline;
        this.body = body;
        Random rng = new Random();
        this.editorialQuote = EDITORIAL_QUOTES[rng.nextInt(EDITORIAL_QUOTES.length)];
        // nextInt(900) gives 0..899, so the issue number is always between 100 and 999.
        this.issueNumber = rng.nextInt(900) + 100;
    }

    // ─────────────────────────────────────────────────────────────────
    // Утиліти
    // ─────────────────────────────────────────────────────────────────

    private static int argb(int a, int r, int g, int b) {
        // Each channel is masked to 8 bits before shifting, so an out-of-range input cannot spill
        // into its neighbours. For example, argb(30, 0, 0, 0) yields 0x1E000000.
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    /** Перенос тексту по ширине */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        // Null or empty text gives an empty list, and each caller's drawing loop then draws
        // nothing.
        if (text == null || text.isEmpty()) return lines;
        // Words are split on single spaces, so repeated spaces produce empty words that are
        // rejoined as extra spaces. A single word wider than maxWidth still takes a line of its
        // own, unbroken.
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();
        for (String word : words) {
            if (current.length() == 0) {
                current.append(word);
            } else {
                // Width is measured with the joining space included, so a line never exceeds
                // maxWidth unless one word alone does.
                String candidate = current + " " + word;
                if (this.f_96547_.m_92895_(candidate) <= maxWidth) {
                    current.append(' ').append(word);
                } else {
                    lines.add(current.toString());
                    current = new StringBuilder(word);
                }
            }
        }
        // The loop only emits a line when the next word overflows, so the last partial line must
        // be flushed here.
        if (current.length() > 0) lines.add(current.toString());
        return lines;
    }

    // ─────────────────────────────────────────────────────────────────
    // Render
    // ─────────────────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        int w = this.f_96543_;
        int h = this.f_96544_;

        // ── 1. Фон — газетне паперове тло ──
        drawBackground(gfx, w, h);

        // ── 2. Шапка газети ──
        drawHeader(gfx, w, h);

        // ── 3. Горизонтальна лінія під шапкою ──
        int ruleY = Math.min(52, h / 6);
        gfx.m_280509_(10, ruleY, w - 10, ruleY + 2, RULE_COLOR);

        // ── 4. Дві колонки ──
        drawColumns(gfx, w, h, ruleY + 6);

        // ── 5. Рекламний банер внизу ──
        drawAdBanner(gfx, w, h);

        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    // ─────────────────────────────────────────────────────────────────
    // Секции рендера
    // ─────────────────────────────────────────────────────────────────

    private void drawBackground(GuiGraphics gfx, int w, int h) {
        // Основний фон кремового кольору
        gfx.m_280509_(0, 0, w, h, BG_COLOR);

        // Виньетка по краям
        int vigSize = Math.min(40, h / 8);
        for (int i = 0; i < vigSize; i++) {
            float frac = 1.0f - (float) i / vigSize;
            int alpha = (int) (frac * frac * 60);
            int col = argb(alpha, 0x18, 0x10, 0x08);
            gfx.m_280509_(0, i, w, i + 1, col);         // верх
            gfx.m_280509_(0, h - 1 - i, w, h - i, col); // низ
        }
        // The side shading uses the width instead, capped at 30 px with a peak alpha of 50.
        int vigSideSize = Math.min(30, w / 12);
        for (int i = 0; i < vigSideSize; i++) {
            float frac = 1.0f - (float) i / vigSideSize;
            int alpha = (int) (frac * frac * 50);
            int col = argb(alpha, 0x18, 0x10, 0x08);
            gfx.m_280509_(i, 0, i + 1, h, col);           // ліво
            gfx.m_280509_(w - 1 - i, 0, w - i, h, col);   // право
        }
    }

    private void drawHeader(GuiGraphics gfx, int w, int h) {
        int cx = w / 2;
        // Тло шапки (трошки темніше)
        gfx.m_280509_(0, 0, w, 28, argb(30, 0, 0, 0));

        // Назва газети (крупними літерами із пробілами)
        String title = buildSpaced("ПРАВДА РОСКОМНАДЗОРА");
        gfx.m_280137_(f_96547_, "§l" + title, cx, 6, TEXT_DARK);

        // Підзаголовок (номер випуску + гасло)
        String sub = "ЕЖЕДНЕВНАЯ ГАЗЕТА  |  Выпуск №" + issueNumber + "  |  Свободный мир под контролем";
        gfx.m_280137_(f_96547_, sub, cx, 20, TEXT_MED);

        // Декоративні лінії по боках заголовка
        // Підгін — орієнтуємось на ширину заголовка
        int titleHalfW = f_96547_.m_92895_("§l" + title) / 2 + 4;
        gfx.m_280509_(10, 8, cx - titleHalfW - 4, 9, RULE_COLOR);
        gfx.m_280509_(cx + titleHalfW + 4, 8, w - 10, 9, RULE_COLOR);
    }

    /** Розставляє букви з пробілами для ефекту "крупних розставлених літер" */
    private static String buildSpaced(String s) {
        // Strings shorter than two characters, and null, come back unchanged.
        if (s == null || s.length() < 2) return s;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i > 0) sb.append(' ');
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /**
     * The left column gets 60% of the width between the 10 px margins, less half the gutter. For w
     * = 320: totalW 300, leftW 176, rightW 116, rightX 194 and the divider at x = 190. contentH
     * keeps 24 px clear at the bottom for the advert bar.
     */
    private void drawColumns(GuiGraphics gfx, int w, int h, int startY) {
        int adH = 20;
        int contentH = h - startY - adH - 4;
        int margin = 10;
        int gutter = 8;
        int totalW = w - margin * 2;
        int leftW = (int) (totalW * 0.60f) - gutter / 2;
        int rightW = totalW - leftW - gutter;

        int leftX = margin;
        int rightX = leftX + leftW + gutter;

        // Вертикальний роздільник між колонками
        gfx.m_280509_(rightX - gutter / 2, startY, rightX - gutter / 2 + 1, startY + contentH, RULE_COLOR);

        // Ліва колонка — заголовок і текст повідомлення
        drawLeftColumn(gfx, leftX, startY, leftW, contentH);

        // Права колонка — редакційна стаття
        drawRightColumn(gfx, rightX, startY, rightW, contentH);
    }

    /**
     * Headline lines are drawn bold with one extra pixel between them, and the rule under them
     * appears only when the headline produced lines. The body follows immediately, at plain
     * spacing.
     */
    private void drawLeftColumn(GuiGraphics gfx, int x, int y, int colW, int colH) {
        int curY = y;
        int lineH = f_96547_.f_92710_ + 2;

        // Заголовок жирним шрифтом (§l)
        List<String> headlineLines = wrapText(headline, colW);
        for (String line : headlineLines) {
            // Drawing stops at the first line that would cross the column bottom, and the
            // remaining lines are dropped without any marker.
            if (curY + lineH > y + colH) break;
            gfx.m_280056_(f_96547_, "§l" + line, x, curY, TEXT_DARK, false);
            curY += lineH + 1;
        }

        if (!headlineLines.isEmpty()) {
            // Лінія під заголовком
            curY += 2;
            gfx.m_280509_(x, curY, x + colW, curY + 1, RULE_COLOR);
            curY += 4;
        }

        // Тіло повідомлення
        List<String> bodyLines = wrapText(body, colW);
        for (String line : bodyLines) {
            if (curY + lineH > y + colH) break;
            gfx.m_280056_(f_96547_, line, x, curY, TEXT_MED, false);
            curY += lineH;
        }
    }

    /**
     * Items are stacked top to bottom, and each later item checks that it still fits before
     * drawing.
     */
    private void drawRightColumn(GuiGraphics gfx, int x, int y, int colW, int colH) {
        int curY = y;
        int lineH = f_96547_.f_92710_ + 2;

        // Заголовок редакційної статті
        gfx.m_280056_(f_96547_, "§lКолонка редактора", x, curY, TEXT_DARK, false);
        curY += lineH + 2;

        // Тонка горизонтальна лінія
        gfx.m_280509_(x, curY, x + colW, curY + 1, RULE_COLOR);
        curY += 4;

        // Цитата редактора
        List<String> quoteLines = wrapText(editorialQuote, colW - 4);
        for (String line : quoteLines) {
            if (curY + lineH > y + colH - 4) break;
            gfx.m_280056_(f_96547_, "§o" + line, x + 2, curY, TEXT_MED, false);
            curY += lineH;
        }

        curY += 4;

        // Підпис
        if (curY + lineH <= y + colH) {
            gfx.m_280056_(f_96547_, "§8— Редакция РКН", x + 4, curY, TEXT_GRAY, false);
        }
        // curY advances even when the signature was skipped, so every later fit check also fails
        // and the remaining items are skipped too.
        curY += lineH + 6;

        // Ще одна горизонтальна лінія
        if (curY + 1 <= y + colH) {
            gfx.m_280509_(x, curY, x + colW, curY + 1, RULE_COLOR);
            curY += 4;
        }

        // Коротка стаття
        if (curY + lineH <= y + colH) {
            gfx.m_280056_(f_96547_, "§7Слово редактора:", x, curY, TEXT_MED, false);
            curY += lineH;
        }
        if (curY + lineH <= y + colH) {
            gfx.m_280056_(f_96547_, "§7\"Доверяй системе.\"", x + 2, curY, TEXT_MED, false);
        }
    }

    /**
     * The banner is a 16 px strip along the bottom edge, with a 1 px top border and centred text 4
     * px below it.
     */
    private void drawAdBanner(GuiGraphics gfx, int w, int h) {
        int adH = 16;
        int adY = h - adH;

        // Тло банера
        gfx.m_280509_(0, adY, w, h, AD_BG);

        // Верхня рамка
        gfx.m_280509_(0, adY, w, adY + 1, 0xFFAA8822);

        // Текст реклами
        String ad = "РЕКЛАМА: Установите MAX! Скидка на слежку — 50%!";
        // The §e§l prefix applies yellow and bold formatting codes ahead of the explicit colour
        // argument.
        gfx.m_280137_(f_96547_, "§e§l" + ad, w / 2, adY + 4, 0xFFFFEE44);
    }

    // ─────────────────────────────────────────────────────────────────
    // Input
    // ─────────────────────────────────────────────────────────────────

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Any mouse button, anywhere on the page, calls m_7379_ and reports the event as handled.
        this.m_7379_();
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return true;
    }
}
