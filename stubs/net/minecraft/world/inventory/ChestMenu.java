// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Rows of nine slots over a container (menu slots 0 .. rows*9-1), then the player's 27 inventory
 * slots and 9 hotbar slots, at the positions the chest screen draws them.
 */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, Container container, int rows) {
        super(menuType, containerId);
        this.container = container;
        this.containerRows = rows;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) m_38897_(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
        }
        int offset = (rows - 4) * 18;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + offset));
        }
        for (int col = 0; col < 9; col++) m_38897_(new Slot(playerInventory, col, 8 + col * 18, 161 + offset));
    }

    // threeRows
    public static ChestMenu m_39237_(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(MenuType.f_39959_, containerId, playerInventory, container, 3);
    }

    public Container m_39261_() { return container; }  // getContainer

    // quickMoveStack: moves the stack into the first empty slot of the other part (chest <-> player)
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot from = f_38839_.get(index);
        ItemStack stack = from.m_7993_();
        if (stack.m_41619_()) return ItemStack.f_41583_;
        int chestSlots = containerRows * 9;
        int start = index < chestSlots ? chestSlots : 0;
        int end = index < chestSlots ? f_38839_.size() : chestSlots;
        for (int i = start; i < end; i++) {
            Slot to = f_38839_.get(i);
            if (!to.m_6657_()) {
                to.m_5852_(stack);
                from.m_5852_(ItemStack.f_41583_);
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }
}
