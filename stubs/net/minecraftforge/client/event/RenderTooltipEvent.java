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
        public Color(ItemStack itemStack, int background, int borderStart, int borderEnd) {
            super(itemStack);
        }

        /**
         * These setters ignore their value here, while in Forge the tooltip is drawn with the
         * colours set.
         */
        public void setBackgroundStart(int color) { }

        public void setBackgroundEnd(int color) { }

        public void setBorderStart(int color) { }

        public void setBorderEnd(int color) { }
    }
}
