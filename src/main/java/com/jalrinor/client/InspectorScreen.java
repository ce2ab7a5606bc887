/*
 * Shows a timed three-choice encounter: an animated red backdrop, a drawn figure, the given name
 * and dialogue typed out one character at a time, and, after one second, three buttons with a
 * 30-second countdown bar. All animation is driven by wall-clock time read on each draw call and
 * measured from openTime, which is set on the first m_7856_ call. A left click on a button, or the
 * countdown running out, sends a PhoneActionPacket with an inspector_* action string through
 * NetworkHandler.CHANNEL and then calls m_7379_. The drawing code and m_6375_ each compute the
 * same button rectangles, so their layout constants must change together.
 */
package com.jalrinor.client;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PhoneActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class InspectorScreen extends Screen {

    private final String inspectorName;
    private final String dialogue;
    /**
     * Zero until the first m_7856_ call; every elapsed-time value below is measured from it.
     */
    private long openTime;
    /**
     * Count of dialogue characters shown; it grows by at most one per drawn frame.
     */
    private int typewriterIndex = 0;
    private long lastCharTime;
    /**
     * Latches once the timeout packet is sent, so later frames do not send it again.
     */
    private boolean autoCloseSent = false;

    public InspectorScreen(String inspectorName, String dialogue) {
        super(Component.m_237113_("Инспектор"));
        this.inspectorName = inspectorName;
        this.dialogue = dialogue;
    }

    @Override
    protected void m_7856_() {
        // The typewriter, the fades and the 30 s response timer all count from the first init;
        // later inits (on resize) keep it. lastCharTime starts equal, so the first character waits 30 ms.
        if (openTime == 0L) {
            openTime = System.currentTimeMillis();
            lastCharTime = openTime;
        }
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        long elapsed = now - openTime;
        int w = this.f_96543_, h = this.f_96544_;

        // Dark background with red tint gradient
        for (int y = 0; y < h; y++) {
            // The red channel climbs from 10 at the top to just under 30 at the bottom over a
            // near-opaque black; e.g. h=240, y=120 gives frac 0.5, r 20 and colour 0xEE140000.
            float frac = (float) y / h;
            int r = (int)(10 + frac * 20);
            int g = 0, b = 0;
            gfx.m_280509_(0, y, w, y + 1, 0xEE000000 | (r << 16) | (g << 8) | b);
        }

        // Pulsing red vignette at edges
        double pulse = 0.5 + 0.5 * Math.sin(now / 300.0);
        // pulse swings between 0 and 1 with a period of about 1.9 s (2π × 300 ms), so the vignette
        // strength runs from 30 to 70.
        int vigAlpha = (int)(30 + pulse * 40);
        int vigSize = h / 3;
        for (int i = 0; i < vigSize; i++) {
            // frac is 1 at the edge and falls toward 0 inward, and it is squared, so alpha fades
            // quadratically; the top and bottom rows share each colour.
            float frac = 1f - (float) i / vigSize;
            int a = (int)(frac * frac * vigAlpha);
            int col = (a << 24) | 0xAA0000;
            gfx.m_280509_(0, i, w, i + 1, col);
            gfx.m_280509_(0, h - 1 - i, w, h - i, col);
            // Side bands run only inside this loop, so their depth is the smaller of h/3 and w/4;
            // when w is under 4, w/4 is 0 and i < 0 never holds, so the division below is never
            // reached.
            if (i < w / 4) {
                int a2 = (int)((1f - (float)i / (w/4)) * (1f - (float)i / (w/4)) * vigAlpha * 0.7f);
                int col2 = (a2 << 24) | 0xAA0000;
                gfx.m_280509_(i, 0, i + 1, h, col2);
                gfx.m_280509_(w - 1 - i, 0, w - i, h, col2);
            }
        }

        // Animated striped borders at top and bottom
        int stripeH = 6;
        // Each stripe is six one-pixel rows, each shifted one pixel right, giving a slanted band;
        // bands repeat every 12 px and the pattern slides 1 px every 50 ms, wrapping after 12
        // steps.
        for (int sx = -stripeH; sx < w + stripeH; sx += stripeH * 2) {
            int offset = (int)((now / 50) % (stripeH * 2));
            int x1 = sx + offset;
            for (int dy = 0; dy < stripeH; dy++) {
                int lx = x1 + dy;
                // A row segment that would cross either screen edge is skipped whole rather than
                // clipped.
                if (lx >= 0 && lx + stripeH <= w)
                    gfx.m_280509_(lx, dy, lx + stripeH, dy + 1, 0xCCFF0000);
            }
        }
        // Same sliding pattern on the bottom six rows.
        for (int sx = -stripeH; sx < w + stripeH; sx += stripeH * 2) {
            int offset = (int)((now / 50) % (stripeH * 2));
            int x1 = sx + offset;
            for (int dy = 0; dy < stripeH; dy++) {
                int lx = x1 + dy;
                if (lx >= 0 && lx + stripeH <= w)
                    gfx.m_280509_(lx, h - stripeH + dy, lx + stripeH, h - stripeH + dy + 1, 0xCCFF0000);
            }
        }

        int cx = w / 2;
        int topY = h / 6;

        // Fading-in alert title
        float titleAlpha = Math.min(1f, elapsed / 500f);
        // At least 4: the font draws a lower alpha opaque.
        int titleA = Math.max(4, (int)(titleAlpha * 255));
        String title = "ПРОВЕРКА ДОКУМЕНТОВ";
        int titleColor = (titleA << 24) | 0xFF3333;

        // Glow behind title
        int glowA = (int)(titleAlpha * 80 + pulse * 30);
        // Glow alpha adds the 0–80 fade-in to a 0–30 pulse, so it peaks at 110 once the title is
        // fully in.
        gfx.m_280509_(cx - 90, topY - 4, cx + 90, topY + 14, (glowA << 24) | 0x880000);
        gfx.m_280137_(this.f_96547_, "§c§l🔍 " + title, cx, topY, titleColor);

        // Inspector portrait
        int portraitY = topY + 30;
        int portraitW = 60, portraitH = 70;
        // The portrait is a 60×70 box centred on cx; the shapes below are placed by offsets inside
        // it.
        int px = cx - portraitW / 2;

        // Body (dark uniform)
        gfx.m_280509_(px + 15, portraitY + 25, px + portraitW - 15, portraitY + portraitH, 0xFF1A1A2E);
        // Head
        gfx.m_280509_(px + 20, portraitY + 10, px + portraitW - 20, portraitY + 30, 0xFF2A2040);
        // Hat
        gfx.m_280509_(px + 15, portraitY + 5, px + portraitW - 15, portraitY + 15, 0xFF0A0A1E);
        // Lower hat strip, reaching 10 px from the box sides instead of 15.
        gfx.m_280509_(px + 10, portraitY + 12, px + portraitW - 10, portraitY + 16, 0xFF0A0A1E);
        // Badge on chest
        gfx.m_280509_(px + 26, portraitY + 30, px + 34, portraitY + 38, 0xFFCC8800);
        // Eye glow
        double eyePulse = 0.7 + 0.3 * Math.sin(now / 200.0);
        // eyePulse stays between 0.4 and 1.0, so eye alpha ranges from 102 to 255.
        int eyeA = (int)(eyePulse * 255);
        int eyeColor = (eyeA << 24) | 0xFF0000;
        gfx.m_280509_(px + 24, portraitY + 18, px + 26, portraitY + 20, eyeColor);
        gfx.m_280509_(px + 34, portraitY + 18, px + 36, portraitY + 20, eyeColor);

        // The name sits 4 px below the portrait box.
        gfx.m_280137_(this.f_96547_, "§7" + inspectorName, cx, portraitY + portraitH + 4, 0xFF888888);

        // Dialogue box with typewriter
        if (now - lastCharTime > 30 && typewriterIndex < dialogue.length()) {
            // Advances only when a frame is drawn and more than 30 ms have passed, so text appears
            // at most one character per frame and at most about 33 characters per second.
            typewriterIndex++;
            lastCharTime = now;
        }
        String visibleText = dialogue.substring(0, Math.min(typewriterIndex, dialogue.length()));

        // The dialogue box sits 20 px below the name line's anchor, spans 200 px centred on cx,
        // and has a one-pixel top border.
        int dialogueY = portraitY + portraitH + 20;
        gfx.m_280509_(cx - 100, dialogueY - 4, cx + 100, dialogueY + 24, 0xAA000000 + 0x00000000);
        // border
        gfx.m_280509_(cx - 100, dialogueY - 4, cx + 100, dialogueY - 3, 0xFF553333);

        // Word wrap (simple)
        if (this.f_96547_.m_92895_(visibleText) > 190) {
            // Split into two lines
            String line1 = visibleText, line2 = "";
            // Moves whole words from the end of line1 to the front of line2 until line1 is no
            // wider than 190 px or has no space after its first character; e.g. "a b c" too wide
            // ends as line1 "a b" and line2 "c ". line2 is never rewrapped, so at most two lines
            // are drawn.
            while (this.f_96547_.m_92895_(line1) > 190 && line1.length() > 0) {
                int lastSpace = line1.lastIndexOf(' ');
                if (lastSpace > 0) { line2 = line1.substring(lastSpace + 1) + " " + line2; line1 = line1.substring(0, lastSpace); }
                else break;
            }
            gfx.m_280137_(this.f_96547_, "§f" + line1, cx, dialogueY, 0xFFFFFFFF);
            // trim drops the trailing space left when the first word was moved into an empty
            // line2.
            gfx.m_280137_(this.f_96547_, "§f" + line2.trim(), cx, dialogueY + 11, 0xFFFFFFFF);
        } else {
            // A single line is drawn 5 px down, between the two rows used when wrapped.
            gfx.m_280137_(this.f_96547_, "§f" + visibleText, cx, dialogueY + 5, 0xFFFFFFFF);
        }

        // Cursor blink
        if ((now / 500) % 2 == 0 && typewriterIndex < dialogue.length()) {
            // The cursor shows for 500 ms of every second while typing continues, 2 px past the
            // right edge of the centred text, which is half its width from cx.
            int cursorX = cx + this.f_96547_.m_92895_(visibleText) / 2 + 2;
            gfx.m_280509_(cursorX, dialogueY + 4, cursorX + 4, dialogueY + 14, 0xFFFFFFFF);
        }

        // Choice buttons and response timer (30 seconds)
        if (elapsed > 1000) {
            // Buttons fade in between elapsed 1000 ms and 1500 ms; btnA keeps the same floor of 4
            // as the title.
            float btnAlpha = Math.min(1f, (elapsed - 1000) / 500f);
            int btnA = Math.max(4, (int)(btnAlpha * 255));
            int btnY = h - h / 4;

            // 3 choice buttons
            int btnW = 90, btnH = 24, gap = 10;
            // Three 90 px buttons with 10 px gaps span 290 px, so they start at cx-145, cx-45 and
            // cx+55.
            int totalW = btnW * 3 + gap * 2;
            int startX = cx - totalW / 2;

            // Button 1: Show passport
            int b1x = startX;
            // Hover uses the same half-open bounds as the click test in m_6375_.
            boolean h1 = mouseX >= b1x && mouseX < b1x + btnW && mouseY >= btnY && mouseY < btnY + btnH;
            int bg1 = h1 ? 0xFF1155AA : 0xFF0A3366;
            gfx.m_280509_(b1x - 1, btnY - 1, b1x + btnW + 1, btnY + btnH + 1, (btnA << 24) | 0x001133);
            // Fill alpha is the colour's own 0xFF alpha scaled by btnAlpha, so the plain and
            // hovered colours fade in alike.
            gfx.m_280509_(b1x, btnY, b1x + btnW, btnY + btnH, (int)(btnAlpha * ((bg1 >> 24) & 0xFF)) << 24 | (bg1 & 0xFFFFFF));
            gfx.m_280137_(this.f_96547_, "§f📋 Паспорт", b1x + btnW / 2, btnY + 8, (btnA << 24) | 0xFFFFFF);

            // Button 2: Bribe
            int b2x = startX + btnW + gap;
            boolean h2 = mouseX >= b2x && mouseX < b2x + btnW && mouseY >= btnY && mouseY < btnY + btnH;
            int bg2 = h2 ? 0xFFAA8800 : 0xFF665500;
            gfx.m_280509_(b2x - 1, btnY - 1, b2x + btnW + 1, btnY + btnH + 1, (btnA << 24) | 0x332200);
            gfx.m_280509_(b2x, btnY, b2x + btnW, btnY + btnH, (int)(btnAlpha * ((bg2 >> 24) & 0xFF)) << 24 | (bg2 & 0xFFFFFF));
            gfx.m_280137_(this.f_96547_, "§f💰 Взятка", b2x + btnW / 2, btnY + 8, (btnA << 24) | 0xFFFFFF);

            // Button 3: Run
            int b3x = startX + (btnW + gap) * 2;
            boolean h3 = mouseX >= b3x && mouseX < b3x + btnW && mouseY >= btnY && mouseY < btnY + btnH;
            int bg3 = h3 ? 0xFFAA2222 : 0xFF661111;
            gfx.m_280509_(b3x - 1, btnY - 1, b3x + btnW + 1, btnY + btnH + 1, (btnA << 24) | 0x330000);
            gfx.m_280509_(b3x, btnY, b3x + btnW, btnY + btnH, (int)(btnAlpha * ((bg3 >> 24) & 0xFF)) << 24 | (bg3 & 0xFFFFFF));
            gfx.m_280137_(this.f_96547_, "§f🏃 Бежать", b3x + btnW / 2, btnY + 8, (btnA << 24) | 0xFFFFFF);

            // Timer bar
            long maxTime = 30000;
            // The countdown lasts 30 s from when the buttons appear, at elapsed 1000 ms; e.g.
            // elapsed 16000 gives timeLeft 0.5 and a half-width bar, and the clamp at 0 keeps the
            // fill width from going negative.
            float timeLeft = Math.max(0, 1f - (float)(elapsed - 1000) / maxTime);
            // The bar spans the screen with 20 px side margins, at y 10 just below the top
            // stripes.
            int barW2 = w - 40, barX = 20, barY = stripeH + 4;
            gfx.m_280509_(barX, barY, barX + barW2, barY + 4, 0xFF222222);
            // The fill turns to a purer red for the last 30 %, about the final 9 s.
            int timerColor = timeLeft > 0.3f ? 0xFFFF4444 : 0xFFFF0000;
            gfx.m_280509_(barX, barY, barX + (int)(barW2 * timeLeft), barY + 4, timerColor);

            // Auto flee if time expires
            if (elapsed > maxTime + 1000 && !autoCloseSent) {
                // This check runs only while frames are drawn, so the timeout acts on the first
                // frame after elapsed 31000 ms; the latch is set before sending.
                autoCloseSent = true;
                // Timeout sends the same flee action as the third button.
                NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket("inspector_flee"));
                this.m_7379_();
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons go to the superclass.
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);
        long elapsed = System.currentTimeMillis() - openTime;
        // Clicks in the first second are consumed and ignored while the buttons are hidden; after
        // that they register even while the buttons are still fading in.
        if (elapsed < 1000) return true;
        int cx = this.f_96543_ / 2;
        // Rectangles are rebuilt from the same constants as the drawing code, using the current
        // screen size.
        int btnY = this.f_96544_ - this.f_96544_ / 4;
        int btnW = 90, btnH = 24, gap = 10;
        int totalW = btnW * 3 + gap * 2;
        int startX = cx - totalW / 2;
        // Coordinates are truncated toward zero to compare with the integer bounds.
        int mx = (int)mouseX, my = (int)mouseY;

        // Show passport
        if (mx >= startX && mx < startX + btnW && my >= btnY && my < btnY + btnH) {
            NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket("inspector_show_passport"));
            this.m_7379_(); return true;
        }
        // Bribe
        int b2x = startX + btnW + gap;
        if (mx >= b2x && mx < b2x + btnW && my >= btnY && my < btnY + btnH) {
            NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket("inspector_bribe"));
            this.m_7379_(); return true;
        }
        // Run
        int b3x = startX + (btnW + gap) * 2;
        if (mx >= b3x && mx < b3x + btnW && my >= btnY && my < btnY + btnH) {
            NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket("inspector_flee"));
            this.m_7379_(); return true;
        }
        // Clicks outside all three buttons fall through to the superclass.
        return super.m_6375_(mouseX, mouseY, button);
    }
}
