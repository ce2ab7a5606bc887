/*
 * Defines one item class reused for every seal kind; each instance is fixed at construction with
 * its own display name and description, which drive the item name and a three-line tooltip.
 */
package com.jalrinor.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * SealItem — универсальная печать для открытия портала Энда.
 * Каждый тип отличается только названием и описанием.
 */
public class SealItem extends Item {

    private final String sealName;
    private final String description;

    public SealItem(Properties props, String sealName, String description) {
        super(props);
        this.sealName = sealName;
        this.description = description;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_(sealName);
    }

    /**
     * Returns true for every stack, whatever it contains.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // The name and the description get the §6 and §7 color codes; the third line is the same
        // for every seal.
        tooltip.add(Component.m_237113_("§6" + sealName));
        tooltip.add(Component.m_237113_("§7" + description));
        tooltip.add(Component.m_237113_("§d✦ Необходима для открытия портала Энда"));
    }
}
