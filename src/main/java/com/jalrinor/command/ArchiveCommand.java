/*
 * Registers /archive, which passes the rest of the typed line as one string to the shared
 * JobHandler's handleArchive for the calling player.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.jalrinor.event.JobHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class ArchiveCommand {

    /**
     * Set by setHandler. While it is null, a player's command returns 1 without archiving
     * anything.
     */
    private static JobHandler handler;

    public static void setHandler(JobHandler h) { handler = h; }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("archive")
            .then(Commands.m_82129_("block", StringArgumentType.greedyString())
                .executes(ctx -> {
                    var entity = ctx.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        if (handler != null)
                            handler.handleArchive(sp,
                                StringArgumentType.getString(ctx, "block"));
                        return 1;
                    }
                    return 0;
                })
            )
        );
    }
}
