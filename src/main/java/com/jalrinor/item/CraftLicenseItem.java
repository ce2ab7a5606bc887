/*
 * A license item with two roles. Right-click on the server sends an OpenGUIPacket over
 * NetworkHandler.CHANNEL, addressed through PacketDistributor.PLAYER to that one player, to open a
 * document view. The static hasLicense and consumeLicense let other code check for and spend
 * licenses in the player's inventory. Both helpers walk inventory slots in index order and match
 * ModItems.CRAFT_LICENSE_ITEM. consumeLicense does nothing when no license is found, so check with
 * hasLicense first.
 */
package com.jalrinor.item;

import com.jalrinor.init.ModItems;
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

/**
 * Лицензия на крафт — расходуемый документ, по одной тратится через consumeLicense
 */
public class CraftLicenseItem extends Item {

    public CraftLicenseItem(Properties properties) {
        super(properties.m_41487_(5)); // стакается до 5
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Открываем у клиента окно документа
            NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> sp),
                new OpenGUIPacket("document", "craft_license|" + sp.m_7755_().getString() + "|Расходуемая")
            );
        }
        // The stack is returned untouched, so viewing the document never spends a license; only
        // consumeLicense does.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§aЛицензия на крафт"));
        tooltip.add(Component.m_237113_("§7Разрешает крафтить предметы"));
        tooltip.add(Component.m_237113_("§7Расходуется при использовании"));
        tooltip.add(Component.m_237113_("§8Выдано: Роскомнадзор"));
        tooltip.add(Component.m_237113_("§8ПКМ — просмотр документа"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§aЛицензия на крафт");
    }

    /** Проверяет есть ли у игрока лицензия */
    public static boolean hasLicense(ServerPlayer sp) {
        // Returns on the first matching slot, so the answer is yes or no, not a count of licenses.
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (stack.m_150930_((Item) ModItems.CRAFT_LICENSE_ITEM.get())) {
                return true;
            }
        }
        return false;
    }

    /** Тратит одну лицензию */
    public static void consumeLicense(ServerPlayer sp) {
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (stack.m_150930_((Item) ModItems.CRAFT_LICENSE_ITEM.get())) {
                // Exactly one license is removed, from the lowest-index matching slot: with stacks
                // in slots 4 and 9, slot 4 goes from 3 to 2 and the method returns, leaving slot 9
                // alone.
                stack.m_41774_(1);
                return;
            }
        }
    }
}
