// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.network.chat;

public class Style {
    public static final Style EMPTY = new Style(null);

    private Style(Integer color) { }

    public Style m_178520_(int rgb) { return new Style(rgb); }  // withColor
}
