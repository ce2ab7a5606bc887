/*
 * Draws a full-screen mock browser with four tabs of fixed text over an animated backdrop of
 * falling characters, and sends a packet naming the tab whenever the user switches tabs. The
 * per-frame draw method paints layers back to front: a black fill, the character columns, a dark
 * translucent overlay with stripes, the address bar, the tab strip, the active tab's content, a
 * timed progress strip, the status bar and a timed popup. The tick method advances the columns, a
 * brief horizontal jitter offset passed as ox to the address bar, tab, content and status bar
 * draws, and the popup schedule. Mouse clicks change activeTab, which selects both the address
 * string and the content renderer.
 */
package com.jalrinor.client;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PhoneActionPacket;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Tick, click and scroll methods change the instance fields, and the draw methods read them; only
 * the static tables are shared between instances.
 */
public class DarknetBrowserScreen extends Screen {

    // --- Static content ---

    private static final String[][] FORUM_POSTS = {
        {"anon42",    "Как обойти блокировку нового типа?"},
        {"fr33dom",   "РКН следит через MAX — доказательства"},
        {"h4ck3r",    "Новый прокси работает! Проверено!"},
        {"darkuser",  "Инспекторы теперь с тепловизорами"},
        {"resist99",  "Безопасный обмен данными — гайд"},
        {"null_ptr",  "Осторожно: провокаторы на форуме"},
    };

    /**
     * Each row is name, price and description, and renderPharmacy reads columns 0 to 2, so every
     * row needs three entries.
     */
    private static final String[][] PHARMACY_ITEMS = {
        {"VPN-инъекция",        "99₽",  "Мгновенный обход на 10 минут"},
        {"Антиинспектор",       "199₽", "Невидимость от проверок"},
        {"Двойной паспорт",     "499₽", "Второй рейтинг!"},
        {"Капсула памяти",      "50₽",  "Забудьте свои нарушения"},
    };

    /**
     * Each row is name, address and info line, drawn on three stacked lines inside one card.
     */
    private static final String[][] SERVICES = {
        {"OnionVPN Pro",    "onionvpn3x7k.onion",   "✓ 99.9% uptime  •  256-bit  •  нет логов"},
        {"ProxyChain RU",   "prx4chain9f1.onion",   "Каскад из 7 узлов  •  анонимная оплата"},
        {"TorBox Express",  "torbox2e8hq.onion",    "Быстрый выход  •  зашифрованный DNS"},
        {"GhostRoute",      "gho5troute.onion",     "Нет IP-утечек  •  kill-switch  •  Linux"},
    };

    /**
     * Each row is a tag and a body; renderNews gives a brighter red to any tag containing the word
     * it checks for.
     */
    private static final String[][] NEWS = {
        {"[СРОЧНО]",  "РКН заблокировал 12 000 IP за ночь"},
        {"[ИНСАЙД]",  "Инспекторы получили новый сканер"},
        {"[СЛИВ]",    "Список слежки попал в открытый доступ"},
        {"[МНЕНИЕ]",  "Darknet растёт быстрее поверхностного веба"},
        {"[ГАЙД]",    "Как не оставить следов: 10 шагов"},
    };

    /**
     * TAB_NAMES and ONION_URLS are both indexed by activeTab and must stay the same length. The
     * TAB_NAMES length also sets the tab width and the click mapping, while renderContent only has
     * cases 0 to 3.
     */
    private static final String[] TAB_NAMES  = {"🔒 Форум", "💊 Аптека", "📡 Сервисы", "💀 Новости"};
    private static final String[] ONION_URLS = {
        "http://f0rum4nonymous.onion",
        "http://dark4pteka99.onion",
        "http://s3rvic3snet.onion",
        "http://n3ws4nd0ws.onion",
    };

    // --- Matrix rain ---
    private static final int   MATRIX_COLS  = 40;
    /**
     * A uniform random index picks from this pool for the column heads and for the trail
     * characters.
     */
    private static final char[] MATRIX_CHARS =
        "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ0123456789@#$%^&*<>{}[]".toCharArray();
    /**
     * Parallel per-column arrays: the vertical position, the distance moved per tick, the head
     * character and the head alpha.
     */
    private final int[] matrixY      = new int[MATRIX_COLS];
    private final int[] matrixSpeed  = new int[MATRIX_COLS];
    private final char[] matrixChar  = new char[MATRIX_COLS];
    private final int[] matrixBright = new int[MATRIX_COLS];

