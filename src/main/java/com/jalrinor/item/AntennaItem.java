/*
 * A consumable item whose server-side m_7203_ writes two keys into the player's persistent data: a
 * boolean flag and an expiry value equal to level.m_46467_() plus 36000. It then shrinks the held
 * stack by one. The static isAntennaActive reads both keys back. It is true only while the flag is
 * set and the player's current m_46467_() value is still below the stored expiry.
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

/**
 * Отключает действие суверенного купола для игрока на 30 минут
 */
public class AntennaItem extends Item {

    /**
     * Both keys sit in the player's persistent data, where m_7203_ writes them and isAntennaActive
     * reads them; renaming either breaks the link with data already stored on players.
     */
    public static final String ANTENNA_ACTIVE_TAG = "jalrinor_antenna_active";
    public static final String ANTENNA_EXPIRE_TAG = "jalrinor_antenna_expire";

    public AntennaItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // 30 минут действия (36000 тиков)
            sp.getPersistentData().m_128379_(ANTENNA_ACTIVE_TAG, true);
            // Expiry is absolute, not a countdown: with m_46467_() at 1000 the stored value is
            // 37000, and a second use writes a fresh value rather than adding to the old one.
            sp.getPersistentData().m_128356_(ANTENNA_EXPIRE_TAG, level.m_46467_() + 36000L);

            stack.m_41774_(1);
            sp.m_213846_(Component.m_237113_(
                    "§b📡 Антенна активирована! Суверенный купол не действует 30 минут."));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** Проверяет активен ли антенный режим */
    public static boolean isAntennaActive(Player player) {
        // The comparison is strict, so with expiry 37000 the mode is already off when m_46467_()
        // reaches 37000; the flag alone is not enough.
        return player.getPersistentData().m_128471_(ANTENNA_ACTIVE_TAG)
                && player.m_9236_().m_46467_() < player.getPersistentData().m_128454_(ANTENNA_EXPIRE_TAG);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§eСуверенный купол не ловит 30 минут"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§b§lАнтенна для Рунета");
    }
}
