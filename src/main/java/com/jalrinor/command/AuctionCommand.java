/*
 * Registers /auction with four subcommands (sell, list, buy and cancel) that forward the calling
 * player, and any price or id, to static AuctionHandler methods. It keeps no injected handler, so
 * nothing has to be set up first. Every branch returns 1 once the handler call returns, and any
 * outcome is left to the handler.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrinor.event.AuctionHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class AuctionCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("auction")

            .then(Commands.m_82127_("sell")
                .then(Commands.m_82129_("price", IntegerArgumentType.integer(1, 10000))
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        int price = IntegerArgumentType.getInteger(ctx, "price");
                        AuctionHandler.sell(player, price);
                        return 1;
                    })
                )
            )

            .then(Commands.m_82127_("list")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    AuctionHandler.list(player);
                    return 1;
                })
            )

            .then(Commands.m_82127_("buy")
                .then(Commands.m_82129_("id", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        int id = IntegerArgumentType.getInteger(ctx, "id");
                        AuctionHandler.buy(player, id);
                        return 1;
                    })
                )
            )

            .then(Commands.m_82127_("cancel")
                .then(Commands.m_82129_("id", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        int id = IntegerArgumentType.getInteger(ctx, "id");
                        AuctionHandler.cancel(player, id);
                        return 1;
                    })
                )
            )

        );
    }
}
