/*
 * Defines an uncommon main-hand weapon enchantment with m_6586_ fixed at 3, where m_7335_ ignores
 * both level and MobType and returns 0; CensorshipEnchantment refuses to combine with it.
 */
package com.jalrinor.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class BureaucracyEnchantment extends Enchantment {
    public BureaucracyEnchantment() {
        super(Rarity.UNCOMMON, EnchantmentCategory.WEAPON, new EquipmentSlot[]{ EquipmentSlot.MAINHAND });
    }
    @Override public int m_6586_() { return 3; }
    @Override public float m_7335_(int level, MobType mobType) { return 0; }
}
