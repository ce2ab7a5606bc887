// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.gui;

// Every character is 6 px wide; § and the code letter after it take no width.
public class Font {
    public final int f_92710_ = 9; // lineHeight
    // The mod reads f_92713_ as a line height too; see the report on this name.
    public final int f_92713_ = 9;

    public int m_92895_(String text) { // width
        return 6 * visibleLength(text);
    }

    public static String stripCodes(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                i++; // skip the code letter too
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static int visibleLength(String text) {
        String plain = stripCodes(text);
        return plain.codePointCount(0, plain.length());
    }
}
