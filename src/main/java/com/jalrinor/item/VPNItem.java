/*
 * Activating this item marks the player's persistent data with an active flag and an expiry tick
 * six thousand ticks past the current one, then consumes one from the stack. The static helpers
 * read those same two tags back to answer whether the effect is still running and how many ticks
 * remain. Only the branch for a ServerPlayer where f_46443_ is false changes data, adjusts the
 * rating or sends messages, sound and particles.
 */
package com.jalrinor.item;

import com.jalrinor.event.OneTimeEventHandler;
import com.jalrinor.event.SocialRatingHandler;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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

public class VPNItem extends Item {
    /**
     * Both keys live in the player's persistent data, and isVPNActive needs both the flag and an
     * expiry later than the current tick.
     */
    public static final String VPN_ACTIVE_TAG = "jalrinor_vpn_active";
    public static final String VPN_EXPIRE_TAG = "jalrinor_vpn_expire";
    /**
     * 5 * 60 * 20 = 6000 ticks, the five minutes of the comment at twenty ticks per second.
     */
    private static final int VPN_DURATION_TICKS = 5 * 60 * 20; // 5 минут

    public VPNItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Активируем VPN
            long currentTime = level.m_46467_();
            long existingExpire = sp.getPersistentData().m_128454_(VPN_EXPIRE_TAG);
            // A stored expiry at or before now counts as a fresh activation, so a lapsed window is
            // charged again while a running one is only renewed.
            boolean firstUse = existingExpire <= currentTime;

            sp.getPersistentData().m_128379_(VPN_ACTIVE_TAG, true);
            // The new expiry counts from now, not from the old expiry: at tick 5000 with expiry
            // 7000 it becomes 11000, so the 2000 ticks left are not stacked.
            sp.getPersistentData().m_128356_(VPN_EXPIRE_TAG, currentTime + VPN_DURATION_TICKS);

            // Штраф к рейтингу только при новой активации, не при продлении
            if (firstUse) {
                // Renewal inside a running window skips this penalty of 15 and the faction call
                // below.
                SocialRatingHandler.changeRating(sp, -15);
                com.jalrinor.faction.FactionIntegration.onBypassCensorship(sp);
            }

            // Расходуем предмет
            stack.m_41774_(1);

            // One-time уведомление о первом использовании VPN
            OneTimeEventHandler.notifyAction(sp.m_20194_(), "first_vpn");

            sp.m_213846_(Component.m_237113_("§a🔓 VPN активирован! Запреты на инструменты не действуют 5 минут."));

            // Звук активации
            level.m_5594_(null, sp.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f);

            // Частицы
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123748_,
                    sp.m_20185_(), sp.m_20186_() + 1, sp.m_20189_(), 10, 0.5, 0.5, 0.5, 0.02);
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§eОбходит блокировки инструментов"));
        tooltip.add(Component.m_237113_("§eДлительность: 5 минут"));
        tooltip.add(Component.m_237113_("§7§oНе является рекламой средств обхода блокировок"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§a§lVPN §7(Виртуальная Приватная Нычка)");
    }

    // === STATIC HELPERS ===

    /** Проверяет активен ли VPN у игрока */
    public static boolean isVPNActive(Player player) {
        // This class never clears the flag, so the expiry decides: with expiry 11000, tick 10999
        // is active and tick 11000 is not.
        if (!player.getPersistentData().m_128471_(VPN_ACTIVE_TAG)) return false;

        long expireTime = player.getPersistentData().m_128454_(VPN_EXPIRE_TAG);
        long currentTime = player.m_9236_().m_46467_();

        return currentTime < expireTime;
    }

    /** Возвращает оставшееся время VPN в тиках */
    public static long getVPNRemaining(Player player) {
        long expireTime = player.getPersistentData().m_128454_(VPN_EXPIRE_TAG);
        long currentTime = player.m_9236_().m_46467_();
        // Clamped at zero so a lapsed window gives 0 rather than a negative count; the active flag
        // is not consulted here.
        return Math.max(0, expireTime - currentTime);
    }
}
