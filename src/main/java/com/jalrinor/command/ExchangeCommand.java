/*
 * Registers the exchange command tree with Brigadier and routes each branch to
 * ResourceExchangeHandler: showRates for the bare and rates forms, and buyResource or sellResource
 * for buy and sell. The command code holds no state of its own. Each executor reads the player
 * from the command source and the parsed arguments, then hands them all to the handler.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.jalrinor.event.ResourceExchangeHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class ExchangeCommand {

    /**
     * Bare "exchange" and "exchange rates" both show the rates. Brigadier rejects any amount
     * outside 1..64 before a handler runs, so buy and sell never receive zero, negative or
     * oversized amounts. The resource is one word, or a name in quotes ("Железо") as the rates
     * show it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("exchange")
                .executes(ctx -> {
                    // The bare command and the rates subcommand have identical executors, so a
                    // change to one should be copied to the other or the two will start to behave
                    // differently.
                    ServerPlayer player = ctx.getSource().m_81375_();
                    ResourceExchangeHandler.showRates(player);
                    return 1;
                })
                .then(Commands.m_82127_("rates")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        ResourceExchangeHandler.showRates(player);
                        return 1;
                    })
                )
                .then(Commands.m_82127_("buy")
                    .then(Commands.m_82129_("resource", StringArgumentType.string())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 64))
                            .executes(ctx -> {
                                ServerPlayer player = ctx.getSource().m_81375_();
                                // The names read here must match those given to the argument nodes
                                // above; a mismatch fails only when the command runs, not at
                                // compile time.
                                String resource = StringArgumentType.getString(ctx, "resource");
                                int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                // The fixed return of 1 means the command result carries no trade
                                // outcome, whatever the handler does.
                                ResourceExchangeHandler.buyResource(player, resource, amount);
                                return 1;
                            })
                        )
                    )
                )
                .then(Commands.m_82127_("sell")
                    .then(Commands.m_82129_("resource", StringArgumentType.string())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 64))
                            .executes(ctx -> {
                                // Sell mirrors buy argument for argument and differs only in the
                                // handler call, so any change to argument type or range belongs in
                                // both branches.
                                ServerPlayer player = ctx.getSource().m_81375_();
                                String resource = StringArgumentType.getString(ctx, "resource");
                                int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                ResourceExchangeHandler.sellResource(player, resource, amount);
                                return 1;
                            })
                        )
                    )
                )
        );
    }
}
