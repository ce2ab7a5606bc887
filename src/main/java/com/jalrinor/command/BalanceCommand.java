/*
 * Registers /balance. It reads the calling player's money and violation count from RKNSavedData
 * and their rating from SocialRatingHandler, then sends them in one chat line. A second line
 * follows with the current inflation summary.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.InflationHandler;
import com.jalrinor.event.SocialRatingHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class BalanceCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("balance")
            .executes(ctx -> {
                var entity = ctx.getSource().m_81373_();
                if (entity instanceof ServerPlayer sp) {
                    RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                    int money = data.getMoney(sp.m_20148_());
                    int violations = data.getViolations(sp.m_20148_());
                    int rating = SocialRatingHandler.getRating(sp);
                    // The fixed /10 and /1000 in the text are display only. No value is clamped or
                    // checked against them here.
                    sp.m_213846_(Component.m_237113_(
                        "§e💰 Баланс: " + money + "₽ | Нарушений: " + violations
                        + "/10 | Рейтинг: " + rating + "/1000"));
                    sp.m_213846_(Component.m_237113_(
                        "§7" + InflationHandler.getInflationInfo()));
                }
                // Returns 1 for any source, even one that is not a player and so received no
                // message.
                return 1;
            })
        );
    }
}
