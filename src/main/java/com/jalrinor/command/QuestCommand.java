/*
 * Builds the /quest command tree, whose four subcommands read and change the caller's quest state
 * in QuestManager, keyed by the player's UUID. list prints the daily quests with a ready-to-type
 * accept line for each, accept passes the chosen id on, status prints the active-quest map, and
 * submit asks the manager to check gathering quests. Each branch acts only for a ServerPlayer
 * caller and returns 1 whatever the outcome. Feedback for accept and submit comes from
 * QuestManager, not from this class.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.jalrinor.quest.Quest;
import com.jalrinor.quest.QuestManager;

import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Команды заданий:
 *   /quest list    — список заданий
 *   /quest accept <id> — принять
 *   /quest status  — статус активных заданий
 *   /quest submit  — сдать задания
 */
public class QuestCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("quest")
            .then(Commands.m_82127_("list")
                .executes(ctx -> {
                    Entity e = ctx.getSource().m_81373_();
                    if (e instanceof ServerPlayer sp) {
                        // Each quest gives two chat lines: first its title, description and money
                        // reward, then the exact accept command with its id so the player can type
                        // it back.
                        List<Quest> quests = QuestManager.getDailyQuests(sp.m_20148_());
                        sp.m_213846_(Component.m_237113_("§6§l📋 ДОСКА ЗАДАНИЙ:"));
                        for (Quest q : quests) {
                            sp.m_213846_(Component.m_237113_("§e• " + q.title + " §7— " + q.description + " §a[+" + q.rewardMoney + "₽]"));
                            sp.m_213846_(Component.m_237113_("§7  /quest accept " + q.id));
                        }
                    }
                    return 1;
                }))
            .then(Commands.m_82127_("accept")
                .then(Commands.m_82129_("id", StringArgumentType.word())
                    .executes(ctx -> {
                        Entity e = ctx.getSource().m_81373_();
                        if (e instanceof ServerPlayer sp) {
                            // word() limits the id to one token with no spaces; the id is passed
                            // on unchecked, so any validation happens inside acceptQuest.
                            String id = StringArgumentType.getString(ctx, "id");
                            QuestManager.acceptQuest(sp, id);
                        }
                        return 1;
                    })))
            .then(Commands.m_82127_("status")
                .executes(ctx -> {
                    Entity e = ctx.getSource().m_81373_();
                    if (e instanceof ServerPlayer sp) {
                        // Keys and values are printed as stored, so an entry ("wood", 3) shows as
                        // "• wood: 3 прогресс"; an empty map gives the hint line instead of a
                        // header.
                        Map<String, Integer> active = QuestManager.getActiveQuests(sp.m_20148_());
                        if (active.isEmpty()) {
                            sp.m_213846_(Component.m_237113_("§7Нет активных заданий. /quest list"));
                        } else {
                            sp.m_213846_(Component.m_237113_("§6§l📋 АКТИВНЫЕ ЗАДАНИЯ:"));
                            for (Map.Entry<String, Integer> entry : active.entrySet()) {
                                sp.m_213846_(Component.m_237113_("§e• " + entry.getKey() + ": " + entry.getValue() + " прогресс"));
                            }
                        }
                    }
                    return 1;
                }))
            .then(Commands.m_82127_("submit")
                .executes(ctx -> {
                    Entity e = ctx.getSource().m_81373_();
                    // submit only triggers the gather check and prints nothing itself, so any
                    // result message has to come from checkGatherQuests.
                    if (e instanceof ServerPlayer sp) {
                        // Проверить задания на сбор предметов
                        QuestManager.checkGatherQuests(sp);
                    }
                    return 1;
                }))
        );
    }
}
