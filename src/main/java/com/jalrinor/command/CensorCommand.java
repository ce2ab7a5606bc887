/*
 * Registers /censor with approve and reject subcommands. Both call handleCensor on a shared
 * JobHandler for the calling player, passing true for approve and false for reject.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.event.JobHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class CensorCommand {

    /**
     * Must be set through setHandler before use. While it is null, both subcommands return 1 for a
     * player without any effect.
     */
    private static JobHandler handler;

    public static void setHandler(JobHandler h) { handler = h; }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("censor")
            .then(Commands.m_82127_("approve")
                .executes(ctx -> {
                    var entity = ctx.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        if (handler != null) handler.handleCensor(sp, true);
                        return 1;
                    }
                    // In both branches, a source that is not a server player returns 0.
                    return 0;
                })
            )
            .then(Commands.m_82127_("reject")
                .executes(ctx -> {
                    var entity = ctx.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        if (handler != null) handler.handleCensor(sp, false);
                        return 1;
                    }
                    return 0;
                })
            )
        );
    }
}
