// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.nbt;

public interface Tag {
    // getId: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 12 long array
    byte m_7060_();

    // copy
    Tag m_6426_();
}
