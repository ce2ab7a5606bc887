// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** One HUD layer, by its id. */
public record NamedGuiOverlay(ResourceLocation id) {
}
