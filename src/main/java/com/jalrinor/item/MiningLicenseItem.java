/*
 * An item that, when used on the server side, sends the using player an OpenGUIPacket of kind
 * "document" for a mining license. It also shows a fixed four-line tooltip. No state is kept; the
 * packet text is built fresh from the player's name on every use.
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

public class MiningLicenseItem extends Item {

    public MiningLicenseItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack item = player.m_21120_(hand);
        // Only the server branch sends, and PacketDistributor.PLAYER targets just this player, so
        // only their client receives it. The payload has three pipe-separated fields: a document
        // key, the name from m_7755_().getString(), and a fixed validity word. For example, a
        // player named Steve yields "mining_license|Steve|Бессрочно".
        if (!level.f_46443_ && player instanceof ServerPlayer sp)
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new OpenGUIPacket("document", "mining_license|" + sp.m_7755_().getString() + "|Бессрочно"));
        // The stack comes back as-is, so viewing never consumes the license.
        return InteractionResultHolder.m_19092_(item, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {
        // All four lines are literal and ignore the stack, level and flag arguments.
        tip.add(Component.m_237113_("§7Лицензия на добычу стратегических ресурсов"));
        tip.add(Component.m_237113_("§7Алмазы, изумруды, древние обломки"));
        tip.add(Component.m_237113_("§e🏛 Выдано Роскомнадзором"));
        tip.add(Component.m_237113_("§8ПКМ — просмотр документа"));
    }
}
