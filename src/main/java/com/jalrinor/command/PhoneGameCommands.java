/*
 * Registers six chat commands that pass a player's phone mini-game actions to static methods of
 * PhoneGamesHandler. Three commands start Flappy, crossword or minesweeper, and three send input:
 * a jump, a crossword answer or a minesweeper cell. Each command takes the command source's entity
 * and acts only if it is a ServerPlayer. The raw text is handed over unchanged, so parsing and
 * game state belong to the handler.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.jalrinor.event.PhoneGamesHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Команды для телефонных мини-игр.
 *
 * Каждая команда передаёт действие игрока в PhoneGamesHandler.
 */
public class PhoneGameCommands {

    /**
     * Adds all six literals to the dispatcher it is given. Every executes lambda returns 1 even
     * when the sender is not a player, so a console or non-player source counts as success while
     * nothing happens.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Прыжок во Flappy
        dispatcher.register(Commands.m_82127_("jump")
            .executes(ctx -> {
                Entity e = ctx.getSource().m_81373_();
                // Non-player sources are skipped silently with no error message; the same pattern
                // repeats in every command below.
                if (e instanceof ServerPlayer sp) {
                    PhoneGamesHandler.handleJump(sp);
                }
                return 1;
            }));

        // Ответ в кроссворде
        dispatcher.register(Commands.m_82127_("crossword")
            .then(Commands.m_82129_("answer", StringArgumentType.greedyString())
                .executes(ctx -> {
                    Entity e = ctx.getSource().m_81373_();
                    if (e instanceof ServerPlayer sp) {
                        // greedyString takes the whole rest of the input, so a multi-word answer
                        // such as "two words" arrives as one string and is passed on unchecked.
                        String answer = StringArgumentType.getString(ctx, "answer");
                        PhoneGamesHandler.handleCrossword(sp, answer);
                    }
                    return 1;
                })));

        // Клик на ячейку сапёра
        dispatcher.register(Commands.m_82127_("mine")
            .then(Commands.m_82129_("cell", StringArgumentType.word())
                .executes(ctx -> {
                    Entity e = ctx.getSource().m_81373_();
                    if (e instanceof ServerPlayer sp) {
                        // word() stops at the first space, so the cell must be a single unquoted
                        // token; any further input makes the command fail to parse before this
                        // lambda runs.
                        String cell = StringArgumentType.getString(ctx, "cell");
                        PhoneGamesHandler.handleMine(sp, cell);
                    }
                    return 1;
                })));

        // Команды запуска игр
        dispatcher.register(Commands.m_82127_("phone_flappy")
            .executes(ctx -> {
                // The start commands take no arguments; what happens if a game is already running
                // is decided by the handler.
                Entity e = ctx.getSource().m_81373_();
                if (e instanceof ServerPlayer sp) {
                    PhoneGamesHandler.startFlappy(sp);
                }
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("phone_crossword")
            .executes(ctx -> {
                Entity e = ctx.getSource().m_81373_();
                if (e instanceof ServerPlayer sp) {
                    PhoneGamesHandler.startCrossword(sp);
                }
                return 1;
            }));

        dispatcher.register(Commands.m_82127_("phone_minesweeper")
            .executes(ctx -> {
                Entity e = ctx.getSource().m_81373_();
                if (e instanceof ServerPlayer sp) {
                    PhoneGamesHandler.startMinesweeper(sp);
                }
                return 1;
            }));
    }
}
