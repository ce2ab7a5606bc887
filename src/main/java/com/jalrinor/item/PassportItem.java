/*
 * An item that sends its user, on the server side only, a "document" OpenGUIPacket keyed
 * "passport". It also supplies tooltip lines and a fixed display name. No data is read from or
 * written to the stack, so every passport shows the same document apart from the holder's name.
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

public class PassportItem extends Item {

    public PassportItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The packet is sent only when f_46443_ is false and the player is a ServerPlayer. The
        // recipient is just that player. The data is "passport", the player's name and a fixed
        // validity word, joined by "|". For example, Steve gives "passport|Steve|Бессрочно".
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> serverPlayer),
                new OpenGUIPacket("document",
                    "passport|" + serverPlayer.m_7755_().getString() + "|Бессрочно")
            );
        }
        // The stack is returned unchanged. Nothing in this class shrinks the stack, despite the
        // tooltip wording.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // These are literal lines that ignore all arguments; level may be null.
        tooltip.add(Component.m_237113_("§eЗащита от депортации (одноразовый)"));
        tooltip.add(Component.m_237113_("§7Расходуется автоматически"));
        tooltip.add(Component.m_237113_("§8ПКМ — просмотр документа"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // A fixed literal name with formatting prefixes, so every passport stack shows the same
        // name regardless of its data.
        return Component.m_237113_("§c§lПаспорт §7(гражданина РФ)");
    }
}
