// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * An open menu: its slots and the stack carried by the cursor. A plain click (PICKUP) swaps the
 * carried stack with the slot's; shift-click (QUICK_MOVE) asks quickMoveStack.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();  // slots
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
    }

    // addSlot
    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    // clicked
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        if (clickType == ClickType.QUICK_MOVE) {
            m_7648_(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            Slot slot = f_38839_.get(slotId);
            ItemStack inSlot = slot.m_7993_();
            slot.m_5852_(carried);
            carried = inSlot;
        }
    }

    public ItemStack m_142621_() { return carried; }  // getCarried

    // quickMoveStack: what shift-click moved (nothing by default)
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    // broadcastChanges: there is no client connection to send slots to
    public void m_38946_() { }
}
