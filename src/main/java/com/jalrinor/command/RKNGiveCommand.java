/*
 * Adds money to an online player's balance in RKNSavedData through /rkn_give <player> <amount>. It
 * then reports the grant to the issuer and shows the recipient their new balance.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.jalrinor.data.RKNSavedData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class RKNGiveCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only sources that pass m_6761_(2) can use the command, and integer(1) rejects zero and
        // negative amounts before the executor runs.
        dispatcher.register(Commands.m_82127_("rkn_give")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "player");
                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    // The name is matched only against players currently online;
                                    // an offline or misspelled name ends with a failure message
                                    // and 0, and no balance changes.
                                    ServerPlayer target = ctx.getSource().m_81377_().m_6846_().m_11255_(name);
                                    if (target == null) {
                                        ctx.getSource().m_243053_(Component.m_237113_("§cИгрок не найден."));
                                        return 0;
                                    }
                                    // The saved data is fetched from the server at each call
                                    // rather than cached, so the grant goes to the same store the
                                    // other commands read.
                                    RKNSavedData data = RKNSavedData.get(ctx.getSource().m_81377_());
                                    data.addMoney(target.m_20148_(), amount);
                                    ctx.getSource().m_243053_(
                                            Component.m_237113_("§aВыдано " + amount + "₽ игроку " + name + "."));
                                    // The balance is read after addMoney, so the figure shown
                                    // already includes this grant.
                                    target.m_213846_(Component.m_237113_(
                                            "§a💰 Получено: +" + amount + "₽ (баланс: " + data.getMoney(target.m_20148_()) + "₽)"));
                                    return 1;
                                }))));
    }
}
