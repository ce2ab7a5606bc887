// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x;
    private int y;
    protected int f_93618_; // width
    protected int f_93619_; // height
    private Component message;
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() { return x; } // getX

    public int m_252907_() { return y; } // getY

    public int m_5711_() { return f_93618_; } // getWidth

    public int m_93694_() { return f_93619_; } // getHeight

    public Component m_6035_() { return message; } // getMessage

    public boolean m_93696_() { return focused; } // isFocused

    public void m_93692_(boolean focused) { this.focused = focused; } // setFocused

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        // Minecraft also updates the hovered flag here before drawing; this stub only checks
        // visibility.
        if (f_93624_) m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick); // renderWidget

    public boolean m_5953_(double mouseX, double mouseY) { // isMouseOver
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        // Minecraft also plays the button click sound before onClick; this stub plays no sound.
        if (button == 0 && m_5953_(mouseX, mouseY)) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void m_5716_(double mouseX, double mouseY) { // onClick
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
        return false;
    }

    public boolean m_5534_(char c, int modifiers) { // charTyped
        return false;
    }
}
