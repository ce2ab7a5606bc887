/*
 * Shows a form where the player types a suspect's name, picks one of five violation categories and
 * sends both to the server as one text payload. The centred panel layout is computed separately in
 * m_7856_, m_88315_ and m_6375_ from the same constants, so the drawn rows, the button positions
 * and the click test line up only while those numbers match. The typed name, the chosen index and
 * the submitted flag are shared by the key handlers, the click handler and the render pass.
 * Submission runs through submitDenounce from either the red button or the Enter key, and it
 * happens once per screen instance.
 */
package com.jalrinor.client;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PhoneActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Denounce Screen
 *
 * Allows player to submit an anonymous denunciation on another player.
 * - Free input of player name
 * - 5 violation categories
 * - Anonymity guaranteed notice
 * - RKN stamp aesthetic
 */
public class DenounceScreen extends Screen {

    // ── State ──
    private StringBuilder targetName = new StringBuilder();
    /**
     * Holds an index into both VIOLATIONS and VIOLATION_CODES, with -1 for nothing chosen. Only
     * the click test in m_6375_ changes it, and submitDenounce refuses to send while it is
     * negative.
     */
    private int selectedViolation = -1;
    /**
     * Once this is true, the screen sends nothing more and ignores typed characters and handled
     * keys, even if it stays open.
     */
    private boolean submitted = false;
    /**
     * Holds the wall-clock millisecond time from m_7856_. The render pass uses the time since then
     * to blink the cursor and pulse the stamp.
     */
    private long openTime;

    /**
     * Holds the display labels, which run parallel to VIOLATION_CODES, so entry i here is sent as
     * code i there. Both arrays must keep the same length and order.
     */
    private static final String[] VIOLATIONS = {
        "🔓 Использование VPN",
        "📱 Отсутствие MAX",
        "🗣 Антигосударственные высказывания",
        "📦 Контрабанда",
        "❓ Подозрительное поведение"
    };

    private static final String[] VIOLATION_CODES = {
        "vpn", "nomax", "antistate", "smuggling", "suspicious"
    };

    public DenounceScreen() {
        super(Component.m_237113_("Предоставление доноса"));
    }

    @Override
    protected void m_7856_() {
        // Resets the animation clock each time this method runs, so the blink and pulse phases
        // restart from zero.
        openTime = System.currentTimeMillis();

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int panelW = 260;
        int panelH = 280;
        // Centres a 260×280 panel. For example, halving 400 and 300 gives cx=200 and cy=150, so
        // panelX=70 and panelY=10. The submit button then sits at (110, 252) and the close button
        // at (312, 14).
        int panelX = cx - panelW / 2;
        int panelY = cy - panelH / 2;

        // Submit button
        this.m_142416_(
            Button.m_253074_(Component.m_237113_("§c§lОТПРАВИТЬ ДОНОС"), btn -> submitDenounce())
            .m_252987_(cx - 90, panelY + panelH - 38, 180, 22)
            .m_253136_()
        );

        // Close X
        this.m_142416_(
            Button.m_253074_(Component.m_237113_("§7×"), btn -> this.m_7379_())
            .m_252987_(panelX + panelW - 18, panelY + 4, 14, 14)
            .m_253136_()
        );
    }

    private void submitDenounce() {
        // Guards against a second send, since both the button and Enter call this method.
        if (submitted) return;

        String name = targetName.toString().trim();
        // Trimming leaves an empty string only when nothing was typed, because m_5534_ never
        // accepts whitespace. A missing category also blocks sending.
        if (name.length() == 0 || selectedViolation < 0) return;

        String violation = VIOLATION_CODES[selectedViolation];
        // The payload takes the form "denounce_<name>_<code>". For example, Steve with index 1
        // gives "denounce_Steve_nomax". The server splits at the last '_', so no code holds one.
        String packetPayload = "denounce_" + name + "_" + violation;

        NetworkHandler.CHANNEL.sendToServer(
            new PhoneActionPacket(packetPayload)
        );

        // The flag is set before m_7379_, the same call the close button makes, so any further key
        // or click on this instance does nothing.
        submitted = true;
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        long elapsed = now - openTime;

        // These values repeat the layout from m_7856_ and m_6375_ exactly. Changing panelW or
        // panelH here alone would shift the drawing away from the buttons and the click areas.
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int panelW = 260;
        int panelH = 280;
        int panelX = cx - panelW / 2;
        int panelY = cy - panelH / 2;

        // ── Dark background ──
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x88000000);

