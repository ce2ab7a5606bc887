/*
 * Registers /approve and /reject, each taking a positive number. Both route to the same
 * handleBureaucrat call on a shared JobHandler, differing only in the final flag: true for
 * approve, false for reject. The handler is injected through setHandler.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrinor.event.JobHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class ApproveRejectCommand {

    /**
     * Null until setHandler runs. While it is null, both commands return 1 for a player without
     * doing anything.
     */
    private static JobHandler handler;

    public static void setHandler(JobHandler h) { handler = h; }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("approve")
            .then(Commands.m_82129_("number", IntegerArgumentType.integer(1))
                .executes(ctx -> {
                    var entity = ctx.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        if (handler != null)
                            handler.handleBureaucrat(sp,
                                IntegerArgumentType.getInteger(ctx, "number"), true);
                        return 1;
                    }
                    return 0;
                })
            )
        );
        dispatcher.register(Commands.m_82127_("reject")
            .then(Commands.m_82129_("number", IntegerArgumentType.integer(1))
                .executes(ctx -> {
                    var entity = ctx.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        if (handler != null)
                            handler.handleBureaucrat(sp,
                                IntegerArgumentType.getInteger(ctx, "number"), false);
                        return 1;
                    }
                    return 0;
                })
            )
        );
    }
}
