/*
 * Turns books that stay in a chest long enough into marked samizdat copies. Closing a chest stamps
 * the current game time on each book whose pages contain "свобода" and that has no stamp or
 * samizdat mark yet. A later opening of that chest by any player converts each stamped book whose
 * stamp is at least 6000 ticks old, tells the player who opened it and adds to that player's
 * SAMIZDAT_COUNT stat through AchievementHandler.
 */
package com.jalrinor.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge registers these static handlers on the event bus for the jalrinor mod id.
 */
@Mod.EventBusSubscriber(modid = "jalrinor")
public class SamizdatHandler {

    /**
     * Stat key that AchievementHandler counts per player, once for each book converted.
     */
    public static final String SAMIZDAT_COUNT = "jalrinor_stat_samizdat_count";

    private static final String TAG_SAMIZDAT_TIME = "jalrinor_samizdat_time";
    private static final String TAG_SAMIZDAT = "jalrinor_samizdat";

    /**
     * Minimum game-time gap between the closing that stamped a book and the opening that converts
     * it.
     */
    private static final long REQUIRED_TICKS = 6000L;

    // Books mentioning freedom left in a chest get a timestamp when the chest is closed.
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getContainer() instanceof ChestMenu chestMenu)) return;

        Container container = chestMenu.m_39261_();
        long gameTime = player.m_9236_().m_46467_();

        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;
            if (!stack.m_150930_(Items.f_42615_)) continue;

            CompoundTag tag = stack.m_41783_();
            if (tag == null) continue;

            if (tag.m_128471_(TAG_SAMIZDAT)) continue;
            // A stamp is written only once, so closing the chest again does not restart the wait.
            if (tag.m_128441_(TAG_SAMIZDAT_TIME)) continue;

            if (containsFreedom(tag)) {
                stack.m_41784_().m_128356_(TAG_SAMIZDAT_TIME, gameTime);
            }
        }
    }

    // Timestamped books that stayed long enough become samizdat when the chest is opened.
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getContainer() instanceof ChestMenu chestMenu)) return;

        Container container = chestMenu.m_39261_();
        long gameTime = player.m_9236_().m_46467_();

        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;
            if (!stack.m_150930_(Items.f_42615_)) continue;

            CompoundTag tag = stack.m_41783_();
            if (tag == null) continue;

            if (tag.m_128471_(TAG_SAMIZDAT)) continue;
            if (!tag.m_128441_(TAG_SAMIZDAT_TIME)) continue;

            long taggedTime = tag.m_128454_(TAG_SAMIZDAT_TIME);
            // A book stamped at 1000 converts on an opening at 7000 or later; an earlier opening
            // leaves the stamp in place for next time.
            if (gameTime - taggedTime >= REQUIRED_TICKS) {
                transformToSamizdat(stack);
                player.m_213846_(Component.m_237113_("§5✨ Вы обнаружили самиздат в сундуке!"));
                // Each converted book sends its own message and adds 1 to the count of the player
                // who opened the chest.
                AchievementHandler.incrementStat(player, SAMIZDAT_COUNT, 1);
            }
        }
    }

    private static boolean containsFreedom(CompoundTag tag) {
        ListTag pages = tag.m_128437_("pages", 8);
        for (int pageIndex = 0; pageIndex < pages.size(); pageIndex++) {
            // The check runs on each page's stored string after lowercasing it, so case does not
            // matter and the word may sit anywhere in the page.
            String pageText = pages.m_128778_(pageIndex).toLowerCase();
            if (pageText.contains("свобода")) return true;
        }
        return false;
    }

    private static void transformToSamizdat(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        // The mark makes both handlers skip this book from now on; the stamp is then dropped and
        // the title replaced.
        tag.m_128379_(TAG_SAMIZDAT, true);
        tag.m_128473_(TAG_SAMIZDAT_TIME);
        tag.m_128359_("title", "§5§lСамиздат");

        CompoundTag display = stack.m_41698_("display");
        ListTag loreList = new ListTag();
        loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(
            Component.m_237113_("§7Запрещённое издание")
        )));
        // Lore is replaced by this one line, so any earlier lore is lost.
        display.m_128365_("Lore", loreList);
    }
}
