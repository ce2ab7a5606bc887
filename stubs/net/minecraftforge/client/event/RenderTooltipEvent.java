// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.client.event;

import net.minecraft.world.item.ItemStack;

public abstract class RenderTooltipEvent extends net.minecraftforge.eventbus.api.Event {
    private final ItemStack itemStack;

    protected RenderTooltipEvent(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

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

        public void setBackgroundStart(int color) { this.backgroundStart = color; }

        public int getBackgroundEnd() { return backgroundEnd; }

        public void setBackgroundEnd(int color) { this.backgroundEnd = color; }

        public int getBorderStart() { return borderStart; }

        public void setBorderStart(int color) { this.borderStart = color; }

        public int getBorderEnd() { return borderEnd; }

        public void setBorderEnd(int color) { this.borderEnd = color; }
    }
}
