// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE;

    public int m_46392_() { return ordinal(); }  // getId
}
