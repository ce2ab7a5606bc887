/*
 * A single-use decree item: on the server, m_7203_ calls InflationHandler.resetInflation(),
 * shrinks the held stack by one and confirms in chat. Unlike the other items here, it tests
 * level.m_5776_() and returns m_19090_ from the server branch and m_19098_ from every other path.
 */
package com.jalrinor.item;

import com.jalrinor.event.InflationHandler;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DenominationItem extends Item {

    public DenominationItem(Item.Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§eУказ о деноминации"));
        tooltip.add(Component.m_237113_("§7Сбрасывает инфляцию"));
        tooltip.add(Component.m_237113_("§7Используйте ПКМ для активации"));
        tooltip.add(Component.m_237113_("§cОднократное использование"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§eУказ о деноминации");
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.m_5776_() && player instanceof ServerPlayer sp) {
            // The reset runs before the stack shrinks, and inflation is not checked first, so
            // using the decree when nothing needs resetting still spends it.
            InflationHandler.resetInflation();
            stack.m_41774_(1);
            sp.m_213846_(Component.m_237113_("§a📉 Деноминация проведена! Инфляция сброшена."));
            return InteractionResultHolder.m_19090_(stack);
        }
        // Calls where the server branch is skipped, or where the player is not a ServerPlayer,
        // arrive here without touching the stack or inflation.
        return InteractionResultHolder.m_19098_(stack);
    }
}
