/*
 * Provides a single-use certificate: used on the server with a non-empty stack in the other hand,
 * it writes GOST_TAG as true on that stack, spends one certificate and reports the result in chat.
 * The tooltip and the display name are fixed text, independent of the stack.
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

public class GostCertItem extends Item {

    public static final String GOST_TAG = "jalrinor_gost_certified";

    public GostCertItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Whatever is in the other hand gets tagged. An already certified item is tagged again, and
        // the certificate is still spent.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Find item in the other hand (the main hand when the certificate is in the off hand)
            ItemStack offhand = sp.m_21120_(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
            // With an empty other hand nothing is tagged or consumed; only the hint message is
            // sent.
            if (!offhand.m_41619_()) {
                offhand.m_41784_().m_128379_(GOST_TAG, true);
                // Shrinks the certificate in the hand that was used, not the tagged stack.
                player.m_21120_(hand).m_41774_(1);
                sp.m_213846_(Component.m_237113_("§a✅ Сертификат ГОСТ применён к: " + offhand.m_41786_().getString()));
                sp.m_213846_(Component.m_237113_("§7Инспектор РКН не конфискует этот предмет."));
            } else {
                sp.m_213846_(Component.m_237113_("§cПоложите предмет во вторую руку для сертификации."));
            }
        }
        // Re-reads the hand after the shrink, so the result holds the reduced or emptied
        // certificate stack.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§eПомечает предмет как сертифицированный"));
        tooltip.add(Component.m_237113_("§7Инспектор не конфискует предмет с ГОСТом"));
        tooltip.add(Component.m_237113_("§7Положите предмет во вторую руку и ПКМ"));
    }

    @Override
    public net.minecraft.network.chat.Component m_7626_(ItemStack stack) {
        // The same styled name is returned for every stack, whatever its NBT.
        return Component.m_237113_("§b§lСправка ГОСТ");
    }
}
