/*
 * Registers the /verdict command, which passes a player's choice of 1 or 2 to
 * CourtHandler.handleVerdict.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrinor.event.CourtHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class VerdictCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // No requires predicate is set, so any player can run it. Values outside 1..2 are rejected
        // at parse time, and a non-player source still gets a result of 1.
        dispatcher.register(Commands.m_82127_("verdict")
                .then(Commands.m_82129_("choice", IntegerArgumentType.integer(1, 2))
                        .executes(ctx -> {
                            Entity ent = ctx.getSource().m_81373_();
                            if (ent instanceof ServerPlayer player) {
                                int choice = IntegerArgumentType.getInteger(ctx, "choice");
                                CourtHandler.handleVerdict(player, choice);
                            }
                            return 1;
                        })));
    }
}