    // --- State ---
    private int activeTab    = 0;
    /**
     * Content is shifted upward by this amount; it is reset to 0 on tab change and clamped so it
     * is never negative.
     */
    private int scrollOffset = 0;

    // Loading bar
    private float loadingProgress = 1.0f;
    /**
     * Zero means no progress strip is shown. A tab click stores the click time, and
     * renderLoadingBar sets it back to 0 once LOADING_DURATION ms have passed.
     */
    private long  loadingStart    = 0;
    private static final long LOADING_DURATION = 600L;

    // Glitch
    private int  glitchTick     = 0;
    /**
     * Ticks left in the current jitter. glitchOffsetX stays fixed while this is above zero and is
     * reset to 0 when it reaches zero.
     */
    private int  glitchDuration = 0;
    private int  glitchOffsetX  = 0;
    /**
     * One generator supplies the start values, the tick updates and the per-frame trail characters
     * in renderMatrix.
     */
    private final Random rng = new Random();

    // РКН popup timer
    private long warningShowTime = -1;
    /**
     * Milliseconds the popup stays up after warningShowTime. A warningShowTime of -1 means no
     * popup is scheduled yet.
     */
    private static final long WARNING_DURATION = 2200L;

    // Cursor blink (text field simulation)
    private static final String CURSOR = "_";

    /**
     * Seeds each column with a start position of 0 to 199, a speed of 2 to 5 per tick, a random
     * head character and a head alpha of 80 to 255.
     */
    public DarknetBrowserScreen() {
        super(Component.m_237113_("Darknet Browser"));
        for (int i = 0; i < MATRIX_COLS; i++) {
            matrixY[i]      = rng.nextInt(200);
            matrixSpeed[i]  = 2 + rng.nextInt(4);
            matrixChar[i]   = MATRIX_CHARS[rng.nextInt(MATRIX_CHARS.length)];
            matrixBright[i] = 80 + rng.nextInt(176);
        }
    }

    /**
     * Calls the superclass version first and then sets the first popup time. Until this runs,
     * warningShowTime stays -1, so neither the popup nor its reschedule in the tick method is
     * active.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Schedule first РКН warning after 3–7s
        scheduleRandomWarning();
    }

    /**
     * Stores an absolute wall-clock time 3000 to 6999 ms ahead, because nextInt(4000) yields 0 to
     * 3999. For example, at now = 10,000 the popup appears somewhere between 13,000 and 16,999.
     */
    private void scheduleRandomWarning() {
        warningShowTime = System.currentTimeMillis() + 3000L + rng.nextInt(4000);
    }

