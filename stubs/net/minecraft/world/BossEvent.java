// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/** A boss bar: name, colour, overlay and progress (0..1). */
public abstract class BossEvent {
    private final UUID id;
    protected Component f_18840_;      // name
    protected float f_146638_ = 1.0f;  // progress
    protected BossBarColor f_18842_;   // color
    protected BossBarOverlay f_18843_; // overlay

    protected BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
    }

    public UUID m_18860_() { return id; }                          // getId
    public Component m_18861_() { return f_18840_; }               // getName
    public float m_142717_() { return f_146638_; }                 // getProgress
    public void m_142711_(float progress) { f_146638_ = progress; } // setProgress
    public BossBarColor m_18862_() { return f_18842_; }            // getColor
    public BossBarOverlay m_18863_() { return f_18843_; }          // getOverlay

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
