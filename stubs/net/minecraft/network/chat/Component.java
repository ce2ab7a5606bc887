// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.network.chat;

/** Plain text with its § colour codes; getString() gives it back. */
public class Component {
    private final String text;
    private Style style = Style.EMPTY;

    protected Component(String text) { this.text = text; }

    // literal
    public static Component m_237113_(String text) { return new Component(text); }

    public String getString() { return text; }

    // withStyle(UnaryOperator<Style>)
    public Component m_130938_(java.util.function.UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public boolean equals(Object o) { return o instanceof Component c && c.text.equals(text); }

    @Override
    public int hashCode() { return text.hashCode(); }

    @Override
    public String toString() { return text; }

    public static class Serializer {
        // toJson: {"text":"..."}
        public static String m_130703_(Component component) {
            StringBuilder sb = new StringBuilder("{\"text\":\"");
            for (char c : component.text.toCharArray()) {
                switch (c) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    default -> sb.append(c);
                }
            }
            return sb.append("\"}").toString();
        }

        /** Reads back what toJson wrote; other text is taken as it is. */
        public static Component fromJson(String json) {
            if (!json.startsWith("{\"text\":\"") || !json.endsWith("\"}")) return m_237113_(json);
            String body = json.substring(9, json.length() - 2);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < body.length(); i++) {
                char c = body.charAt(i);
                if (c == '\\' && i + 1 < body.length()) {
                    char n = body.charAt(++i);
                    sb.append(n == 'n' ? '\n' : n);
                } else {
                    sb.append(c);
                }
            }
            return m_237113_(sb.toString());
        }
    }
}
