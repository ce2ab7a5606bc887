/*
 * Registers ten test commands on a Brigadier dispatcher, all gated by the same requires predicate
 * with argument 2. Each command changes the state of the player that ran it. Balance, violations,
 * the banned block and the MAX flag go through RKNSavedData. Rating, VPN and inspector values are
 * written straight into the player's persistent data tag. Every executor acts only when the
 * source's entity is a ServerPlayer, and it returns 1 whether or not it acted.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModItems;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class TestCommand {
    /**
     * Each dispatcher.register call adds one top-level command. Integer arguments carry
     * IntegerArgumentType bounds, so Brigadier rejects out-of-range input before any executor
     * runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Изменить баланс
        dispatcher.register(Commands.m_82127_("rkn_test_money")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(-10000, 10000))
                        .executes(ctx -> {
                            // If the source has no entity (null) or its entity is not a player,
                            // the instanceof pattern fails and the command does nothing while
                            // still reporting success.
                            Entity ent = ctx.getSource().m_81373_();
                            if (ent instanceof ServerPlayer sp) {
                                int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                // The total in the message is read back from the same data object
                                // after addMoney, so it shows the updated balance. For example, a
                                // balance of 100 with amount -30 reports -30 and then 70, if
                                // addMoney simply adds.
                                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                                // amount can be negative, down to -10000; the change and the later
                                // read both use the same key from sp.m_20148_().
                                data.addMoney(sp.m_20148_(), amount);
                                sp.m_213846_(Component.m_237113_(
                                        "§a[TEST] Баланс изменён на " + amount + "₽. Итого: " + data.getMoney(sp.m_20148_()) + "₽"));
                            }
                            // Returning 1 counts as one success for Brigadier, even when no player
                            // was found.
                            return 1;
                        })));

        // Установить рейтинг
        dispatcher.register(Commands.m_82127_("rkn_test_rating")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 1000))
                        .executes(ctx -> {
                            Entity ent = ctx.getSource().m_81373_();
                            if (ent instanceof ServerPlayer sp) {
                                int value = IntegerArgumentType.getInteger(ctx, "value");
                                // This overwrites the rating key in the player's own tag, outside
                                // RKNSavedData, with a value in the range 0 to 1000.
                                sp.getPersistentData().m_128405_("jalrinor_social_rating", value);
                                sp.m_213846_(Component.m_237113_("§a[TEST] Рейтинг установлен: " + value));
                            }
                            return 1;
                        })));

        // Добавить нарушение
        dispatcher.register(Commands.m_82127_("rkn_test_violation")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    Entity ent = ctx.getSource().m_81373_();
                    if (ent instanceof ServerPlayer sp) {
                        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                        // Adds exactly one violation per call. The "/10" in the message is fixed
                        // text, and nothing here caps the count.
                        data.addViolation(sp.m_20148_(), 1);
                        sp.m_213846_(Component.m_237113_(
                                "§c[TEST] +1 нарушение. Всего: " + data.getViolations(sp.m_20148_()) + "/10"));
                    }
                    return 1;
                }));

        // Сброс нарушений
        dispatcher.register(Commands.m_82127_("rkn_test_reset_violations")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    Entity ent = ctx.getSource().m_81373_();
                    if (ent instanceof ServerPlayer sp) {
                        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                        // Clears the violations only for this player's key.
                        data.resetViolations(sp.m_20148_());
                        sp.m_213846_(Component.m_237113_("§a[TEST] Нарушения сброшены."));
                    }
                    return 1;
                }));

        // VPN
        dispatcher.register(Commands.m_82127_("rkn_test_vpn")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("uses", IntegerArgumentType.integer(0, 99))
                        .executes(ctx -> {
                            Entity ent = ctx.getSource().m_81373_();
                            if (ent instanceof ServerPlayer sp) {
                                int uses = IntegerArgumentType.getInteger(ctx, "uses");
                                // Sets the stored use count directly to 0 through 99 and replaces
                                // any earlier value rather than adding to it.
                                sp.getPersistentData().m_128405_("jalrinor_vpn_uses", uses);
                                sp.m_213846_(Component.m_237113_("§a[TEST] VPN установлено: " + uses + " использований"));
                            }
                            return 1;
                        })));

        // Забанить блок
        dispatcher.register(Commands.m_82127_("rkn_test_ban_block")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    Entity ent = ctx.getSource().m_81373_();
                    if (ent instanceof ServerPlayer sp) {
                        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                        // The ban is not keyed by player, so it changes shared data for everyone.
                        // The block id is always the fixed string "minecraft:tnt".
                        data.banBlock("minecraft:tnt");
                        sp.m_213846_(Component.m_237113_("§c[TEST] Заблокирован minecraft:tnt. /rkn_reset для сброса"));
                    }
                    return 1;
                }));

        // Выдать все предметы
        dispatcher.register(Commands.m_82127_("rkn_test_items")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    Entity ent = ctx.getSource().m_81373_();
                    if (ent instanceof ServerPlayer sp) {
                        // Seven stacks are handed out in a fixed order. Each is a single item
                        // except the VPN stack, which has 5.
                        sp.m_150109_().m_36054_(new ItemStack(ModItems.PHONE_ITEM.get(), 1));
                        sp.m_150109_().m_36054_(new ItemStack(ModItems.RADIO_ITEM.get(), 1));
                        sp.m_150109_().m_36054_(new ItemStack(ModItems.VPN_ITEM.get(), 5));
                        sp.m_150109_().m_36054_(new ItemStack(ModItems.TOR_ITEM.get(), 1));
                        sp.m_150109_().m_36054_(new ItemStack(ModItems.PROXY_ITEM.get(), 1));
                        sp.m_150109_().m_36054_(new ItemStack(ModItems.PASSPORT_ITEM.get(), 1));
                        sp.m_150109_().m_36054_(new ItemStack(ModItems.BRIBE_ITEM.get(), 1));
                        sp.m_213846_(Component.m_237113_("§a[TEST] Выданы все основные предметы"));
                    }
                    return 1;
                }));

        // Переключить MAX
        dispatcher.register(Commands.m_82127_("rkn_test_max")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    Entity ent = ctx.getSource().m_81373_();
                    if (ent instanceof ServerPlayer sp) {
                        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                        // This is a toggle: it reads the current flag and then writes its
                        // negation. The message uses the old value, so true becomes false and
                        // reports "удалён".
                        boolean hasMax = data.hasMax(sp.m_20148_());
                        data.setHasMax(sp.m_20148_(), !hasMax);
                        sp.m_213846_(Component.m_237113_(
                                "§a[TEST] MAX " + (hasMax ? "удалён" : "установлен")));
                    }
                    return 1;
                }));

        // Открыть магазин принудительно
        dispatcher.register(Commands.m_82127_("rkn_test_shop")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    Entity ent = ctx.getSource().m_81373_();
                    if (ent instanceof ServerPlayer sp) {
                        // This skips any checks and just delegates to ShopCommand.openShop for the
                        // calling player.
                        ShopCommand.openShop(sp);
                    }
                    return 1;
                }));

        // Активировать VPN прямо сейчас на 6000 тиков
        dispatcher.register(Commands.m_82127_("rkn_test_vpn_activate")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    Entity ent = ctx.getSource().m_81373_();
                    if (ent instanceof ServerPlayer sp) {
                        // Both keys are written together, so the active flag always comes with an
                        // expiry. The tag is not cleared here when the time runs out.
                        sp.getPersistentData().m_128379_("jalrinor_vpn_active", true);
                        // The expiry is the current value of m_46467_() plus 6000. At Minecraft's
                        // 20 ticks per second that is 300 seconds, matching the 5 minutes in the
                        // message. For example, a current value of 24000 stores 30000.
                        long expiry = sp.m_9236_().m_46467_() + 6000L;
                        sp.getPersistentData().m_128356_("jalrinor_vpn_expire", expiry);
                        sp.m_213846_(Component.m_237113_("§a[TEST] VPN активирован на 5 минут"));
                    }
                    return 1;
                }));

        // Инспектор (немедленно)
        dispatcher.register(Commands.m_82127_("rkn_test_inspector")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    Entity ent = ctx.getSource().m_81373_();
                    if (ent instanceof ServerPlayer sp) {
                        // The message is sent before the key is written. Nothing is spawned in
                        // this command.
                        sp.m_213846_(Component.m_237113_("§c[TEST] Инспектор вызван! (спавн через тик системы)"));
                        // The only effect here is to overwrite the next-inspector key with 0L.
                        sp.getPersistentData().m_128356_("jalrinor_inspector_next", 0L);
                    }
                    return 1;
                }));
    }
}
