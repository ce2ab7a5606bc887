// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** A fixed number of stacks, empty at first. */
public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { return items.length; }  // getContainerSize

    @Override
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }  // getItem

    @Override
    public void m_6836_(int slot, ItemStack stack) {  // setItem
        if (slot >= 0 && slot < items.length) items[slot] = stack == null ? ItemStack.f_41583_ : stack;
    }

    @Override
    public void m_6596_() { }  // setChanged
}
