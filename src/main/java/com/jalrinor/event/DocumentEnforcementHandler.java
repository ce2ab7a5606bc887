/*
 * Cancels three kinds of player interaction unless the player carries a valid document item of the
 * matching kind. Clicking an EnchantmentTableBlock needs MAGIC_LICENSE, and any interaction with a
 * Villager needs TRADE_PATENT. Using one of eight listed items on a Wolf, Cat, Parrot or Horse
 * needs PET_PERMIT. The handlers are instance methods and the class has no subscriber annotation,
 * so they fire only once an instance is registered on the event bus. hasDocument asks
 * DocumentItem.isValid for each matching stack, while tickExpiry hands every DocumentItem stack to
 * DocumentItem.checkAndExpire.
 */
package com.jalrinor.event;

import com.jalrinor.init.ModItems;
import com.jalrinor.item.DocumentItem;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DocumentEnforcementHandler {

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Returns when m_5776_ is true, and only ServerPlayer entities go on, so the cancellation
        // and message come from the server side.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        BlockState blockState = event.getLevel().m_8055_(event.getPos());
        // The instanceof test also covers any subclass of EnchantmentTableBlock.
        if (blockState.m_60734_() instanceof EnchantmentTableBlock) {
            if (!hasDocument(sp, ModItems.MAGIC_LICENSE.get())) {
                event.setCanceled(true);
                sp.m_213846_(Component.m_237113_(
                        "§c⛔ Зачарование без лицензии запрещено. Купите лицензию в /shop."));
            }
        }
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        // Every interaction with a Villager is cancelled without a patent, not only trading. Other
        // entities pass untouched.
        if (event.getTarget() instanceof Villager) {
            if (!hasDocument(sp, ModItems.TRADE_PATENT.get())) {
                event.setCanceled(true);
                sp.m_213846_(Component.m_237113_(
                        "§c⛔ Торговля без патента запрещена. Купите патент в /shop."));
            }
        }
    }

    @SubscribeEvent
    public void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        Entity target = event.getTarget();
        // Only these four classes and their subclasses are checked.
        boolean isTameable = target instanceof Wolf
                || target instanceof Cat
                || target instanceof Parrot
                || target instanceof Horse;
        if (isTameable) {
            // A valid permit skips the check entirely. Without one, only interactions holding one
            // of the listed items are cancelled. The item is read from the hand this event
            // reports, so a listed item in the other hand does not count.
            if (!hasDocument(sp, ModItems.PET_PERMIT.get())) {
                // Check if player is holding a taming item
                ItemStack held = sp.m_21120_(event.getHand());
                boolean holdingTameItem = held.m_150930_(Items.f_42500_) || held.m_150930_(Items.f_42526_)
                        || held.m_150930_(Items.f_42527_) || held.m_150930_(Items.f_42528_)
                        || held.m_150930_(Items.f_42572_) || held.m_150930_(Items.f_42405_)
                        || held.m_150930_(Items.f_42436_) || held.m_150930_(Items.f_42677_);
                if (holdingTameItem) {
                    event.setCanceled(true);
                    sp.m_213846_(Component.m_237113_(
                            "§c⛔ Приручение без разрешения запрещено. Купите разрешение в /shop."));
                }
            }
        }
    }

    /**
     * Returns true on the first stack of docItem that DocumentItem.isValid accepts for the
     * player's level. Invalid copies are skipped, so holding one invalid and one valid document
     * still passes.
     */
    private static boolean hasDocument(ServerPlayer sp, Item docItem) {
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (stack.m_150930_(docItem) && DocumentItem.isValid(stack, sp.m_9236_())) {
                return true;
            }
        }
        return false;
    }

    private static void consumeDocument(ServerPlayer sp, Item docItem) {
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (stack.m_150930_(docItem) && DocumentItem.isValid(stack, sp.m_9236_())) {
                stack.m_41774_(1);
                return;
            }
        }
    }

    // Expires outdated documents in the player's inventory
    public static void tickExpiry(ServerPlayer sp) {
        // Every non-empty DocumentItem stack is passed to checkAndExpire, whatever its kind. What
        // expiry does to the stack is decided inside DocumentItem.
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof DocumentItem) {
                DocumentItem.checkAndExpire(stack, sp.m_9236_());
            }
        }
    }
}
