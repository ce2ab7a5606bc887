// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/** A boss bar: its name (nothing reads its colour, overlay or progress, so they are not kept). */
public abstract class BossEvent {
    protected Component f_18840_;      // name

    protected BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.f_18840_ = name;
    }

    public Component m_18861_() { return f_18840_; }               // getName
    public void m_142711_(float progress) { } // setProgress

    public enum BossBarColor { RED }

    public enum BossBarOverlay { PROGRESS }
}
