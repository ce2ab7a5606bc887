// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.StringJoiner;

import net.minecraft.network.chat.Component;

/** The four lines of one side of a sign; changing a line gives a new SignText. */
public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] { empty(), empty(), empty(), empty() });
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    private static Component empty() { return Component.m_237113_(""); }

    // setMessage
    public SignText m_276913_(int line, Component message) {
        Component[] copy = Arrays.copyOf(messages, messages.length);
        copy[line] = message;
        return new SignText(copy);
    }

    @Override
    public String toString() {
        StringJoiner lines = new StringJoiner(" | ");
        for (Component c : messages) lines.add(c.getString());
        return lines.toString();
    }
}
