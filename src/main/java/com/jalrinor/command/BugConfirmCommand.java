/*
 * Registers /bugconfirm, which takes no arguments and calls the shared JobHandler's
 * handleBugConfirm for the player who typed it.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.event.JobHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class BugConfirmCommand {

    /**
     * Injected through setHandler. While it is null, the command returns 1 for a player but does
     * nothing.
     */
    private static JobHandler handler;

    public static void setHandler(JobHandler h) { handler = h; }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("bugconfirm")
            .executes(ctx -> {
                var entity = ctx.getSource().m_81373_();
                if (entity instanceof ServerPlayer sp) {
                    if (handler != null)
                        handler.handleBugConfirm(sp);
                    return 1;
                }
                return 0;
            })
        );
    }
}
