/*
 * Handles server-side right-clicks on blocks. A click counts only when the clicked block is of one
 * specific type and at least one of the four diagonal corners 3 blocks away horizontally holds a
 * second specific block type. The player's inventory is then checked for both seal items. With
 * both seals, it spawns the boss on top of the block, replaces the block and tells every player.
 * Otherwise it lists which seal is missing. The seals are only read, never consumed.
 */
package com.jalrinor.event;

import com.jalrinor.entity.RKNChiefEntity;
import com.jalrinor.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Обработчик взаимодействия со структурой «Алтарь Печатей».
 *
 * ПКМ на центральный блок алтаря:
 *  - если есть 2 печати (seal_overworld + seal_nether) → спавн RKNChiefEntity, блок алтаря убирается;
 *  - если нет → чат: «Нужны 2 печати»
 */
@Mod.EventBusSubscriber(modid = "jalrinor")
public class StructureInteractionHandler {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Both guards must pass before any block lookups, and a clicker that is not a ServerPlayer
        // is ignored without cancelling the event.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        BlockPos pos = event.getPos();
        // Clicks on any other block type fall through untouched, so ordinary right-clicks
        // elsewhere are unaffected.
        if (!event.getLevel().m_8055_(pos).m_60713_(Blocks.f_50729_)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Проверяем что это алтарь — есть обсидиан рядом
        boolean hasObsidianPillars = level.m_8055_(pos.m_7918_(3, 0, 3)).m_60713_(Blocks.f_50723_)
                || level.m_8055_(pos.m_7918_(-3, 0, 3)).m_60713_(Blocks.f_50723_)
                || level.m_8055_(pos.m_7918_(3, 0, -3)).m_60713_(Blocks.f_50723_)
                || level.m_8055_(pos.m_7918_(-3, 0, -3)).m_60713_(Blocks.f_50723_);

        // Only one of the four corners has to match, so a partly broken structure still counts as
        // an altar.
        if (!hasObsidianPillars) return;

        boolean hasSeal1 = hasItem(sp, "jalrinor:seal_overworld");
        boolean hasSeal2 = hasItem(sp, "jalrinor:seal_nether");

        if (hasSeal1 && hasSeal2) {
            // Активировать алтарь — спавним Главу РКН
            RKNChiefEntity boss = (RKNChiefEntity) ModEntities.RKN_CHIEF.get().m_20615_(level);
            if (boss != null) {
                // The +0.5 offsets centre the boss in the block column and +1 puts it on top of
                // the block; the position is set before the entity is added to the level.
                boss.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
                level.m_7967_(boss);
                // After the altar block is replaced, a later click at this position fails the
                // block-type check above, so one altar summons at most once.
                level.m_46597_(pos, Blocks.f_50016_.m_49966_());
                for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
                    p.m_213846_(Component.m_237113_("§4§l☠ Глава РКН призван! Приготовьтесь!"));
                }
            }
            // The event is cancelled even when entity creation returned null; in that case the
            // block stays and nothing is broadcast.
            event.setCanceled(true);
        } else {
            sp.m_213846_(Component.m_237113_("§c⛔ Для активации алтаря нужны 2 печати."));
            sp.m_213846_(Component.m_237113_((hasSeal1 ? "§a✓" : "§c✗") + " Печать Верхнего мира"));
            sp.m_213846_(Component.m_237113_((hasSeal2 ? "§a✓" : "§c✗") + " Печать Нижнего мира"));
            event.setCanceled(true);
        }
    }

    /**
     * Items are compared by full registry id string, such as "jalrinor:seal_overworld". The first
     * matching slot returns true, and stack size is ignored.
     */
    private static boolean hasItem(ServerPlayer sp, String itemId) {
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                String id = ForgeRegistries.ITEMS
                        .getKey(stack.m_41720_()).toString();
                if (id.equals(itemId)) return true;
            }
        }
        // Reached when no slot matches, including when the inventory is empty.
        return false;
    }
}
