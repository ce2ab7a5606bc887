// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block state property with its possible values, in order. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected Property(String name, Class<T> type, List<T> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    public String m_61708_() { return name; }             // getName
    public Class<T> m_61709_() { return type; }           // getValueClass
    public List<T> m_6908_() { return values; }           // getPossibleValues

    // getName(value): the value as written in a state string
    public String m_6940_(T value) { return String.valueOf(value).toLowerCase(java.util.Locale.ROOT); }

    @Override
    public String toString() { return name; }
}
