package com.jalrinor.util;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class ItemUtil
{
    /**
     * Try to give items to a player. If the inventory is full,
     * spawn the item on the ground at the player's position instead.
     */
    public static void safeGive(ServerPlayer player, ItemStack stack) {
        // Returns before anything is spawned when m_41619_ holds for the stack.
        if (stack.m_41619_()) return;
        if (!player.m_150109_().m_36054_(stack)) {
            // Only reached when m_36054_ returns false; the drop is spawned 0.5 above the player's
            // Y at the player's X and Z.
            ItemEntity drop = new ItemEntity(
                player.m_9236_(),
                player.m_20185_(),
                player.m_20186_() + 0.5,
                player.m_20189_(),
                stack
            );
            drop.m_32010_(10);
            drop.m_32052_(player.m_20148_());
            player.m_9236_().m_7967_(drop);
        }
    }
}
