/*
 * Enforces two server-side restrictions whose current targets come from RandomEventHandler: a fee
 * on recipes that use one relicensed item, and a ban on one group of workstation blocks. When a
 * craft's grid holds the relicensed item, onItemCrafted either takes an extra count of that item
 * from the player's inventory or passes 0 to the result's m_41764_. In that second case it also
 * records a violation and lowers the player's rating. onRightClickBlock maps the clicked block to
 * a text label and cancels the click when that label equals the disabled resource. Both handlers
 * read RandomEventHandler afresh on each event and keep no state of their own.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jalrinor")
public class CraftCensorHandler {

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // A null name means no relicense is in force, so the craft is left alone.
        String relicensedItem = RandomEventHandler.getRelicensedItem();
        if (relicensedItem == null) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        // The stored name is always resolved in the minecraft namespace, so a value such as
        // "stick" is looked up as minecraft:stick.
        ResourceLocation relicensedRL = new ResourceLocation("minecraft", relicensedItem);
        Item targetItem = ForgeRegistries.ITEMS.getValue(relicensedRL);
        if (targetItem == null) return;

        // Check if crafting recipe uses the relicensed item
        boolean usesRelicensed = false;
        // Only the crafting grid is scanned here. The first matching non-empty slot is enough to
        // apply the fee, however many of the item the recipe uses.
        for (int i = 0; i < event.getInventory().m_6643_(); i++) {
            var stack = event.getInventory().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == targetItem) {
                usesRelicensed = true;
                break;
            }
        }
        if (!usesRelicensed) return;

        // Check if player has additional required items
        int extraNeeded = RandomEventHandler.getRelicensedExtraCount();
        // found sums every matching stack in the player's own inventory, not the grid. Several
        // partial stacks can cover the fee together: stacks of 2 and 3 meet an extraNeeded of 4.
        int found = 0;
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            var stack = sp.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == targetItem) {
                found += stack.m_41613_();
            }
        }

        // If extraNeeded is zero or negative this branch is always taken, and the loop below
        // removes nothing.
        if (found >= extraNeeded) {
            // Consume the extra items
            int toConsume = extraNeeded;
            // Takes from stacks in slot order and stops once toConsume reaches zero. With stacks
            // of 2 and 3 and a fee of 4, the first gives 2 and the second gives 2, leaving 1.
            // Because found was checked just above on the same stacks, the full amount is always
            // available.
            for (int i = 0; i < sp.m_150109_().m_6643_() && toConsume > 0; i++) {
                var stack = sp.m_150109_().m_8020_(i);
                if (!stack.m_41619_() && stack.m_41720_() == targetItem) {
                    int take = Math.min(toConsume, stack.m_41613_());
                    stack.m_41774_(take);
                    toConsume -= take;
                }
            }
            sp.m_213846_(Component.m_237113_("§e📋 ГОСТ-сбор: -" + extraNeeded + " " + relicensedItem + " за лицензию рецепта."));
        } else {
            // BLOCK CRAFT
            event.getCrafting().m_41764_(0);

            sp.m_213846_(Component.m_237113_("§c⛔ Крафт заблокирован! " +
                "Недостаточно " + relicensedItem + " для ГОСТ-лицензии" +
                " (нужно +" + extraNeeded + " шт. в инвентаре)."));

            // Violation + rating penalty
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            // The violation goes into the world's RKNSavedData keyed by m_20148_, while the
            // 20-point rating drop goes through SocialRatingHandler. These are two separate
            // records.
            data.addViolation(sp.m_20148_(), 1);
            SocialRatingHandler.changeRating(sp, -20);
        }
    }

    /**
     * Block use of a station whose resource is currently disabled.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        String disabled = RandomEventHandler.getDisabledResource();
        if (disabled == null) return;

        // Each label covers one or more blocks, so disabling one label blocks every block in its
        // group. A block outside these groups leaves blockResource null and is never cancelled.
        var block = event.getLevel().m_8055_(event.getPos()).m_60734_();
        String blockResource = null;
        if (block == Blocks.f_50091_) blockResource = "Крафт";
        else if (block == Blocks.f_50094_
              || block == Blocks.f_50619_
              || block == Blocks.f_50620_) blockResource = "Печь";
        else if (block == Blocks.f_50201_) blockResource = "Зачарование";
        else if (block == Blocks.f_50322_
              || block == Blocks.f_50323_
              || block == Blocks.f_50324_) blockResource = "Наковальня";

        // This is exact string equality, so the disabled value must match one of the labels above
        // character for character.
        if (blockResource != null && blockResource.equals(disabled)) {
            event.setCanceled(true);
            sp.m_213846_(Component.m_237113_("§c⛔ " + disabled + " временно отключён по приказу Роскомнадзора."));
        }
    }
}
