package com.jalrinor.event;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Adds a GOST compliance label to items produced by crafting or smelting.
 * The label is a persistent Lore tooltip line.
 */
public class GostLabelingHandler {

    private static final Random RANDOM = new Random();

    /**
     * Fires after an item is crafted.
     */
    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // These are instance methods, so they fire only if an instance of this class is registered
        // on the event bus.
        if (event.getEntity().m_9236_().m_5776_()) return;
        ItemStack crafted = event.getCrafting();
        if (crafted.m_41619_()) return;
        applyGostLabel(crafted);
    }

    /**
     * Fires after an item is smelted.
     */
    @SubscribeEvent
    public void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        ItemStack smelted = event.getSmelting();
        if (smelted.m_41619_()) return;
        applyGostLabel(smelted);
    }

    /**
     * Adds a GOST compliance lore line to the ItemStack.
     * The lore text is:
     *   "§8Произведено в соответствии с ГОСТом"
     *   "§8Лицензия №XXXXX"
     */
    public static void applyGostLabel(ItemStack stack) {
        if (stack.m_41619_()) return;

        // Don't double-label
        CompoundTag tag = stack.m_41784_();
        // The flag is stored in the stack's own tag, so it travels with the item and later calls
        // add no second pair of lines.
        if (tag.m_128471_("jalrinor_gost_labeled")) return;
        tag.m_128379_("jalrinor_gost_labeled", true);

        // Generate a random license number (10000–99999)
        int licenseNum = 10000 + RANDOM.nextInt(90000);
        tag.m_128359_("jalrinor_gost", String.valueOf(licenseNum));

        // Get or create the "display" compound, then "Lore" list
        CompoundTag display = stack.m_41698_("display");

        ListTag lore;
        // An existing Lore list is extended, keeping lines added by anything else; otherwise a
        // fresh list is used.
        if (display.m_128425_("Lore", 9)) {
            lore = display.m_128437_("Lore", 8);
        } else {
            lore = new ListTag();
        }

        // Add GOST label lines (dark gray colour using Minecraft formatting codes)
        lore.add(StringTag.m_129297_(
            Component.Serializer.m_130703_(
                Component.m_237113_("§8Произведено в соответствии с ГОСТом")
            )
        ));
        lore.add(StringTag.m_129297_(
            Component.Serializer.m_130703_(
                Component.m_237113_("§8Лицензия №" + licenseNum)
            )
        ));

        // Writing the list back puts a newly created list into the display tag.
        display.m_128365_("Lore", lore);
    }

    /**
     * Returns true if this item stack has already been GOST-labeled.
     */
    public static boolean isLabeled(ItemStack stack) {
        if (stack.m_41619_()) return false;
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("jalrinor_gost_labeled");
    }
}
