/*
 * Renders a "black market" screen: a hooded dealer with a typewriter speech bubble, a clickable
 * list of six goods, drifting smoke and a warning percentage that rises the longer the screen
 * stays open. The tick method advances all animated state (shake offset, typed characters,
 * dialogue line, smoke particles, the percentage), and the render method only reads that state and
 * stacks the layers from background to flash. A left click on a row sends a purchase packet tagged
 * with the row index, starts the green flash and moves the dealer to his next line. The click hit
 * test repeats the row layout used for drawing, so both must change together.
 */
package com.jalrinor.client;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PhoneActionPacket;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Экран «Чёрного рынка»: торговец, список товаров и растущий шанс инспектора.
 */
public class BlackMarketScreen extends Screen {

    // ── Data ──────────────────────────────────────────────────────────────────
    private static final String[][] BM_ITEMS = {
        { "Фальшивый паспорт",  "💳", "150₽",  "Не спрашивай откуда"         },
        { "Глушилка",           "📡", "200₽",  "Отключает трекинг на 3 мин"  },
        { "Крашеный VPN",       "🔑", "100₽",  "Работает... иногда"           },
        { "Компромат",          "📁", "300₽",  "На случай проверки"           },
        { "Левый ГОСТ",         "📄", "75₽",   "Почти настоящий"              },
        { "Заряд бодрости",     "⚡", "50₽",   "Скорость +2 на 1 мин"          },
    };

    /**
     * The dealer's lines, shown in order; dialogueIndex wraps back to the first after the last.
     */
    private static final String[] DEALER_LINES = {
        "Чё надо? Выбирай быстрее...",
        "Долго стоишь — плохо кончишь.",
        "Наличные вперёд. Без сдачи.",
        "Инспектора видел недавно...",
        "Берёшь или нет? Не задерживай.",
    };

    /**
     * Index into DEALER_LINES of the line being shown.
     */
    private int dialogueIndex = 0;
    /**
     * Number of characters of the current line shown so far; 0 restarts the typewriter.
     */
    private int typewriterPos = 0;
    private long lastTypeTime = 0L;
    private static final long TYPE_DELAY = 45L; // ms per char

    /**
     * Whole-screen tremor offset in pixels, recomputed each tick and truncated to int when
     * drawing.
     */
    private float shakeX = 0f, shakeY = 0f;
    private final Random rng = new Random();

    // purchase flash
    private long flashTime = -1L;
    /**
     * Length of the purchase flash; flashTime is -1 when no flash is playing.
     */
    private static final long FLASH_DURATION = 350L;

    // smoke particles
    private static final int SMOKE_COUNT = 14;
    /**
     * Smoke particles kept as parallel arrays indexed by particle, with Y measured upward from the
     * smoke base line.
     */
    private final float[] smokeX    = new float[SMOKE_COUNT];
    private final float[] smokeY    = new float[SMOKE_COUNT];
    private final float[] smokeA    = new float[SMOKE_COUNT];
    private final float[] smokeSize = new float[SMOKE_COUNT];
    private final float[] smokeDX   = new float[SMOKE_COUNT];

    /**
     * Counts tick calls and sets the pace for dialogue changes and the inspector percentage.
     */
    private int tickCount = 0;
    private int inspectorChance = 0; // grows while the screen stays open

    public BlackMarketScreen() {
        super(Component.m_237113_("Чёрный рынок"));
        // Random Y on the first seeding spreads the particles over heights 0..60 instead of all
        // starting on the base line.
        for (int i = 0; i < SMOKE_COUNT; i++) resetSmoke(i, true);
    }

