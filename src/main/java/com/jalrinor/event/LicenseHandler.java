package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered on the Forge event bus through the annotation, so this static method is called on
 * each block break without being registered by hand.
 */
@Mod.EventBusSubscriber(modid = "jalrinor")
public class LicenseHandler {

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;
        // Only ServerPlayer breakers are checked. The pattern variable sp is needed for the
        // inventory scan, the saved data and the chat messages below.
        if (!(event.getPlayer() instanceof ServerPlayer sp)) return;

        // Check if player broke a restricted resource block without a license
        Block block = event.getState().m_60734_();
        boolean needsLicense = block == Blocks.f_50089_ || block == Blocks.f_152474_ || block == Blocks.f_50264_
                || block == Blocks.f_152479_ || block == Blocks.f_50722_;

        if (!needsLicense) return;

        // Check if player has mining license in inventory
        boolean hasLicense = false;
        // Every inventory slot is scanned, so a license anywhere counts. The loop stops at the
        // first stack whose registry id is exactly jalrinor:mining_license.
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
                if (id.equals("jalrinor:mining_license")) {
                    hasLicense = true;
                    break;
                }
            }
        }

        // Each unlicensed break adds exactly one violation. There is no cooldown, so breaking five
        // restricted blocks adds five.
        if (!hasLicense) {
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            data.addViolation(sp.m_20148_(), 1);
            sp.m_213846_(Component.m_237113_("§c⚠ Добыча стратегических ресурсов без лицензии! +1 нарушение"));
            sp.m_213846_(Component.m_237113_("§7Приобретите 'Лицензию на добычу' в магазине (100₽)"));
        }
    }
}