        // ── Drop shadow ──
        g.m_280509_(panelX + 4, panelY + 4, panelX + panelW + 4, panelY + panelH + 4, 0x55000000);

        // ── Main panel ──
        g.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xFFF5F0DC); // Cream paper

        // ── Dark border ──
        g.m_280509_(panelX, panelY, panelX + panelW, panelY + 2, 0xFF1A1A1A); // Top
        g.m_280509_(panelX, panelY + panelH - 2, panelX + panelW, panelY + panelH, 0xFF1A1A1A); // Bottom
        g.m_280509_(panelX, panelY, panelX + 2, panelY + panelH, 0xFF1A1A1A); // Left
        g.m_280509_(panelX + panelW - 2, panelY, panelX + panelW, panelY + panelH, 0xFF1A1A1A); // Right

        // ── Red inner frame ──
        g.m_280509_(panelX + 5, panelY + 5, panelX + panelW - 5, panelY + 7, 0xFFAA0000);
        g.m_280509_(panelX + 5, panelY + panelH - 7, panelX + panelW - 5, panelY + panelH - 5, 0xFFAA0000);
        g.m_280509_(panelX + 5, panelY + 5, panelX + 7, panelY + panelH - 5, 0xFFAA0000);
        g.m_280509_(panelX + panelW - 7, panelY + 5, panelX + panelW - 5, panelY + panelH - 5, 0xFFAA0000);

        // ── Stamp header ──
        g.m_280509_(panelX + 2, panelY + 2, panelX + panelW - 2, panelY + 35, 0xFFCC0000);

        // ── Title ──
        String title = "📋 ФОРМА ДОНОСА";
        g.m_280137_(f_96547_, "§f§l" + title, cx, panelY + 8, 0xFFFFFFFF);
        String subtitle = "Федеральная служба по надзору";
        g.m_280137_(f_96547_, "§f" + subtitle, cx, panelY + 22, 0xFFFFDDDD);

        // ── RKN stamp overlay ──
        long stampPulse = (elapsed / 1000) % 2;
        // The value of elapsed/1000 % 2 flips every second, so the stamp alpha alternates between
        // 0x22 and 0x18. With 0x22 the colour becomes 0x22AA0000, a faint red.
        int stampAlpha = stampPulse == 0 ? 0x22 : 0x18;
        int stampColor = (stampAlpha << 24) | 0xAA0000;
        g.m_280137_(f_96547_, "ПЕЧАТЬ", panelX + panelW - 30, panelY + panelH - 55, stampColor);
        g.m_280137_(f_96547_, "РКН", panelX + panelW - 30, panelY + panelH - 44, stampColor);

        // A running vertical cursor. Its steps of 42, 11, 20 and 11 put the first violation row at
        // panelY+84, the offset that m_6375_ hard-codes for hit testing.
        int y = panelY + 42;

        // ── Target player label ──
        g.m_280056_(f_96547_, "§8Подозреваемый:", panelX + 15, y, 0xFF222222, false);
        y += 11;

        // ── Target name input field ──
        int fieldX = panelX + 15;
        int fieldW = panelW - 30;
        g.m_280509_(fieldX, y, fieldX + fieldW, y + 14, 0xFFFFFFFF);
        g.m_280509_(fieldX, y, fieldX + fieldW, y + 1, 0xFF888888);
        g.m_280509_(fieldX, y + 13, fieldX + fieldW, y + 14, 0xFF888888);
        g.m_280509_(fieldX, y, fieldX + 1, y + 14, 0xFF888888);
        g.m_280509_(fieldX + fieldW - 1, y, fieldX + fieldW, y + 14, 0xFF888888);

        String nameStr = targetName.toString();
        // Flips every 500 ms between a trailing '|' and a space, so the text width stays the same
        // while the cursor blinks.
        boolean cursorVisible = (elapsed / 500) % 2 == 0;
        String displayName = nameStr + (cursorVisible ? "|" : " ");
        g.m_280056_(f_96547_, displayName, fieldX + 3, y + 3, 0xFF000000, false);
        y += 20;

        // ── Violation type selection ──
        g.m_280056_(f_96547_, "§8Тип нарушения:", panelX + 15, y, 0xFF222222, false);
        y += 11;

        for (int i = 0; i < VIOLATIONS.length; i++) {
            boolean selected = (i == selectedViolation);
            // The bounds are inclusive and match the click test in m_6375_, so a highlighted row
            // is exactly the row a click would select.
            boolean hovered = (mouseX >= panelX + 15 && mouseX <= panelX + panelW - 15
                               && mouseY >= y && mouseY <= y + 12);

            // The selected state wins over hover. A result of zero means neither applies, and then
            // no background is drawn.
            int bgColor = selected ? 0xFFCC0000 : (hovered ? 0x22CC0000 : 0x00000000);
            if (bgColor != 0x00000000) {
                g.m_280509_(panelX + 14, y - 1, panelX + panelW - 14, y + 11, bgColor);
            }

            int textColor = selected ? 0xFFFFFFFF : 0xFF333333;
            g.m_280056_(f_96547_, VIOLATIONS[i], panelX + 17, y + 1, textColor, false);
            y += 13;
        }
        y += 4;

        // ── Divider ──
        g.m_280509_(panelX + 10, y, panelX + panelW - 10, y + 1, 0xFF999999);
        y += 6;

        // ── Anonymity notice ──
        g.m_280137_(f_96547_, "§7Анонимность гарантирована*", cx, y, 0xFF666666);
        y += 10;
        g.m_280137_(f_96547_, "§8*на усмотрение РКН", cx, y, 0xFF888888);

        // ── Buttons ──
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int panelW = 260;
        int panelH = 280;
        int panelX = cx - panelW / 2;
        int panelY = cy - panelH / 2;

        // Violation selection
        int y = panelY + 42 + 11 + 20 + 11;  // Start of violation list
        // Rows start at panelY+84 and are 13 pixels apart, with row i covering y to y+12
        // inclusive. With panelY=10, row 0 covers 94–106 and row 1 covers 107–119, so a click at
        // y=110 picks index 1. A matching click returns true before the buttons see it.
        for (int i = 0; i < VIOLATIONS.length; i++) {
            if (mouseX >= panelX + 15 && mouseX <= panelX + panelW - 15
                    && mouseY >= y && mouseY <= y + 12) {
                selectedViolation = i;
                return true;
            }
            y += 13;
        }

        // A click outside the list reaches the base handler, which is what lets the submit and
        // close buttons react.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Returning false hands the character on rather than consuming it.
        if (submitted) return false;
        // Accept alphanumeric, underscore and hyphen
        if (targetName.length() < 24 && (Character.isLetterOrDigit(c) || c == '_' || c == '-')) {
            // Caps the name at 24 characters. Character.isLetterOrDigit accepts letters from any
            // script, not only ASCII.
            targetName.append(c);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (submitted) return false;

        // Backspace on an empty name is not handled here and falls through to the base key
        // handler.
        if (keyCode == 259 && targetName.length() > 0) { // Backspace
            targetName.deleteCharAt(targetName.length() - 1);
            return true;
        }
        // Enter is reported as handled even when submitDenounce rejects the input for a missing
        // name or category.
        if (keyCode == 257 || keyCode == 335) { // Enter
            submitDenounce();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
