// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();                          // getContainerSize
    ItemStack m_8020_(int slot);            // getItem
    void m_6836_(int slot, ItemStack stack);  // setItem
    void m_6596_();                         // setChanged
}
