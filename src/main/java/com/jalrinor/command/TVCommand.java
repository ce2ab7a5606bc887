/*
 * Registers /tv with one integer channel argument and passes that channel to
 * TVChannelHandler.watchChannel for the calling player.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrinor.event.TVChannelHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * /tv <канал> — переключение канала телевидения.
 */
public class TVCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tv")
            .then(Commands.m_82129_("channel", IntegerArgumentType.integer(1, 5))
                .executes(ctx -> {
                    Entity entity = ((CommandSourceStack) ctx.getSource()).m_81373_();
                    if (entity instanceof ServerPlayer player) {
                        int channel = IntegerArgumentType.getInteger(ctx, "channel");
                        TVChannelHandler.watchChannel(player, channel);
                    }
                    // Success is returned even when the source has no ServerPlayer entity. In that
                    // case no channel is changed.
                    return 1;
                })
            )
        );
    }
}
