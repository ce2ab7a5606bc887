// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item;

/** Whether tooltips are shown in their advanced form (F3+H). */
public interface TooltipFlag {
}