    /**
     * Runs once per tick, whereas the draw method runs per frame. Column motion and jitter
     * therefore move at tick rate, while the blinks, fades and ticker follow the wall clock.
     */
    @Override
    public void m_86600_() {
        // Matrix rain tick
        for (int i = 0; i < MATRIX_COLS; i++) {
            matrixY[i] += matrixSpeed[i];
            // A column that has passed 20 below f_96544_ restarts 0 to 39 above the top with a new
            // character and alpha, so columns re-enter at staggered times.
            if (matrixY[i] > f_96544_ + 20) {
                matrixY[i]      = -rng.nextInt(40);
                matrixChar[i]   = MATRIX_CHARS[rng.nextInt(MATRIX_CHARS.length)];
                matrixBright[i] = 80 + rng.nextInt(176);
            }
            // A 1-in-8 roll per column per tick swaps the head character, so heads flicker while
            // they fall.
            if (rng.nextInt(8) == 0) {
                matrixChar[i] = MATRIX_CHARS[rng.nextInt(MATRIX_CHARS.length)];
            }
        }

        // Glitch effect
        if (glitchDuration > 0) {
            glitchDuration--;
            if (glitchDuration == 0) glitchOffsetX = 0;
        } else {
            // When no jitter is active, a 1-in-80 roll per tick starts one lasting 1 to 3 ticks
            // with an offset of ±2 to ±6. For example, nextBoolean true and nextInt(5) = 3 gives
            // +5.
            if (rng.nextInt(80) == 0) {
                glitchDuration = 1 + rng.nextInt(3);
                glitchOffsetX  = (rng.nextBoolean() ? 1 : -1) * (2 + rng.nextInt(5));
            }
        }

        // РКН auto-popup re-schedule
        long now = System.currentTimeMillis();
        // Reschedules only once 2200 ms of display plus 8000 ms more have passed, that is 10,200
        // ms after warningShowTime. The next time is again 3 to 7 s ahead, so popups come roughly
        // 13 to 17 s apart.
        if (warningShowTime > 0 && now > warningShowTime + WARNING_DURATION + 8000) {
            scheduleRandomWarning();
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // One timestamp is passed to the time-based helpers so the cursor, progress strip, status
        // blink and popup agree within a frame.
        long now = System.currentTimeMillis();
        int cx   = f_96543_ / 2;

        // 1. Background
        gfx.m_280509_(0, 0, f_96543_, f_96544_, 0xFF000000);

        // 2. Matrix rain (glowing columns)
        renderMatrix(gfx);

        // 3. Scanlines overlay
        gfx.m_280509_(0, 0, f_96543_, f_96544_, 0xCC000000);
        // The translucent fill just above dims the rain before the stripes and chrome are drawn.
        // Swapping these steps would either dim the chrome or leave the rain at full strength.
        drawScanlines(gfx);

        // 4. Browser chrome (with glitch offset)
        int ox = glitchOffsetX;
        // ox shifts only these panels. The backdrop, progress strip and popup ignore it, so a
        // jitter moves the browser against a still background.
        renderChrome(gfx, ox, now);

        // 5. Tabs
        renderTabs(gfx, ox, mouseX, mouseY);

        // 6. Content area
        int contentTop = 46;
        // contentTop leaves room above the panel for the address bar (0 to 18) and the tab strip
        // (18 to 32), plus a gap.
        renderContent(gfx, ox, contentTop, mouseX, mouseY, now);

        // 7. Loading bar (while content switches)
        renderLoadingBar(gfx, now);

        // 8. Status bar
        renderStatusBar(gfx, ox, now);

        // 9. РКН warning popup
        renderRknWarning(gfx, cx, now);

        // The superclass draw runs last, so anything it paints sits above the popup.
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    // -------------------------------------------------------------------------

    private void renderMatrix(GuiGraphics gfx) {
        // Returns early when f_96543_ is not positive. colWidth is floored at 1; for example 320 /
        // 40 = 8 puts column 5 at x = 42.
        if (f_96543_ <= 0) return;
        int colWidth = Math.max(1, f_96543_ / MATRIX_COLS);

        for (int i = 0; i < MATRIX_COLS; i++) {
            int x = i * colWidth + 2;
            int y = matrixY[i];
            int bright = matrixBright[i];
            int headColor = argb(bright, 0, 255, 70);
            gfx.m_280056_(f_96547_, String.valueOf(matrixChar[i]), x, y, headColor, false);

            // Trailing glow
            for (int t = 1; t <= 6; t++) {
                // Each trail step is 30 dimmer and 20 less green, drawn 9 above the previous one.
                // With alpha 200, step 6 gets alpha 20 and green 60. With alpha 80, steps 3 and
                // later clamp to 0 and are skipped by the check below.
                int ta = Math.max(0, bright - t * 30);
                if (ta < 4) continue;
                int trailColor = argb(ta, 0, 180 - t * 20, 40);
                // Trail characters are drawn fresh from rng on every frame, unlike the head, which
                // changes only on ticks.
                char tc = MATRIX_CHARS[rng.nextInt(MATRIX_CHARS.length)];
                gfx.m_280056_(f_96547_, String.valueOf(tc), x, y - t * 9, trailColor, false);
            }
        }
    }

    private void drawScanlines(GuiGraphics gfx) {
        // Draws a 1-unit stripe on every third row, starting at row 0.
        for (int y = 0; y < f_96544_; y += 3) {
            gfx.m_280509_(0, y, f_96543_, y + 1, 0x18000000);
        }
    }

    private void renderChrome(GuiGraphics gfx, int ox, long now) {
        int barH = 18;
        // URL bar background
        gfx.m_280509_(ox, 0, f_96543_ + ox, barH, 0xFF0A0A0A);
        // Bottom border
        gfx.m_280509_(ox, barH - 1, f_96543_ + ox, barH, 0xFF003300);

        // URL field with border
        int urlX = 30 + ox;
        // The field spans from 30 to 30 short of the right end, leaving space for the lock on the
        // left and the close mark on the right.
        int urlW = f_96543_ - 60;
        gfx.m_280509_(urlX, 3, urlX + urlW, barH - 3, 0xFF0D1A0D);
        gfx.m_280509_(urlX, 3, urlX + 1, barH - 3, 0xFF00AA44);
        gfx.m_280509_(urlX + urlW - 1, 3, urlX + urlW, barH - 3, 0xFF00AA44);
        gfx.m_280509_(urlX, 3, urlX + urlW, 4, 0xFF00AA44);
        gfx.m_280509_(urlX, barH - 4, urlX + urlW, barH - 3, 0xFF00AA44);

        // Lock icon
        gfx.m_280056_(f_96547_, "🔒", urlX + 3, 5, 0xFF00CC44, false);

        // URL text with blinking cursor
        String url = ONION_URLS[activeTab];
        // The cursor toggles every 530 ms. Showing a space in its place keeps the text the same
        // length, so nothing shifts.
        boolean cursorVisible = (now / 530) % 2 == 0;
        String displayUrl = url + (cursorVisible ? CURSOR : " ");
        gfx.m_280056_(f_96547_, displayUrl, urlX + 14, 5, 0xFF00FF55, false);

        // Close button area
        gfx.m_280056_(f_96547_, "✕", f_96543_ + ox - 12, 5, 0xFF444444, false);
    }

    private void renderTabs(GuiGraphics gfx, int ox, int mouseX, int mouseY) {
        int tabY  = 18;
        int tabH  = 14;
        // Integer division, so the tabs can fall short of the right edge; for example 322 / 4 = 80
        // leaves 2 units uncovered.
        int tabW  = f_96543_ / TAB_NAMES.length;

        for (int i = 0; i < TAB_NAMES.length; i++) {
            int tx = i * tabW + ox;
            boolean active  = (i == activeTab);
            // The hover test uses tx, which already includes the jitter offset, so the hover area
            // moves with the drawn tab.
            boolean hovered = mouseX >= tx && mouseX < tx + tabW && mouseY >= tabY && mouseY < tabY + tabH;

            int bgColor, borderColor;
            // Active takes precedence over hovered, so hovering the current tab does not change
            // its colours.
            if (active) {
                bgColor     = 0xFF002200;
                borderColor = 0xFF00CC44;
            } else if (hovered) {
                bgColor     = 0xFF001100;
                borderColor = 0xFF003300;
            } else {
                bgColor     = 0xFF000A00;
                borderColor = 0xFF003300;
            }
            gfx.m_280509_(tx, tabY, tx + tabW, tabY + tabH, bgColor);
            gfx.m_280509_(tx, tabY + tabH - 1, tx + tabW, tabY + tabH, borderColor);
            if (active) {
                // Active tab top highlight
                gfx.m_280509_(tx, tabY, tx + tabW, tabY + 1, 0xFF00FF55);
            }
            // Right border
            gfx.m_280509_(tx + tabW - 1, tabY, tx + tabW, tabY + tabH, 0xFF002200);

            int textColor = active ? 0xFF00FF55 : (hovered ? 0xFF00CC44 : 0xFF006622);
            gfx.m_280137_(f_96547_, TAB_NAMES[i], tx + tabW / 2, tabY + 3, textColor);
        }
    }

    private void renderContent(GuiGraphics gfx, int ox, int top, int mouseX, int mouseY, long now) {
        // Stops 16 above the bottom edge so the panel does not cover the 14-tall status bar.
        int bottom = f_96544_ - 16;
        // Content panel background
        gfx.m_280509_(ox, top, f_96543_ + ox, bottom, 0xEE000A00);
        gfx.m_280509_(ox, top, ox + 1, bottom, 0xFF003300);
        gfx.m_280509_(f_96543_ + ox - 1, top, f_96543_ + ox, bottom, 0xFF003300);

        // There is no default branch, so an activeTab outside 0 to 3 would draw only the empty
        // panel; clicks only store values within TAB_NAMES.
        switch (activeTab) {
            case 0 -> renderForum(gfx, ox, top, mouseX, mouseY, now);
            case 1 -> renderPharmacy(gfx, ox, top, mouseX, mouseY, now);
            case 2 -> renderServices(gfx, ox, top, mouseX, mouseY, now);
            case 3 -> renderNews(gfx, ox, top, mouseX, mouseY, now);
        }
    }

    private void renderForum(GuiGraphics gfx, int ox, int top, int mouseX, int mouseY, long now) {
        // Subtracting scrollOffset moves the header and rows up together, so scrolling pushes the
        // header off the top before the rows.
        int y = top + 6 - scrollOffset;

        // Header
        int lx = 10 + ox;
        gfx.m_280056_(f_96547_, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557", lx, y,     0xFF004400, false);
        y += 10;
        gfx.m_280056_(f_96547_, "║   ANONYMOUS FORUM v2.7.1    ║", lx, y,     0xFF00AA33, false);
        y += 10;
        gfx.m_280056_(f_96547_, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d", lx, y,     0xFF004400, false);
        y += 14;

        gfx.m_280056_(f_96547_, "Темы  |  Активных: 247  |  Онлайн: ???", lx, y, 0xFF006622, false);
        y += 4;
        gfx.m_280509_(lx, y, f_96543_ + ox - 10, y + 1, 0xFF003300);
        y += 6;

        // Stops adding rows once y passes 20 above the bottom edge, so rows that would not fit are
        // dropped rather than clipped.
        for (int i = 0; i < FORUM_POSTS.length && y <= f_96544_ - 20; i++) {
            String author = FORUM_POSTS[i][0];
            String title  = FORUM_POSTS[i][1];

            // Hover / alternating row highlight
            boolean hovered = mouseX >= lx && mouseX < f_96543_ - 10 + ox && mouseY >= y - 1 && mouseY < y + 11;
            // Hover wins over striping; even rows get a faint green fill and odd rows a fully
            // transparent one.
            int rowBg = hovered ? 0x22004400 : (i % 2 == 0 ? 0x11002200 : 0x00000000);
            gfx.m_280509_(lx, y - 1, f_96543_ + ox - 10, y + 11, rowBg);

            // Post number
            gfx.m_280056_(f_96547_, "#" + (i + 1), lx + 2, y, 0xFF003300, false);

            gfx.m_280056_(f_96547_, author, lx + 20, y, 0xFF00AA44, false);
            int titleColor = hovered ? 0xFFBB44FF : 0xFF8833DD;
            gfx.m_280056_(f_96547_, title, lx + 80, y, titleColor, false);

            // Timestamp
            gfx.m_280056_(f_96547_, "2" + (i % 3) + " мин назад", f_96543_ + ox - 90, y, 0xFF003300, false);

            // Rows are 13 apart: 12 units of highlight plus a 1-unit gap. The time label just
            // above builds its number from i % 3, cycling 20, 21, 22.
            y += 13;
        }

        // y is only past the limit if the loop stopped early, so the hint appears only when some
        // rows were dropped.
        if (y > f_96544_ - 20) {
            gfx.m_280056_(f_96547_, "▼ прокрутите вниз", f_96543_ / 2 + ox - 40, f_96544_ - 24, 0xFF004400, false);
        }
    }

    private void renderPharmacy(GuiGraphics gfx, int ox, int top, int mouseX, int mouseY, long now) {
        int y  = top + 6 - scrollOffset;
        int lx = 10 + ox;

        gfx.m_280056_(f_96547_, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557",  lx, y, 0xFF440066, false);
        y += 10;
        gfx.m_280056_(f_96547_, "║   DARK PHARMACY  💊          ║",  lx, y, 0xFFAA44CC, false);
        y += 10;
        gfx.m_280056_(f_96547_, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d",  lx, y, 0xFF440066, false);
        y += 14;

        gfx.m_280056_(f_96547_, "🔒 Доставка: анонимно  •  Оплата: крипта", lx, y, 0xFF660099, false);
        y += 4;
        gfx.m_280509_(lx, y, f_96543_ + ox - 10, y + 1, 0xFF440066);
        y += 8;

        for (int i = 0; i < PHARMACY_ITEMS.length && y <= f_96544_ - 20; i++) {
            String name  = PHARMACY_ITEMS[i][0];
            String price = PHARMACY_ITEMS[i][1];
            String desc  = PHARMACY_ITEMS[i][2];

            // A card's hover band runs from 2 above the name to 22 below it, covering both text
            // lines.
            boolean hovered = mouseX >= lx && mouseX < f_96543_ - 10 + ox && mouseY >= y - 2 && mouseY < y + 22;

            // Card background
            int cardBg = hovered ? 0x44220033 : 0x22110022;
            gfx.m_280509_(lx, y - 2, f_96543_ + ox - 10, y + 22, cardBg);
            gfx.m_280509_(lx, y - 2, lx + 1, y + 22, hovered ? 0xFFBB00FF : 0xFF660099);

            gfx.m_280056_(f_96547_, name,  lx + 6,  y,     0xFFCC55FF, false);
            gfx.m_280056_(f_96547_, price, lx + 6,  y + 10, 0xFF00FF88, false);
            gfx.m_280056_(f_96547_, desc,  lx + 50, y + 10, 0xFF886699, false);

            if (hovered) {
                gfx.m_280056_(f_96547_, "[КУПИТЬ]", f_96543_ + ox - 60, y + 5, 0xFF00FF55, false);
            }
            // Cards are 26 apart and 24 tall, leaving a 2-unit gap between them.
            y += 26;
        }

        // The footer is drawn after the loop without checking the bottom limit, so it follows the
        // last row drawn.
        y += 4;
        gfx.m_280056_(f_96547_, "* Все товары только для ознакомления. Нет никакой ответственности.", lx, y, 0xFF330044, false);
    }

    private void renderServices(GuiGraphics gfx, int ox, int top, int mouseX, int mouseY, long now) {
        int y  = top + 6 - scrollOffset;
        int lx = 10 + ox;

        gfx.m_280056_(f_96547_, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557", lx, y, 0xFF004444, false);
        y += 10;
        gfx.m_280056_(f_96547_, "║  DARKNET SERVICES DIRECTORY  ║", lx, y, 0xFF00CCCC, false);
        y += 10;
        gfx.m_280056_(f_96547_, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d", lx, y, 0xFF004444, false);
        y += 14;

        gfx.m_280056_(f_96547_, "VPN & Proxy  |  Tor-узлы  |  Анонимайзеры", lx, y, 0xFF005555, false);
        y += 4;
        gfx.m_280509_(lx, y, f_96543_ + ox - 10, y + 1, 0xFF004444);
        y += 8;

        for (int i = 0; i < SERVICES.length && y <= f_96544_ - 20; i++) {
            String name = SERVICES[i][0];
            String addr = SERVICES[i][1];
            String info = SERVICES[i][2];

            // Service cards are 26 tall, covering three text lines at 0, 10 and 18.
            boolean hovered = mouseX >= lx && mouseX < f_96543_ - 10 + ox && mouseY >= y - 2 && mouseY < y + 24;

            int cardBg = hovered ? 0x33001A1A : 0x1A000D0D;
            gfx.m_280509_(lx, y - 2, f_96543_ + ox - 10, y + 24, cardBg);
            gfx.m_280509_(lx, y - 2, lx + 1, y + 24, hovered ? 0xFF00FFFF : 0xFF007777);

            gfx.m_280056_(f_96547_, name, lx + 6, y,      0xFF00FFEE, false);
            gfx.m_280056_(f_96547_, addr, lx + 6, y + 10, 0xFF007755, false);
            gfx.m_280056_(f_96547_, info, lx + 6, y + 18, 0xFF005544, false);
            if (hovered) {
                gfx.m_280056_(f_96547_, "→ подключиться", f_96543_ + ox - 90, y + 5, 0xFF00CC88, false);
            }
            // A stride of 28 leaves a 2-unit gap below each 26-tall card.
            y += 28;
        }
    }

    private void renderNews(GuiGraphics gfx, int ox, int top, int mouseX, int mouseY, long now) {
        int y  = top + 6 - scrollOffset;
        int lx = 10 + ox;

        gfx.m_280056_(f_96547_, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557", lx, y, 0xFF441100, false);
        y += 10;
        gfx.m_280056_(f_96547_, "║  UNDERGROUND NEWS FEED       ║", lx, y, 0xFFFF3300, false);
        y += 10;
        gfx.m_280056_(f_96547_, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d", lx, y, 0xFF441100, false);
        y += 14;

        // Scrolling ticker
        long ms = System.currentTimeMillis();
        // Unary minus applies before %, so the remainder lies between -(f_96543_ + 199) and 0.
        // Adding f_96543_ moves the text from the right edge to 199 past the left, one unit per 30
        // ms. With 320, a full pass takes 520 steps, or about 15.6 s.
        int tickerX = (int)(-(ms / 30) % (f_96543_ + 200)) + f_96543_;
        gfx.m_280509_(0 + ox, y, f_96543_ + ox, y + 12, 0xFF1A0500);
        gfx.m_280056_(f_96547_,
            "⚡ СРОЧНО ⚡ РКН НАСТУПАЕТ ⚡ ОСТАВАЙТЕСЬ АНОНИМНЫМИ ⚡",
            tickerX + ox, y + 2, 0xFFFF2200, false);
        y += 16;

        gfx.m_280509_(lx, y, f_96543_ + ox - 10, y + 1, 0xFF441100);
        y += 6;

        for (int i = 0; i < NEWS.length && y <= f_96544_ - 20; i++) {
            String tag  = NEWS[i][0];
            String body = NEWS[i][1];

            boolean hovered = mouseX >= lx && mouseX < f_96543_ - 10 + ox && mouseY >= y - 1 && mouseY < y + 12;
            int rowBg = hovered ? 0x33330000 : (i % 2 == 0 ? 0x11220000 : 0x00000000);
            gfx.m_280509_(lx, y - 1, f_96543_ + ox - 10, y + 12, rowBg);

            // Tag color based on type
            int tagColor = tag.contains("СРОЧНО") ? 0xFFFF2200 : 0xFFBB2200;

            // Tags are drawn at 2 and bodies at 80, so a tag wider than about 78 would run into
            // its body.
            gfx.m_280056_(f_96547_, tag, lx + 2,  y, tagColor,     false);
            gfx.m_280056_(f_96547_, body, lx + 80, y, hovered ? 0xFFFFAA88 : 0xFFCC4422, false);
            y += 14;
        }

        y += 4;
        // Like the pharmacy footer, this is drawn after the loop regardless of remaining room.
        gfx.m_280056_(f_96547_, "── Загружено 5 из 2,847 материалов ──", lx + 20, y, 0xFF330000, false);
    }

    private void renderLoadingBar(GuiGraphics gfx, long now) {
        // Only a tab click sets loadingStart, so no strip appears on first open.
        if (loadingStart <= 0) return;
        // For example, 300 ms after a click with f_96543_ = 320, progress is 0.5 and filled is
        // 160. At or after 600 ms the field is cleared and nothing is drawn.
        float progress = (float) (now - loadingStart) / LOADING_DURATION;
        if (progress >= 1.0f) {
            loadingStart = 0;
            return;
        }
        int barY   = 31;
        int filled = (int) (progress * f_96543_);
        // The sine keeps alpha between 120 and 240; masking with 0xFF keeps it within one byte.
        int alpha  = 180 + (int)(60 * Math.sin(now * 0.02));
        gfx.m_280509_(0, barY, filled, barY + 2, argb(alpha & 0xFF, 0, 255, 80));
        // Glow at leading edge
        if (filled > 4) {
            // A 4-unit bright tip is added only when the filled part is wider than the tip.
            gfx.m_280509_(filled - 4, barY, filled, barY + 2, 0xFFAAFFBB);
        }
    }

    private void renderStatusBar(GuiGraphics gfx, int ox, long now) {
        // The bar is 14 tall at the bottom, matching the space renderContent leaves.
        int sy = f_96544_ - 14;
        gfx.m_280509_(ox, sy, f_96543_ + ox, f_96544_, 0xFF000A00);
        gfx.m_280509_(ox, sy, f_96543_ + ox, sy + 1, 0xFF003300);

        // Pulse indicator
        boolean blink = (now / 800) % 2 == 0;
        // The dot switches colour every 800 ms.
        int dotColor  = blink ? 0xFF00FF55 : 0xFF004411;
        gfx.m_280509_(8 + ox, sy + 4, 14 + ox, sy + 10, dotColor);

        gfx.m_280056_(f_96547_, "Соединение защищено... или нет?", 20 + ox, sy + 3, 0xFF00AA33, false);

        // Right side stats
        String stats = "Tor: 3 узла  •  Ping: " + (42 + (int)(now / 1000 % 20)) + "ms";
        // The ping cycles 42 to 61, changing once per second. The text is placed by subtracting
        // the m_92895_ result for stats from the right end, less 8, so it ends at a fixed margin.
        gfx.m_280056_(f_96547_, stats, f_96543_ + ox - f_96547_.m_92895_(stats) - 8, sy + 3, 0xFF004422, false);
    }

    private void renderRknWarning(GuiGraphics gfx, int cx, long now) {
        // Draws nothing before the first scheduling, before the scheduled time, or more than
        // WARNING_DURATION after it.
        if (warningShowTime < 0 || now < warningShowTime) return;
        long elapsed = now - warningShowTime;
        if (elapsed > WARNING_DURATION) return;

        // The popup fades in over 200 ms and out over the last 400 ms. At 100 ms alpha01 is 0.5,
        // and at 2000 ms it is (2200 - 2000) / 400 = 0.5; either gives a = 115.
        float alpha01 = elapsed < 200 ? elapsed / 200f
                      : elapsed > WARNING_DURATION - 400 ? (WARNING_DURATION - elapsed) / 400f
                      : 1f;
        int a = (int)(alpha01 * 230);

        int popW = 200, popH = 36;
        int px   = cx - popW / 2;
        int py   = f_96544_ / 2 - popH / 2;

        // Background with red border (flash effect)
        boolean flicker = (now / 120) % 3 != 0;
        // In every three 120-ms slots, the one with a remainder of 0 draws the background at 70
        // percent alpha, giving a periodic flicker.
        int bgA   = flicker ? a : (int)(a * 0.7f);
        gfx.m_280509_(px - 2, py - 2, px + popW + 2, py + popH + 2, argb(bgA, 60, 0, 0));
        gfx.m_280509_(px, py, px + popW, py + popH, argb(bgA, 20, 0, 0));

        // Red border
        gfx.m_280509_(px,          py,          px + popW,     py + 1,     argb(a, 200, 0, 0));
        gfx.m_280509_(px,          py + popH-1, px + popW,     py + popH,  argb(a, 200, 0, 0));
        gfx.m_280509_(px,          py,          px + 1,        py + popH,  argb(a, 200, 0, 0));
        gfx.m_280509_(px + popW-1, py,          px + popW,     py + popH,  argb(a, 200, 0, 0));

        // The frame is still drawn at very low alpha, but text below alpha 4 is skipped.
        if (a < 4) return;
        gfx.m_280137_(f_96547_, "⚠ ОБНАРУЖЕНА АКТИВНОСТЬ РКН", cx, py + 6,  argb(a, 255, 30, 30));
        gfx.m_280137_(f_96547_, "Прервать соединение?",          cx, py + 20, argb(a, 180, 0, 0));
    }

    // -------------------------------------------------------------------------

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The tab band constants here must match renderTabs, or clicks and drawn tabs would
        // disagree.
        int tabY = 18;
        int tabH = 14;
        int tabW = f_96543_ / TAB_NAMES.length;
        if (mouseY >= tabY && mouseY < tabY + tabH) {
            // The column index comes from dividing by tabW; for example, with tabW = 80, mouseX
            // 170 gives tab 2. A click on the already active tab falls through to the superclass.
            int clicked = (int)(mouseX / tabW);
            if (clicked >= 0 && clicked < TAB_NAMES.length && clicked != activeTab) {
                activeTab    = clicked;
                scrollOffset = 0;
                loadingStart = System.currentTimeMillis();
                // The packet carries the new index as text, for example darknet_tab_2, sent after
                // local state is updated.
                NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket("darknet_tab_" + clicked));
                return true;
            }
        }
        // Clicks outside the tab band, or on the current tab, go to the superclass.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each unit of delta moves 10, positive delta moves content back down, and the result is
        // clamped at 0; for example offset 5 with delta 1 gives 0. It always returns true.
        scrollOffset = Math.max(0, scrollOffset - (int)(delta * 10));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { // ESC
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Masks each channel to 8 bits before shifting, so out-of-range input wraps rather than
     * spilling into other channels; for example, an alpha of 300 becomes 44.
     */
    private static int argb(int a, int r, int g, int b) {
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }
}
