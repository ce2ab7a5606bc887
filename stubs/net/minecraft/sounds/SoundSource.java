// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.sounds;

/** The volume slider a sound plays under. */
public enum SoundSource { MASTER, RECORDS, HOSTILE, PLAYERS, BLOCKS }
