/*
 * A configurable item that, when used on the server side, hands the acting ServerPlayer and its
 * structureType string to StructureGenerator.locateAndReport. It also supplies its own tooltip
 * lines and a fixed display name. Each instance differs from another only in the three strings
 * given to the constructor.
 */
package com.jalrinor.item;

import com.jalrinor.worldgen.StructureGenerator;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Предметы-указатели на структуры.
 * При нажатии ПКМ ищет ближайшую структуру нужного типа.
 */
public class LocatorItem extends Item {

    /**
     * Set once in the constructor and never changed. They are shared by every stack of this item
     * instance; nothing is stored per stack.
     */
    private final String displayName;
    private final String description;
    private final String structureType;

    public LocatorItem(Properties props, String displayName, String description, String structureType) {
        super(props);
        this.displayName   = displayName;
        this.description   = description;
        this.structureType = structureType;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The lookup runs only when f_46443_ is false and the player is a ServerPlayer, because
        // locateAndReport takes a ServerPlayer. Otherwise the method just returns.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            StructureGenerator.locateAndReport(sp, structureType);
        }
        // The held stack is returned unchanged, so using the locator never consumes it. f_46443_
        // is passed through, so the result differs by side.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // description gets a formatting prefix. The second line is a fixed hint that does not
        // depend on structureType.
        tooltip.add(Component.m_237113_("§7" + description));
        tooltip.add(Component.m_237113_("§eПКМ — найти ближайшую структуру"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // displayName is used as literal text, so the shown name ignores the stack and is not
        // translated.
        return Component.m_237113_(displayName);
    }
}
