// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.eventbus.api;

// Listeners run in this order, HIGHEST first.
public enum EventPriority {
    NORMAL,
    LOWEST
}
