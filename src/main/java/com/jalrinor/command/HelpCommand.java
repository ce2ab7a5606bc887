/*
 * Registers rkn_help, a command that sends a fixed Russian-language help sheet to the player who
 * runs it, one chat message per line. It reads nothing but the source's entity and changes no
 * state. The text groups economy, quest and event, social and item commands, and ends with a
 * warning about the violation limit.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class HelpCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("rkn_help")
                .executes(ctx -> {
                    // A command source may have no entity, as with the server console, or a
                    // non-player one; only a ServerPlayer receives the text.
                    Entity entity = ctx.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        // The section-sign codes are Minecraft formatting: §6§l makes this title
                        // gold and bold, §e gives yellow headings, §f white command names, §7 grey
                        // descriptions and §o italics. Each line goes out as its own message, so
                        // the order of these calls is the order the player reads them.
                        sp.m_213846_(Component.m_237113_("§6§l=== СПРАВКА РОСКОМНАДЗОР ==="));
                        // Empty literals send blank lines that separate the sections.
                        sp.m_213846_(Component.m_237113_(""));
                        sp.m_213846_(Component.m_237113_("§e💰 Экономика:"));
                        sp.m_213846_(Component.m_237113_("§f /balance §7— проверить баланс и нарушения"));
                        sp.m_213846_(Component.m_237113_("§f /shop §7— открыть магазин"));
                        sp.m_213846_(Component.m_237113_("§f /selldata §7— продать данные за рубли"));
                        sp.m_213846_(Component.m_237113_("§f /exchange rates §7— курсы биржи ресурсов"));
                        sp.m_213846_(Component.m_237113_("§f /exchange buy/sell §7— торговля ресурсами"));
                        sp.m_213846_(Component.m_237113_("§f /auction list §7— аукцион между игроками"));
                        sp.m_213846_(Component.m_237113_(""));
                        sp.m_213846_(Component.m_237113_("§e📋 Задания и события:"));
                        sp.m_213846_(Component.m_237113_("§f /quest list §7— доступные задания"));
                        sp.m_213846_(Component.m_237113_("§f /answer <1-2> §7— ответ на допрос/тест"));
                        sp.m_213846_(Component.m_237113_("§f /vote <1-3> §7— голосование"));
                        sp.m_213846_(Component.m_237113_("§f /verdict <1-2> §7— ответ в суде"));
                        sp.m_213846_(Component.m_237113_("§f /censor §7— согласиться с цензурой"));
                        sp.m_213846_(Component.m_237113_("§f /form §7— заполнить форму"));
                        sp.m_213846_(Component.m_237113_(""));
                        sp.m_213846_(Component.m_237113_("§e👥 Социальное:"));
                        sp.m_213846_(Component.m_237113_("§f /report <игрок> §7— донос на игрока"));
                        sp.m_213846_(Component.m_237113_("§f /denounce §7— написать донос (телефон)"));
                        sp.m_213846_(Component.m_237113_(""));
                        sp.m_213846_(Component.m_237113_("§e📱 Предметы:"));
                        sp.m_213846_(Component.m_237113_("§f Телефон (ПКМ) §7— магазин, реестр, игры"));
                        sp.m_213846_(Component.m_237113_("§f Документы (ПКМ) §7— просмотр документа"));
                        sp.m_213846_(Component.m_237113_("§f Радио (ПКМ) §7— включить радио"));
                        sp.m_213846_(Component.m_237113_(""));
                        // These two closing lines are plain text, and nothing here checks the
                        // figure of 10 or the passport, so they must be edited by hand if that
                        // rule changes.
                        sp.m_213846_(Component.m_237113_("§7§oНабрано 10 нарушений = депортация!"));
                        sp.m_213846_(Component.m_237113_("§7§oПаспорт из магазина защитит от неё."));
                    }
                    // 1 is returned for every source, including non-player ones that were sent
                    // nothing, so the command always reports success.
                    return 1;
                })
        );
    }
}
