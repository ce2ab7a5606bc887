/*
 * Defines an uncommon main-hand enchantment in the DIGGER category whose one override fixes
 * m_6586_ at 3, with everything else inherited from Enchantment.
 */
package com.jalrinor.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class ImportSubstitutionEnchantment extends Enchantment {
    public ImportSubstitutionEnchantment() {
        super(Rarity.UNCOMMON, EnchantmentCategory.DIGGER, new EquipmentSlot[]{ EquipmentSlot.MAINHAND });
    }
    @Override public int m_6586_() { return 3; }
}
