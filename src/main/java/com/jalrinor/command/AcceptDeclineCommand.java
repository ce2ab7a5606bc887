/*
 * Registers the accept and decline commands, which hand the calling player to a shared JobHandler
 * to take or refuse a job. Both stay inert until setHandler supplies that handler.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.event.JobHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class AcceptDeclineCommand {

    /**
     * One instance is shared by every player and both commands. While it is null, the commands
     * still return 1 for a player but take no action.
     */
    private static JobHandler handler;

    public static void setHandler(JobHandler h) { handler = h; }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("accept").executes(ctx -> {
            var entity = ctx.getSource().m_81373_();
            if (entity instanceof ServerPlayer sp) {
                if (handler != null) handler.acceptJob(sp);
                return 1;
            }
            // A source that is not a server player, such as the console, gets 0 and never reaches
            // the handler.
            return 0;
        }));
        dispatcher.register(Commands.m_82127_("decline").executes(ctx -> {
            var entity = ctx.getSource().m_81373_();
            if (entity instanceof ServerPlayer sp) {
                if (handler != null) handler.declineJob(sp);
                return 1;
            }
            return 0;
        }));
    }
}
