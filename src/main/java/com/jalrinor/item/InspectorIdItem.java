/*
 * Defines a consumable ID item that, on server-side use, opens the client document screen and puts
 * the player into inspector mode for 12000 ticks. The mode is kept in the player's persistent data
 * as a boolean flag plus an expiry game time. isInspectorMode reads both, so other code can query
 * the mode without the item being held. No code here clears the flag; the mode lapses once game
 * time reaches the stored expiry.
 */
package com.jalrinor.item;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.OpenGUIPacket;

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
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class InspectorIdItem extends Item {

    public static final String INSPECTOR_MODE_TAG = "jalrinor_inspector_mode";
    public static final String INSPECTOR_MODE_EXPIRE_TAG = "jalrinor_inspector_expire";

    public InspectorIdItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Send document UI for ID
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new OpenGUIPacket("document",
                            "inspector_id|" + sp.m_7755_().getString() + "|10 мин."));
            // Enable inspector mode for 10 min (12000 ticks)
            sp.getPersistentData().m_128379_(INSPECTOR_MODE_TAG, true);
            // Each use overwrites the expiry, so a second ID restarts the 12000-tick window from
            // now rather than adding to it.
            sp.getPersistentData().m_128356_(INSPECTOR_MODE_EXPIRE_TAG, level.m_46467_() + 12000L);
            // The ID is consumed on every use, even when inspector mode is already active.
            stack.m_41774_(1);
            sp.m_213846_(Component.m_237113_("§e🪪 Вы назначены Инспектором РКН на 10 минут. Несите закон в массы."));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Check if player is currently in inspector mode.
     */
    public static boolean isInspectorMode(Player player) {
        // Both must hold. A missing flag reads as false, and the expiry is compared strictly, so
        // use at game time 3000 stores 15000 and the mode stays active through 14999.
        return player.getPersistentData().m_128471_(INSPECTOR_MODE_TAG)
                && player.m_9236_().m_46467_() < player.getPersistentData().m_128454_(INSPECTOR_MODE_EXPIRE_TAG);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§e10 минут — вы Инспектор!"));
        tooltip.add(Component.m_237113_("§7Удар по игроку = конфискация предмета"));
    }

    @Override
    public net.minecraft.network.chat.Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§c§lУдостоверение Инспектора РКН");
    }
}
