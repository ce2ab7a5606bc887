/*
 * Implements /report, where a player names another online player and the target's inventory is
 * checked against the banned tool and block lists in RKNSavedData. A hit pays the reporter 20,
 * adds a violation to the target, announces it to everyone online and notifies FactionIntegration.
 * A miss fines the reporter 10 and records the violation against the reporter instead. Each
 * reporter's last use, in game ticks, is kept in a static map that cleanupOnLogout clears per
 * UUID.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.jalrinor.data.RKNSavedData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Команда донноса на игрока: /report <имя_игрока>
 *
 * Логика:
 *  - Если у игрока в инвентаре есть запрещённый предмет → репортер получает +20₽,
 *    нарушения обвиняемого +1.
 *  - Если предмет не найден (ложный донос) → репортер получает -10₽, нарушения репортера+1.
 *  - Кулдаун 5 минут на использование команды (хранится для каждого игрока).
 *  - Сообщение о принятом доносе рассылается ВСЕМ игрокам на сервере.
 */
public class ReportCommand {

    /**
     * Maps a reporter's UUID to the game time of their last accepted report; an entry stays until
     * cleanupOnLogout removes it.
     */
    private static final Map<UUID, Long> cooldowns = new HashMap<>();

    public static void cleanupOnLogout(UUID uuid) {
        cooldowns.remove(uuid);
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("report")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(ctx -> {
                            Entity e = ctx.getSource().m_81373_();
                            if (!(e instanceof ServerPlayer reporter)) return 0;

                            String targetName = StringArgumentType.getString(ctx, "player");
                            // Game time in ticks from the reporter's level; the cooldown compares
                            // the difference between two readings of this clock.
                            long now = reporter.m_9236_().m_46467_();

                            // Проверка кулдауна 5 минут (6000 тиков)
                            Long lastUse = cooldowns.get(reporter.m_20148_());
                            if (lastUse != null && now - lastUse < 6000) {
                                // Remaining ticks are divided by 20 per second and truncated. For
                                // example, a last use at 1000 and now at 3000 gives (6000 - 2000)
                                // / 20 = 200 seconds, while a gap of 5990 ticks shows 0.
                                long remaining = (6000 - (now - lastUse)) / 20;
                                reporter.m_213846_(
                                        Component.m_237113_("§cПодождите " + remaining + " сек перед следующим доносом."));
                                return 0;
                            }

                            // Найти цель
                            ServerPlayer target = reporter.m_20194_().m_6846_().m_11255_(targetName);
                            if (target == null) {
                                reporter.m_213846_(Component.m_237113_("§cИгрок не найден."));
                                return 0;
                            }
                            // The UUID comparison refuses a self-report before any cooldown or
                            // fine applies.
                            if (target.m_20148_().equals(reporter.m_20148_())) {
                                reporter.m_213846_(Component.m_237113_("§cСамодонос — это уже статья."));
                                return 0;
                            }

                            RKNSavedData data = RKNSavedData.get(reporter.m_20194_());
                            // The cooldown is stamped only after the target is validated, so
                            // typing mistakes cost nothing, but both true and false reports start
                            // it.
                            cooldowns.put(reporter.m_20148_(), now);

                            // Проверить инвентарь цели на запрещённые предметы
                            boolean foundContraband = false;
                            // Walks every slot of the target's inventory container; an item counts
                            // if its registry id appears in either the tool or the block ban list.
                            for (int i = 0; i < target.m_150109_().m_6643_(); i++) {
                                ItemStack stack = target.m_150109_().m_8020_(i);
                                if (stack.m_41619_()) continue;
                                // Items that have no registry key are skipped rather than treated
                                // as banned.
                                ResourceLocation rl = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                                if (rl != null) {
                                    String itemId = rl.toString();
                                    if (data.isToolBanned(itemId) || data.isBlockBanned(itemId)) {
                                        // Stops at the first match, so the number of banned items
                                        // does not change the reward.
                                        foundContraband = true;
                                        // Предмет остаётся у цели
                                        break;
                                    }
                                }
                            }

                            if (foundContraband) {
                                // Донос верный
                                data.addMoney(reporter.m_20148_(), 20);
                                data.addViolation(target.m_20148_(), 1);
                                // Уведомить всех что у цели нашли запрещёнку
                                for (ServerPlayer p : reporter.m_20194_().m_6846_().m_11314_()) {
                                    p.m_213846_(Component.m_237113_(
                                            "§a📣 Донос принят. Гражданин " + targetName +
                                                    " хранит запрещённое. +20₽"));
                                }
                                // The faction hook runs only for a correct report, after the money
                                // and the violation are recorded.
                                com.jalrinor.faction.FactionIntegration.onDenounce(reporter);
                            } else {
                                // Ложный донос
                                data.addMoney(reporter.m_20148_(), -10);
                                data.addViolation(reporter.m_20148_(), 1);
                                reporter.m_213846_(Component.m_237113_(
                                        "§c📣 Ложный донос! Штраф за клевету: 10₽."));
                            }
                            return 1;
                        })));
    }
}
