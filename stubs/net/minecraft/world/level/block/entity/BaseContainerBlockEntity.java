// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A block entity holding 27 stacks, opened as a three-row chest menu. */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final ItemStack[] items = new ItemStack[27];
    private final String title;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, String title) {
        super(type, pos, state);
        this.title = title;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { return items.length; }  // getContainerSize

    @Override
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }  // getItem

    @Override
    public void m_6836_(int slot, ItemStack stack) {  // setItem
        if (slot >= 0 && slot < items.length) items[slot] = stack == null ? ItemStack.f_41583_ : stack;
        m_6596_();
    }

    // createMenu
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return ChestMenu.m_39237_(containerId, inventory, this);
    }

    // getDisplayName: the translation key as plain text
    @Override
    public Component m_5446_() { return Component.m_237113_(title); }
}
