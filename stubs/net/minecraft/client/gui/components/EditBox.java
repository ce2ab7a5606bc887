// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

// A one-line text field: takes typed characters at the end while focused, Backspace removes one.
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String text) { // setValue
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String m_94155_() { // getValue
        return value;
    }

    public void m_94199_(int length) { // setMaxLength
        maxLength = length;
        if (value.length() > length) value = value.substring(0, length);
    }

    public void m_94182_(boolean bordered) { // setBordered
        this.bordered = bordered;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!f_93624_ || !m_93696_()) return false;
        if (c == '\u00a7' || c < ' ' || c == 127) return false;
        // Characters are always appended at the end in this stub, whereas the game's EditBox
        // inserts at the cursor and replaces any selected text.
        if (value.length() < maxLength) value = value + c;
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93624_ || !m_93696_()) return false;
        // Backspace is the only key this stub handles, and it drops the last character; the game's
        // EditBox deletes at the cursor and also handles Delete, arrow keys, Home, End and copy
        // and paste.
        if (keyCode == 259) { // Backspace
            if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
            return true;
        }
        return false;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
            x += 4;
            y += (f_93619_ - 8) / 2;
        }
        if (!value.isEmpty()) graphics.m_280056_(font, value, x, y, 0xFFE0E0E0, true);
    }
}
