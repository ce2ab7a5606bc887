/*
 * Registers /form, which takes any single word as an action, ignores it, and points a player to
 * /approve and /reject instead.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class FormCommand {

    public static void setHandler(Object h) {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("form")
                .then(Commands.m_82129_("action", StringArgumentType.word())
                    .executes(ctx -> {
                        Entity entity = ctx.getSource().m_81373_();
                        if (entity instanceof ServerPlayer player) {
                            player.m_213846_(Component.m_237113_(
                                "§eИспользуйте /approve N или /reject N для работы бюрократа."
                            ));
                        }
                        return 1;
                    })
                )
        );
    }
}
