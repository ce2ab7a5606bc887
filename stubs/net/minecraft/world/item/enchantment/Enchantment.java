// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;

/** An enchantment: the slots it works in, and its levels. Its id is its registry key. */
public abstract class Enchantment {
    private final EquipmentSlot[] slots;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.slots = slots.clone();
    }

    public EquipmentSlot[] slots() { return slots.clone(); }

    public int m_6586_() { return 1; }                            // getMaxLevel
    public boolean m_6591_() { return false; }                    // isTreasureOnly
    public boolean m_6594_() { return true; }                     // isTradeable
    public float m_7335_(int level, MobType mobType) { return 0; }  // getDamageBonus

    // checkCompatibility: another enchantment can go on the same item
    protected boolean m_5975_(Enchantment other) { return this != other; }

    public enum Rarity { UNCOMMON, RARE }
}
