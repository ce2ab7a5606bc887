/*
 * Implements a single-use item. On the server it sets an active flag in the user's persistent
 * data, stores an expiry 36000 ticks past the current game time, and shrinks the stack by one.
 * isTinfoilActive is the read side: it treats the player as protected only while the flag is set
 * and the player's level time is still below that expiry. The tooltip and the name are fixed text.
 */
package com.jalrinor.item;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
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
 * TinfoilHatItem — шапочка из фольги.
 * При использовании: игроку ставится флаг на 30 минут,
 * пока он активен — координаты не утекают в чат.
 */
public class TinfoilHatItem extends Item {

    /** NBT-тег активности шапочки */
    public static final String TINFOIL_ACTIVE_TAG = "jalrinor_tinfoil_active";
    /** NBT-тег: до какого gameTime действует (серверное время) */
    public static final String TINFOIL_EXPIRE_TAG = "jalrinor_tinfoil_expire";

    public TinfoilHatItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level,
                                                      Player player,
                                                      InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Data is written only when f_46443_ is false and the player is a ServerPlayer.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // 30 минут = 36000 тиков
            CompoundTag data = sp.getPersistentData();
            data.m_128379_(TINFOIL_ACTIVE_TAG, true);
            // The expiry is absolute and replaces any earlier value: reusing the hat at time 1000
            // stores 37000 even if 50000 was stored before.
            data.m_128356_(TINFOIL_EXPIRE_TAG, level.m_46467_() + 36000L);

            // Шапочка расходуется
            stack.m_41774_(1);

            sp.m_213846_(
                Component.m_237113_("§7🧱 Шапочка из фольги надета! Координаты не утекут 30 минут.")
            );
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Проверяет, активна ли шапочка у игрока.
     */
    public static boolean isTinfoilActive(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TINFOIL_ACTIVE_TAG)) return false;
        // Example: with 37000 stored, this returns true at time 36999 and false from 37000 on; the
        // flag alone is not enough.
        return player.m_9236_().m_46467_() < data.m_128454_(TINFOIL_EXPIRE_TAG);
    }

    @SuppressWarnings("null")
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§eКоординаты не утекают в чат 30 минут"));
        tooltip.add(Component.m_237113_("§7§oОни не смогут прочитать мои мысли!"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§7§lШапочка из фольги");
    }
}
