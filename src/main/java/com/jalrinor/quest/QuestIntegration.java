/*
 * Forge event handlers that turn kills and crafting into quest progress. A death whose source
 * resolves to a ServerPlayer forwards the victim's registry id to QuestManager.onEntityKill, and a
 * crafted stack matching Items.f_42406_ reports its stack size toward craft_bread.
 */
package com.jalrinor.quest;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jalrinor")
public class QuestIntegration {
    @SubscribeEvent
    public static void onEntityKill(LivingDeathEvent event) {
        // Returns early when the victim's m_9236_() flag f_46443_ is set, so those deaths count
        // for nothing.
        if (event.getEntity().m_9236_().f_46443_) return;
        Entity source = event.getSource().m_7639_();
        if (source instanceof ServerPlayer sp) {
            // The key string, for example minecraft:zombie, is later compared with each KILL
            // quest's targetItem.
            String entityType = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_()).toString();
            QuestManager.onEntityKill(sp, entityType);
        }
    }

    // Each loaf crafted counts toward craft_bread.
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // The whole stack counts, so a result stack of 3 adds 3.
        if (event.getEntity() instanceof ServerPlayer sp && event.getCrafting().m_150930_(Items.f_42406_)) {
            QuestManager.reportProgress(sp, "craft_bread", event.getCrafting().m_41613_());
        }
    }
}
