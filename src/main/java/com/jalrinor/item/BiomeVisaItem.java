/*
 * A document item that passes properties.m_41487_(3), a title, a description and the key
 * biome_visa to DocumentItem; the static hasVisa walks inventory indices from 0 up to m_6643_()
 * and returns true at the first stack matching ModItems.BIOME_VISA_ITEM.
 */
package com.jalrinor.item;

import com.jalrinor.init.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Виза: доступ в закрытый биом (на 10 минут).
 */
public class BiomeVisaItem extends DocumentItem {

    public BiomeVisaItem(Properties properties) {
        super(properties.m_41487_(3),
              "Виза для биома",
              "Доступ в закрытый биом на 10 мин",
              "biome_visa");
    }

    /** Проверяет, есть ли у игрока виза в инвентаре */
    public static boolean hasVisa(ServerPlayer sp) {
        // Only presence is tested: hasVisa neither consumes a visa nor reads any time value.
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (stack.m_150930_((Item) ModItems.BIOME_VISA_ITEM.get())) {
                return true;
            }
        }
        return false;
    }
}