    /**
     * Respawns one particle: X in 0..400, alpha 0.05..0.25, size 8..28 px, sideways drift
     * -0.2..0.2 per tick, and Y either 0 or random in 0..60.
     */
    private void resetSmoke(int i, boolean randomY) {
        smokeX[i]    = rng.nextFloat() * 400f;
        smokeY[i]    = randomY ? rng.nextFloat() * 60f : 0f;
        smokeA[i]    = 0.05f + rng.nextFloat() * 0.20f;
        smokeSize[i] = 8f + rng.nextFloat() * 20f;
        smokeDX[i]   = (rng.nextFloat() - 0.5f) * 0.4f;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The one button, 100x18 and centred 26 px above the bottom edge; its action calls
        // m_7379_.
        m_142416_(
            Button.m_253074_(Component.m_237113_("§c⬅ Свалить"), btn -> m_7379_())
                .m_252987_(f_96543_ / 2 - 50, f_96544_ - 26, 100, 18)
                .m_253136_()
        );
    }

    @Override
    public void m_86600_() {
        tickCount++;
        // shake — subtle nervous tremor
        double t = System.currentTimeMillis() * 0.002;
        // Two sine waves at different rates make an irregular wobble within about ±1.7 px
        // horizontally and ±1.1 px vertically, which truncates to -1..1 px.
        shakeX = (float)(Math.sin(t * 1.3) * 1.2 + Math.sin(t * 2.9) * 0.5);
        shakeY = (float)(Math.cos(t * 1.7) * 0.8 + Math.cos(t * 3.1) * 0.3);

        // typewriter
        long now = System.currentTimeMillis();
        String line = DEALER_LINES[dialogueIndex];
        // At most one character is revealed per call, and only once more than 45 ms have passed
        // since the last one.
        if (typewriterPos < line.length() && now - lastTypeTime > TYPE_DELAY) {
            typewriterPos++;
            lastTypeTime = now;
        }
        // advance dialogue every ~6 s automatically when fully typed
        if (typewriterPos >= line.length() && tickCount % 120 == 0) {
            dialogueIndex  = (dialogueIndex + 1) % DEALER_LINES.length;
            typewriterPos  = 0;
        }

        // smoke drift
        for (int i = 0; i < SMOKE_COUNT; i++) {
            // Smoke rises 0.25 per tick and fades by 0.0008, so a particle is respawned at the
            // base line after at most 200 ticks, or sooner once its alpha runs out.
            smokeY[i] += 0.25f;
            smokeX[i] += smokeDX[i];
            smokeA[i] -= 0.0008f;
            // A particle seeded above 50 is respawned on the first tick.
            if (smokeA[i] <= 0f || smokeY[i] > 50f) resetSmoke(i, false);
        }

        // inspector chance
        if (tickCount % 40 == 0) inspectorChance = Math.min(95, inspectorChance + 2);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        // Every layer takes the same truncated shake offset, so the scene moves as one piece.
        int ox = (int) shakeX;
        int oy = (int) shakeY;

        // Draw order matters: each fill covers what came before, so the flash comes last and the
        // button drawn by super stays on top.
        renderBackground(gfx, ox, oy, now);
        renderRedEdges(gfx, now);
        drawScanlines(gfx);
        renderTitle(gfx, ox, oy, now);
        renderDealer(gfx, ox, oy);
        renderDialogue(gfx, ox, oy, now);
        renderItems(gfx, ox, oy, mouseX, mouseY, now);
        renderInspectorWarning(gfx, ox, oy);
        renderSmoke(gfx, ox);
        renderFlash(gfx, now);

        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    // ── Layers ────────────────────────────────────────────────────────────────

    private void renderBackground(GuiGraphics gfx, int ox, int oy, long now) {
        // Very dark red-brown
        float flicker = 0.92f + 0.08f * (float) Math.sin(now * 0.003);
        // flicker runs from 0.84 to 1.0, so the background alpha moves between 214 and 255.
        int baseA = (int)(flicker * 255);
        fillGradientV(gfx, ox, oy, f_96543_ + ox, f_96544_ + oy, argb(baseA, 8, 5, 3), argb(baseA, 3, 2, 2));
        // Faint horizontal stripes
        for (int row = 0; row < f_96544_; row += 22) {
            // One dim line every 22 px, with alpha 10..12 following the same flicker.
            int stainA = (int)(flicker * 12);
            gfx.m_280509_(ox, row + oy, f_96543_ + ox, row + 1 + oy, argb(stainA, 20, 10, 5));
        }
    }

    /**
     * Draws a vertical gradient as one fill per pixel row, interpolating each channel separately.
     */
    private void fillGradientV(GuiGraphics gfx, int x0, int y0, int x1, int y1, int topColor, int bottomColor) {
        // Manual vertical gradient, one fill per pixel row
        int steps = Math.max(1, y1 - y0);
        // Math.max keeps steps at 1 when the height is zero or negative, so at least one row is
        // drawn with the top colour.
        for (int i = 0; i < steps; i++) {
            float t = (float) i / steps;
            int r = lerp((topColor >> 16) & 0xFF, (bottomColor >> 16) & 0xFF, t);
            int g = lerp((topColor >> 8)  & 0xFF, (bottomColor >> 8)  & 0xFF, t);
            int b = lerp(topColor & 0xFF, bottomColor & 0xFF, t);
            int a = lerp((topColor >> 24) & 0xFF, (bottomColor >> 24) & 0xFF, t);
            gfx.m_280509_(x0, y0 + i, x1, y0 + i + 1, argb(a, r, g, b));
        }
    }

    /**
     * Truncates toward zero; lerp(8, 3, 0.5) gives 5.
     */
    private static int lerp(int a, int b, float t) { return (int)(a + (b - a) * t); }

    private void renderRedEdges(GuiGraphics gfx, long now) {
        // pulse runs from 0.4 to 1.0, so edgeA moves between 32 and 80.
        float pulse = 0.4f + 0.6f * (float)(0.5 + 0.5 * Math.sin(now * 0.0025));
        int edgeA = (int)(pulse * 80);
        // Left
        for (int i = 0; i < 6; i++) {
            // Each inner column is 12 alpha weaker; at edgeA 32 only columns 0..2 (32, 20, 8) are
            // drawn, and the a > 0 check skips the rest.
            int a = edgeA - i * 12;
            if (a > 0) gfx.m_280509_(i, 0, i + 1, f_96544_, argb(a, 180, 0, 0));
        }
        // Right
        for (int i = 0; i < 6; i++) {
            int a = edgeA - i * 12;
            if (a > 0) gfx.m_280509_(f_96543_ - 1 - i, 0, f_96543_ - i, f_96544_, argb(a, 180, 0, 0));
        }
        // Top
        for (int i = 0; i < 4; i++) {
            // Top and bottom fall off by 15 per row, so at edgeA 32 the rows are 32, 17 and 2.
            int a = edgeA - i * 15;
            if (a > 0) gfx.m_280509_(0, i, f_96543_, i + 1, argb(a, 120, 0, 0));
        }
        // Bottom
        for (int i = 0; i < 4; i++) {
            int a = edgeA - i * 15;
            if (a > 0) gfx.m_280509_(0, f_96544_ - 1 - i, f_96543_, f_96544_ - i, argb(a, 120, 0, 0));
        }
    }

    private void drawScanlines(GuiGraphics gfx) {
        // Dark line on every fourth row; it ignores the shake offset and stays fixed while the
        // scene trembles.
        for (int y = 0; y < f_96544_; y += 4)
            gfx.m_280509_(0, y, f_96543_, y + 1, 0x14000000);
    }

    private void renderTitle(GuiGraphics gfx, int ox, int oy, long now) {
        int cx = f_96543_ / 2 + ox;
        // Title with subtle jitter
        int tx = ox + (int)(Math.sin(now * 0.007) * 1.5); // brief flicker
        // Double-line border box
        gfx.m_280509_(ox + 20, oy + 6, f_96543_ + ox - 20, oy + 22, 0xAA110000);
        // Thin border lines along the top and bottom of the title box.
        gfx.m_280509_(ox + 20, oy + 6, f_96543_ + ox - 20, oy + 7,  0xFF440000);
        gfx.m_280509_(ox + 20, oy + 22, f_96543_ + ox - 20, oy + 23, 0xFF440000);

        float pulse = 0.7f + 0.3f * (float)Math.sin(now * 0.003);
        // titleR runs from 72 to 180 and the main text adds 30, giving at most 210, which fits in
        // one byte.
        int titleR = (int)(180 * pulse);
        int titleA = 255;
        // Two half-transparent copies shifted one pixel left and right, drawn under the main text,
        // give it a red glow.
        gfx.m_280137_(f_96547_, "👤 ЧЁРНЫЙ РЫНОК", cx + 1, oy + 10, argb(80, titleR, 0, 0));
        gfx.m_280137_(f_96547_, "👤 ЧЁРНЫЙ РЫНОК", cx - 1, oy + 10, argb(80, titleR, 0, 0));
        gfx.m_280137_(f_96547_, "👤 ЧЁРНЫЙ РЫНОК", cx,     oy + 9,  argb(titleA, titleR + 30, 0, 0));
    }

    private void renderDealer(GuiGraphics gfx, int ox, int oy) {
        // Hooded figure — pixelated silhouette drawn with fills
        int px = ox + 18;
        // The figure fills about 30x52 px, starting 18 px from the left and 26 px from the top.
        int py = oy + 26;

        // Shadow
        gfx.m_280509_(px + 2, py + 2, px + 32, py + 52, 0x33000000);
        // Robe body
        gfx.m_280509_(px + 4, py + 18, px + 28, py + 50, 0xFF0D0A08);
        // Shoulders
        gfx.m_280509_(px + 2, py + 6, px + 30, py + 22, 0xFF0D0A08);
        // Hood
        gfx.m_280509_(px + 5, py + 2, px + 27, py + 10, 0xFF100C0A);
        // Hood top
        gfx.m_280509_(px + 8, py, px + 24, py + 5, 0xFF100C0A);
        // Face void (deep shadow — eyes just hinted)
        gfx.m_280509_(px + 9, py + 9, px + 23, py + 20, 0xFF040302);
        // Eyes — faint red glow
        gfx.m_280509_(px + 11, py + 12, px + 14, py + 14, 0xAA330000);
        // Eyes are two 3x2 dark red blocks inside the face rectangle.
        gfx.m_280509_(px + 18, py + 12, px + 21, py + 14, 0xAA330000);
        // Shading on both sides of the shoulders
        gfx.m_280509_(px + 2, py + 6, px + 9, py + 22, 0x44000000);
        // The darker shoulder edges are drawn after the shoulders so they sit on top of them.
        gfx.m_280509_(px + 23, py + 6, px + 30, py + 22, 0x44000000);
        // Robe folds
        for (int fold = 0; fold < 4; fold++) {
            gfx.m_280509_(px + 4, py + 28 + fold * 6, px + 28, py + 29 + fold * 6, 0x22FFFFFF);
        }
    }

    private void renderDialogue(GuiGraphics gfx, int ox, int oy, long now) {
        // The bubble starts right of the dealer figure and stops 16 px short of the right edge.
        int dx = ox + 54;
        int dy = oy + 28;
        int bubW = f_96543_ - 70;

        // Speech bubble background
        gfx.m_280509_(dx - 2, dy - 2, dx + bubW, dy + 14, 0xBB100A07);
        gfx.m_280509_(dx - 2, dy - 2, dx + bubW, dy - 1, 0xFF2A1500);   // top border
        gfx.m_280509_(dx - 2, dy + 13, dx + bubW, dy + 14, 0xFF2A1500); // bottom border
        gfx.m_280509_(dx - 2, dy - 2, dx - 1, dy + 14, 0xFF2A1500);    // left border
        gfx.m_280509_(dx + bubW - 1, dy - 2, dx + bubW, dy + 14, 0xFF2A1500); // right

        // Tail pointing left toward figure
        gfx.m_280509_(dx - 6, dy + 3, dx - 2, dy + 7, 0xFF100A07);

        // Text (typewriter)
        String line = DEALER_LINES[dialogueIndex];
        // Math.min keeps substring in range even if typewriterPos ever passes the line length.
        String display = line.substring(0, Math.min(typewriterPos, line.length()));
        // Blinking cursor when typing
        boolean cursor = typewriterPos < line.length() || (now / 400) % 2 == 0;
        gfx.m_280056_(f_96547_, display + (cursor ? "▌" : ""), dx + 2, dy + 2, 0xFFAA8844, false);
    }

    private void renderItems(GuiGraphics gfx, int ox, int oy, int mouseX, int mouseY, long now) {
        int listTop = oy + 50;
        int lx = ox + 10;
        // Each row is 22 px high, but only 20 px are drawn and hit-tested, which leaves a 2 px
        // gap; row 2, for example, covers oy+94 to oy+114.
        int itemH = 22;

        for (int i = 0; i < BM_ITEMS.length; i++) {
            String name  = BM_ITEMS[i][0];
            String icon  = BM_ITEMS[i][1];
            String price = BM_ITEMS[i][2];
            String desc  = BM_ITEMS[i][3];

            int iy = listTop + i * itemH;
            int ix = lx;
            int iw = f_96543_ - 20;

            // Hover check (same area as the click check)
            boolean hovered = mouseX >= ix && mouseX < ix + iw
                           && mouseY >= iy && mouseY < iy + itemH - 2;

            // Row background alternates
            int rowBg = (i % 2 == 0) ? 0xBB0D0905 : 0xBB0A0703;
            // Rows alternate between two dark shades by index parity.
            gfx.m_280509_(ix, iy, ix + iw, iy + itemH - 2, rowBg);

            if (hovered) {
                // Amber glow border
                float glow = 0.3f + 0.7f * (float)(0.5 + 0.5 * Math.sin(now * 0.006));
                // glowA runs from 18 to 60; the border adds 40, giving alpha 58..100.
                int glowA = (int)(glow * 60);
                gfx.m_280509_(ix, iy, ix + iw, iy + 1, argb(glowA + 40, 180, 80, 0));
                gfx.m_280509_(ix, iy + itemH - 3, ix + iw, iy + itemH - 2, argb(glowA + 40, 180, 80, 0));
                gfx.m_280509_(ix, iy, ix + 1, iy + itemH - 2, argb(glowA + 40, 180, 80, 0));
                gfx.m_280509_(ix + iw - 1, iy, ix + iw, iy + itemH - 2, argb(glowA + 40, 180, 80, 0));
                // Inner fill
                gfx.m_280509_(ix, iy, ix + iw, iy + itemH - 2, argb(glowA, 60, 30, 0));
            }

            // Left accent bar
            int barColor = hovered ? 0xFFCC6600 : 0xFF442200;
            gfx.m_280509_(ix, iy, ix + 2, iy + itemH - 2, barColor);

            // Icon
            gfx.m_280056_(f_96547_, icon, ix + 4, iy + 6, 0xFFCCCCCC, false);

            // Name
            int nameColor = hovered ? 0xFFFFBB55 : 0xFFAA7733;
            gfx.m_280056_(f_96547_, name, ix + 16, iy + 3, nameColor, false);

            // Description
            gfx.m_280056_(f_96547_, desc, ix + 16, iy + 12, 0xFF553322, false);

            // Price — right side
            int priceColor = hovered ? 0xFF88FF44 : 0xFF446622;
            // Right-aligned: the text's measured width is subtracted from the row's right edge,
            // less 6 px.
            gfx.m_280056_(f_96547_, price, ix + iw - f_96547_.m_92895_(price) - 6, iy + 6, priceColor, false);

            // [Buy] label if hovered
            if (hovered) {
                // Hint shown near the top right of the hovered row, above the price.
                gfx.m_280056_(f_96547_, "[ЛКМ — купить]", ix + iw - f_96547_.m_92895_("[ЛКМ — купить]") - 6,
                    iy + 1, 0xFF664400, false);
            }
        }
    }

    private void renderInspectorWarning(GuiGraphics gfx, int ox, int oy) {
        // The warning bar sits 38 px above the bottom, above the exit button.
        int wy = f_96544_ - 38;
        // Dark bar
        gfx.m_280509_(ox + 10, wy, f_96543_ + ox - 10, wy + 11, 0xBB0A0000);
        String warn = "⚠ Чем дольше стоишь — тем больше шанс на инспектора  [" + inspectorChance + "%]";
        // Above 60% the text switches to a brighter red.
        int warnColor = inspectorChance > 60 ? 0xFFCC2200 : 0xFF662200;
        gfx.m_280056_(f_96547_, warn, ox + 14, wy + 2, warnColor, false);
    }

    private void renderSmoke(GuiGraphics gfx, int ox) {
        int smokeBase = f_96544_ - 30;
        for (int i = 0; i < SMOKE_COUNT; i++) {
            // X is taken modulo width+1, so particles that drift past the right edge come back on
            // the left.
            int sx = ox + (int)(smokeX[i] % (f_96543_ + 1));
            // smokeBase is the smoke's base line; larger smokeY draws the puff higher.
            int sy = smokeBase - (int)smokeY[i];
            int sw = (int)smokeSize[i];
            int sh = (int)(smokeSize[i] * 0.6f);
            // Alpha 0.05..0.25 becomes 12..63 out of 255.
            int sa = (int)(smokeA[i] * 255);
            if (sa > 0) {
                gfx.m_280509_(sx, sy, sx + sw, sy + sh, argb(sa, 30, 25, 20));
            }
        }
    }

    private void renderFlash(GuiGraphics gfx, long now) {
        if (flashTime < 0) return;
        long elapsed = now - flashTime;
        // Once the duration has passed the flash turns itself off, so later frames skip this
        // method at the first check.
        if (elapsed > FLASH_DURATION) { flashTime = -1L; return; }
        float t = (float) elapsed / FLASH_DURATION;
        // peak at 0.2, then fade
        float alpha01 = t < 0.2f ? (t / 0.2f) : 1f - ((t - 0.2f) / 0.8f);
        int a = (int)(alpha01 * 160);
        gfx.m_280509_(0, 0, f_96543_, f_96544_, argb(a, 0, 200, 50));
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Uses the current shake, the same value render truncates, so the hit areas line up
            // with the drawn rows apart from any tick that falls between the frame and the click.
            int ox = (int)shakeX; // approximate — render offset
            int oy = (int)shakeY;
            int listTop = oy + 50;
            int itemH = 22;
            int lx = ox + 10;
            int iw = f_96543_ - 20;

            for (int i = 0; i < BM_ITEMS.length; i++) {
                int iy = listTop + i * itemH;
                // Same 20 px rectangle as the hover test in renderItems.
                if (mouseX >= lx && mouseX < lx + iw
                    && mouseY >= iy && mouseY < iy + itemH - 2) {
                    flashTime = System.currentTimeMillis();
                    // The row index is sent as the item id, so reordering BM_ITEMS changes which
                    // purchase the server receives.
                    NetworkHandler.CHANNEL.sendToServer(
                        new PhoneActionPacket("blackmarket_buy_" + i));
                    // advance dialogue line
                    dialogueIndex = (dialogueIndex + 1) % DEALER_LINES.length;
                    typewriterPos  = 0;
                    // Returning here consumes the click; clicks outside the rows go to super,
                    // which handles the exit button.
                    return true;
                }
            }
        }
        // Non-left buttons and misses fall through to the default handling.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() { return false; }

    // ── Util ──────────────────────────────────────────────────────────────────

    private static int argb(int a, int r, int g, int b) {
        // Each channel is masked to 8 bits, so a value outside 0..255 wraps instead of spilling
        // into the next channel.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }
}
