// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 (0-8 the hotbar), 36-39 armour (feet, legs, chest, head), 40 the off hand. */
public class Inventory implements Container {
    public static final int SIZE = 41;
    private final ItemStack[] slots = new ItemStack[SIZE];
    public int selected;

    public Inventory(Player player) {
        java.util.Arrays.fill(slots, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { return SIZE; }  // getContainerSize

    @Override
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < SIZE ? slots[slot] : ItemStack.f_41583_; }  // getItem

    @Override
    public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < SIZE) slots[slot] = stack; }  // setItem

    @Override
    public void m_6596_() { }  // setChanged

    // add: fills stacks of the same item and tag, then empty slots; false when some is left over
    // (the stack then holds what is left)
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack here = slots[i];
            if (!here.m_41619_() && ItemStack.m_150942_(here, stack)) {
                int move = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
                if (move > 0) {
                    here.m_41769_(move);
                    stack.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (slots[i].m_41619_()) {
                slots[i] = stack.m_41777_();
                stack.m_41764_(0);
            }
        }
        return stack.m_41619_();
    }

    int slotOf(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> selected;
            case OFFHAND -> 40;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
        };
    }

    ItemStack bySlot(EquipmentSlot slot) { return slots[slotOf(slot)]; }
}
