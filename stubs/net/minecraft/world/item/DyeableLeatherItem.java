// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/** An item whose colour is kept in the stack's display.color. */
public interface DyeableLeatherItem {
    int DEFAULT_LEATHER_COLOR = 0xA06540;

    // getColor
    default int m_41121_(ItemStack stack) {
        CompoundTag display = stack.m_41782_() ? stack.m_41783_().m_128469_("display") : null;
        return display != null && display.m_128425_("color", 99) ? display.m_128451_("color") : DEFAULT_LEATHER_COLOR;
    }

    // setColor
    default void m_41115_(ItemStack stack, int color) {
        stack.m_41698_("display").m_128405_("color", color);
    }
}
