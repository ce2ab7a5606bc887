/*
 * Registers the /vote command, which passes a player's choice of 1 to 3 to a RandomEventHandler
 * kept in a static field. setHandler must run first; until it does, votes are accepted but
 * dropped.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrinor.event.RandomEventHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class VoteCommand {
    /**
     * Static and shared by every command execution. It stays null until setHandler is called, and
     * a later call replaces the handler.
     */
    private static RandomEventHandler handler;

    public static void setHandler(RandomEventHandler h) {
        handler = h;
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("vote")
                .then(Commands.m_82129_("choice", IntegerArgumentType.integer(1, 3))
                        .executes(ctx -> {
                            Entity ent = ctx.getSource().m_81373_();
                            if (ent instanceof ServerPlayer player) {
                                // With no handler set, the vote is dropped silently, yet the
                                // command still returns 1.
                                if (handler != null) {
                                    int choice = IntegerArgumentType.getInteger(ctx, "choice");
                                    handler.handleVote(player, choice);
                                }
                                return 1;
                            }
                            // Only non-player sources get 0 here, unlike the test and verdict
                            // commands, which return 1 for them too.
                            return 0;
                        })));
    }
}
