/*
 * On server-side use, removes one entry from the banned-block set in RKNSavedData and spends the
 * complaint. If the set is empty, it only sends a message and the stack stays whole. The entry
 * chosen is whichever the set yields first when copied into an ArrayList. So which block gets
 * unbanned depends on the set's iteration order, not on the player's choice.
 */
package com.jalrinor.item;

import com.jalrinor.data.RKNSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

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

/**
 * Жалоба: по клику разблокирует 1 заблокированный блок (RKN)
 */
public class ComplaintItem extends Item {

    public ComplaintItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            Set<String> banned = data.getBannedBlocks();
            // This check guards get(0) below, which would throw IndexOutOfBoundsException on an
            // empty list.
            if (banned.isEmpty()) {
                sp.m_213846_(Component.m_237113_("§eНет заблокированных блоков."));
            } else {
                // Берём первый заблокированный блок и разблокируем
                String first = new ArrayList<>(banned).get(0);
                data.unbanBlock(first);
                // Shrinking comes after unbanBlock, so a complaint is spent only when a block was
                // actually unbanned.
                stack.m_41774_(1); // Жалоба расходуется
                sp.m_213846_(Component.m_237113_(
                        "§a📝 Жалоба принята! Блок " + first + " разблокирован."));
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§eРазблокирует один блок"));
        tooltip.add(Component.m_237113_("§7Бюрократия работает!"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§c§lЖалоба §7(в Роскомнадзор)");
    }
}
