// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int f_96543_; // width
    public int f_96544_; // height
    protected Font f_96547_; // font
    protected Minecraft f_96541_; // minecraft
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    /**
     * This stub ignores the title, while the game's Screen keeps it for getTitle and narration.
     */
    protected Screen(Component title) {
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) { // init(mc, w, h)
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        focused = null;
        m_7856_();
    }

    protected void m_7856_() { // init
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) { // addRenderableWidget
        widgets.add(widget);
        return widget;
    }

    // The widgets added since the last init, in order.
    public List<AbstractWidget> widgets() {
        return widgets;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void m_280039_(GuiGraphics graphics) { // renderDirtBackground: a texture, nothing recorded
    }

    public void m_86600_() { // tick
    }

    public boolean m_7043_() { // isPauseScreen
        return true;
    }

    public boolean m_6913_() { // shouldCloseOnEsc
        return true;
    }

    public void m_7379_() { // onClose
        (f_96541_ != null ? f_96541_ : Minecraft.m_91087_()).m_91152_(null);
    }

    public void m_7522_(AbstractWidget widget) { // setFocused
        if (focused != null) focused.m_93692_(false);
        focused = widget;
        if (widget != null) widget.m_93692_(true);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                if (widgets.contains(widget)) m_7522_(widget);
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolling never reaches a widget in this stub, unlike the game, which offers it to the
     * widget under the mouse.
     */
    public boolean m_6050_(double mouseX, double mouseY, double delta) { // mouseScrolled
        return false;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
        if (keyCode == 256 && m_6913_()) { // Esc
            m_7379_();
            return true;
        }
        // In this stub Tab always moves focus forward and never reaches the focused widget; the
        // game first offers the key to the focused widget, and Shift+Tab and arrow keys also move
        // focus there.
        if (keyCode == 258) { // Tab moves focus to the next visible, active widget
            return focusNext();
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    public boolean m_5534_(char c, int modifiers) { // charTyped
        return focused != null && focused.m_5534_(c, modifiers);
    }

    private boolean focusNext() {
        int start = focused == null ? -1 : widgets.indexOf(focused);
        for (int i = 1; i <= widgets.size(); i++) {
            AbstractWidget w = widgets.get(Math.floorMod(start + i, widgets.size()));
            if (w.f_93624_ && w.f_93623_) {
                m_7522_(w);
                return true;
            }
        }
        return false;
    }
}
