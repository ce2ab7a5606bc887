/*
 * An item that, when used on the server side, sends that player a "document" OpenGUIPacket keyed
 * "nether_visa". It also lists a fixed tooltip. The flow matches the other document items; only
 * the key and the tooltip text differ.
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

public class NetherVisaItem extends Item {
    public NetherVisaItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // The packet is built and sent only when f_46443_ is false and the player is a
        // ServerPlayer. The recipient is that player alone. The data string is key, player name
        // and a fixed word, joined by "|". For example, a player named Alex gives
        // "nether_visa|Alex|Бессрочно".
        if (!level.f_46443_ && player instanceof ServerPlayer sp)
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new OpenGUIPacket("document", "nether_visa|" + sp.m_7755_().getString() + "|Бессрочно"));
        // The visa is returned unchanged and never used up by viewing.
        return InteractionResultHolder.m_19092_(item, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {
        // Fixed lines with formatting prefixes; nothing here reads the stack or level.
        tip.add(Component.m_237113_("§7Разрешение на межмировое перемещение"));
        tip.add(Component.m_237113_("§7в Нижний мир (Незер)"));
        tip.add(Component.m_237113_("§e🏛 Выдано Роскомнадзором"));
        tip.add(Component.m_237113_("§8ПКМ — просмотр документа"));
    }
}
