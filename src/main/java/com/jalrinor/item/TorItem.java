/*
 * Implements a consumable item that, on the server, puts the player into a timed mode. The mode is
 * stored in the player's persistent data as a flag plus an absolute expiry 12000 ticks past the
 * current game time. A social-rating penalty applies only when no earlier period is still running.
 * Every use also reports "first_tor" to OneTimeEventHandler, messages the player and plays a
 * sound. isTorActive and getTorRemaining read the same two tags, so other code can check the mode
 * or the time left.
 */
package com.jalrinor.item;

import com.jalrinor.event.OneTimeEventHandler;
import com.jalrinor.event.SocialRatingHandler;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * TorItem — активирует режим Tor на 10 минут.
 *
 * При использовании:
 * - Включается режим "Tor" на 12000 тиков (10 минут)
 * - Снижает рейтинг на -30, если режим ещё не был активен
 */
public class TorItem extends Item {

    /** NBT-тег активности Tor-режима */
    public static final String TOR_ACTIVE_TAG = "jalrinor_tor_active";
    /** NBT-тег: время окончания Tor-режима (серверное время) */
    public static final String TOR_EXPIRE_TAG = "jalrinor_tor_expire";

    public TorItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level,
                                                      Player player,
                                                      InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            long gameTime = level.m_46467_();
            CompoundTag data = sp.getPersistentData();
            long expire = data.m_128454_(TOR_EXPIRE_TAG);
            // The old expiry must be read before it is overwritten below, or this would always be
            // false. Example: at time 9000 it is true with 8000 stored and false with 10000
            // stored.
            boolean firstActivation = expire <= gameTime;

            // Активируем Tor-режим (10 минут = 12000 тиков)
            data.m_128379_(TOR_ACTIVE_TAG, true);
            // Reusing the item while the mode is active resets the expiry to now plus 12000 rather
            // than extending it: at time 5000 with 8000 stored, it becomes 17000.
            data.m_128356_(TOR_EXPIRE_TAG, gameTime + 12000L);

            // Рейтинг падает, только если режим не был активен
            if (firstActivation) {
                SocialRatingHandler.changeRating(sp, -30);
            }

            stack.m_41774_(1);

            // Runs on every use, not only when firstActivation is true.
            OneTimeEventHandler.notifyAction(sp.m_20194_(), "first_tor");

            sp.m_213846_(
                Component.m_237113_("§5🧅 Tor активирован. Полная анонимность на 10 минут. Маршрут нестабилен.")
            );
            level.m_5594_(null, sp.m_20183_(),
                SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 0.5f);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§eПолный иммунитет ко всем блокировкам"));
        tooltip.add(Component.m_237113_("§eНевидимость для Инспектора РКН"));
        tooltip.add(Component.m_237113_("§cВнимание: маршрут нестабилен!"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§5§lTor §7(Луковая маршрутизация)");
    }

    /**
     * Проверяет активен ли Tor-режим у игрока.
     */
    public static boolean isTorActive(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TOR_ACTIVE_TAG)) return false;
        // Both the flag and an unexpired time are required.
        return player.m_9236_().m_46467_() < data.m_128454_(TOR_EXPIRE_TAG);
    }

    /**
     * Остаток Tor-режима в тиках (или 0).
     */
    public static long getTorRemaining(Player player) {
        long expire = player.getPersistentData().m_128454_(TOR_EXPIRE_TAG);
        // Clamped so a past expiry reports 0: with expiry 17000 this gives 1000 at time 16000 and
        // 0 at time 18000. The active flag is not consulted.
        return Math.max(0L, expire - player.m_9236_().m_46467_());
    }
}
