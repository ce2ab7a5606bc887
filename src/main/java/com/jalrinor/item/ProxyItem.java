/*
 * Defines the Proxy item, which has no effect of its own: using it only sends the player two chat
 * hints, while the unban it pays for is applied, and the item consumed, by PhoneItem's registry
 * menu.
 */
package com.jalrinor.item;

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

public class ProxyItem extends Item {

    public ProxyItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Hints are sent only in the server branch and only to a ServerPlayer; the stack is left
        // unchanged.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            sp.m_213846_(Component.m_237113_("§eОткройте Телефон (ПКМ) для просмотра заблокированных блоков."));
            sp.m_213846_(Component.m_237113_("§7Proxy расходуется при разблокировке блока через меню телефона."));
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Tooltip lines describe the rules PhoneItem applies: one block per Proxy, 6000 ticks
        // added when used again on the same block, and tools and recipes left unaffected.
        tooltip.add(Component.m_237113_("§eРазблокирует ОДИН блок на 5 минут"));
        tooltip.add(Component.m_237113_("§7Можно продлить, повторно использовав Proxy на тот же блок"));
        tooltip.add(Component.m_237113_("§7Используйте через меню Телефона"));
        tooltip.add(Component.m_237113_("§8Не действует на инструменты и рецепты"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§b§lProxy §7(Обход блокировки)");
    }
}
