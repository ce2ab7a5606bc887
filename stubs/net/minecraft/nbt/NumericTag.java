// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.nbt;

/** One number stored in a CompoundTag; its type id says which kind (1 byte, 3 int, 4 long, 5 float, 6 double). */
public class NumericTag implements Tag {
    final byte type;
    final Number value;

    NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public byte m_7060_() { return type; }

    @Override
    public Tag m_6426_() { return this; }


    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.type == type && n.value.equals(value);
    }

    @Override
    public int hashCode() { return value.hashCode() * 31 + type; }

    @Override
    public String toString() { return value.toString(); }
}
