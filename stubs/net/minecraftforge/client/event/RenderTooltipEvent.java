// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.client.event;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike Forge's tooltip event, this stub keeps only the item stack: it has no graphics, screen
 * position, font or tooltip components.
 */
public abstract class RenderTooltipEvent extends net.minecraftforge.eventbus.api.Event {
    private final ItemStack itemStack;

    protected RenderTooltipEvent(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    // The tooltip's colours (ARGB), which listeners may change.
    public static class Color extends RenderTooltipEvent {
        private int backgroundStart;
        private int backgroundEnd;
        private int borderStart;
        private int borderEnd;

        public Color(ItemStack itemStack, int background, int borderStart, int borderEnd) {
            super(itemStack);
            this.backgroundStart = background;
            this.backgroundEnd = background;
            this.borderStart = borderStart;
            this.borderEnd = borderEnd;
        }

        public int getBackgroundStart() { return backgroundStart; }

        public int getBackgroundEnd() { return backgroundEnd; }

        public int getBorderStart() { return borderStart; }

        public int getBorderEnd() { return borderEnd; }

        public void setBackgroundStart(int color) { backgroundStart = color; }

        public void setBackgroundEnd(int color) { backgroundEnd = color; }

        public void setBorderStart(int color) { borderStart = color; }

        public void setBorderEnd(int color) { borderEnd = color; }
    }
}
