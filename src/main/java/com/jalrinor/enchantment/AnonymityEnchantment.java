/*
 * Defines a rare armor enchantment accepted in the head, chest, legs and feet slots, whose
 * overrides fix m_6586_ at 1 and make m_6591_ and m_6594_ both return a constant false.
 */
package com.jalrinor.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class AnonymityEnchantment extends Enchantment {
    public AnonymityEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.ARMOR,
                new EquipmentSlot[]{ EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.LEGS, EquipmentSlot.FEET });
    }

    @Override public int m_6586_() { return 1; }
    @Override public boolean m_6591_() { return false; }
    @Override public boolean m_6594_() { return false; }
}
