/*
 * Registers /answer, which takes a choice of 1 or 2 and passes it with the calling player to a
 * shared RandomEventHandler.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrinor.event.RandomEventHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class AnswerCommand {

    /**
     * Stays null until setHandler is called. Until then an answer from a player returns 1 but
     * changes nothing.
     */
    private static RandomEventHandler handler;

    public static void setHandler(RandomEventHandler h) { handler = h; }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("answer")
            .then(Commands.m_82129_("choice", IntegerArgumentType.integer(1, 2))
                .executes(ctx -> {
                    var entity = ctx.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        if (handler != null) {
                            handler.handleAnswer(sp,
                                IntegerArgumentType.getInteger(ctx, "choice"));
                        }
                        return 1;
                    }
                    return 0;
                })
            )
        );
    }
}
