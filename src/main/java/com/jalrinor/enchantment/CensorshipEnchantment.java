/*
 * Defines a rare main-hand weapon enchantment with m_6586_ fixed at 1 and one added exclusion.
 */
package com.jalrinor.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class CensorshipEnchantment extends Enchantment {
    public CensorshipEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{ EquipmentSlot.MAINHAND });
    }
    @Override public int m_6586_() { return 1; }
    @Override protected boolean m_5975_(Enchantment other) {
        // BureaucracyEnchantment is rejected before super is asked. For any other enchantment the
        // answer is super's, so this only adds one refusal on top of the inherited rules.
        return !(other instanceof BureaucracyEnchantment) && super.m_5975_(other);
    }
}
