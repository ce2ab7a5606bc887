/*
 * A one-use item whose server-side m_7203_ sets a boolean under BRIBE_ACTIVE_TAG in the player's
 * persistent data. It shrinks the held stack by one and records two statistics through
 * AchievementHandler.incrementStat. Nothing in this file reads or clears the flag.
 */
package com.jalrinor.item;

import com.jalrinor.event.AchievementHandler;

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
 * Взятка (конверт) — следующий инспектор проигнорирует игрока
 */
public class BribeItem extends Item {

    /**
     * The key is public so that the flag written here can be read under the same name outside this
     * class.
     */
    public static final String BRIBE_ACTIVE_TAG = "jalrinor_bribe_active";

    public BribeItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Ставим флаг взятки для следующего инспектора
            sp.getPersistentData().m_128379_(BRIBE_ACTIVE_TAG, true);
            // The flag is a boolean, not a counter: two uses leave it true once, while bribe_count
            // rises by 2 and bribe_spent by 80.
            stack.m_41774_(1);
            AchievementHandler.incrementStat(sp, "jalrinor_stat_bribe_count", 1);
            // bribe_spent grows by a fixed 40 per use; no price is read here.
            AchievementHandler.incrementStat(sp, "jalrinor_stat_bribe_spent", 40);
            sp.m_213846_(Component.m_237113_(
                    "§e💰 Взятка подготовлена. Следующий инспектор проигнорирует вас."));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§eСледующий инспектор игнорирует вас"));
        tooltip.add(Component.m_237113_("§7§oКоррупция — двигатель прогресса"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§e§lВзятка §7(конверт)");
    }
}
