// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu: a slot of a container, drawn at (x, y) in the screen. */
public class Slot {
    private final int slot;
    public final Container f_40218_;  // container
    public final int f_40220_;        // x
    public final int f_40221_;        // y

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }   // getItem
    public boolean m_6657_() { return !m_7993_().m_41619_(); }      // hasItem

    // set
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        f_40218_.m_6596_();
    }
}
