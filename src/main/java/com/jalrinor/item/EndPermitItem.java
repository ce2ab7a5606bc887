/*
 * Defines a permit item whose use only opens the client document screen with a fixed payload: the
 * end_permit viewer type, the player's name and an unlimited-validity label. Unlike DocumentItem,
 * it keeps no NBT and is never consumed or expired. Its tooltip is static text saying that End
 * access also requires three seals.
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

public class EndPermitItem extends Item {

    public EndPermitItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // The packet goes only to the using player, and only from the server side.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new OpenGUIPacket("document",
                            "end_permit|" + sp.m_7755_().getString() + "|Бессрочно"));
        }
        // The stack is returned unchanged, with the same side-dependent success result as the
        // other items.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Разрешение на доступ в Край (Энд)"));
        tooltip.add(Component.m_237113_("§7Требует наличия 3 печатей для прохода"));
        tooltip.add(Component.m_237113_("§e🏛 Выдано Роскомнадзором"));
        tooltip.add(Component.m_237113_("§8ПКМ — просмотр документа"));
    }
}
