/*
 * Registers a /blackmarket command with a numeric option from 1 to 3, and turns each option into a
 * paid purchase for the calling player. The command lambda only passes player sources on to
 * handlePurchase. That method checks that a trader is nearby, prices the option from a base cost
 * scaled by the darknet price multiplier, takes the money from the saved money store and then
 * hands over an item or an effect. The faction hook runs only after a sale succeeds.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.BlackMarketHandler;
import com.jalrinor.event.DarknetHandler;
import com.jalrinor.init.ModItems;
import com.jalrinor.util.ItemUtil;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

public class BlackMarketCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("blackmarket")
            .then(Commands.m_82129_("option", IntegerArgumentType.integer(1, 3))
                .executes(ctx -> {
                    var entity = ctx.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        // The argument type already limits option to 1..3, so parsing here cannot
                        // give any other value.
                        int option = IntegerArgumentType.getInteger(ctx, "option");
                        return handlePurchase(sp, option);
                    }
                    // Non-player sources, such as the server console, get a zero result and buy
                    // nothing.
                    return 0;
                })
            )
        );
    }

    private static int handlePurchase(ServerPlayer player, int option) {
        // The trader check runs before any money is touched, so a failed check costs the player
        // nothing.
        if (!BlackMarketHandler.isPlayerNearTrader(player, 5.0)) {
            player.m_213846_(Component.m_237113_("§cРядом нет торговца чёрного рынка."));
            return 0;
        }

        RKNSavedData data = RKNSavedData.get(player.m_20194_());
        double priceMult = DarknetHandler.getPriceMultiplier(player);

        switch (option) {

            case 1:
                // The scaled price is truncated and then raised to at least 1: a multiplier of 1.5
                // gives 37, 0.5 gives 12, and 0.02 gives (int)0.5 = 0, which becomes 1.
                int vpnPrice = Math.max(1, (int)(25 * priceMult));
                // spendMoney reports whether the money was taken; when it returns false, no item
                // is given and the player is shown the price next to their current balance.
                if (!data.spendMoney(player.m_20148_(), vpnPrice)) {
                    sendNotEnoughMoney(player, vpnPrice, data.getMoney(player.m_20148_()));
                    return 0;
                }
                ItemUtil.safeGive(player, new ItemStack(ModItems.VPN_ITEM.get()));
                // The balance is read again after the payment, so the message shows what is left.
                player.m_213846_(Component.m_237113_(
                    "§aЧёрный рынок: VPN куплен за " + vpnPrice
                    + "₽. Остаток: " + data.getMoney(player.m_20148_()) + "₽"));
                break;

            case 2:
                int torPrice = Math.max(1, (int)(66 * priceMult));
                if (!data.spendMoney(player.m_20148_(), torPrice)) {
                    sendNotEnoughMoney(player, torPrice, data.getMoney(player.m_20148_()));
                    return 0;
                }
                ItemUtil.safeGive(player, new ItemStack(ModItems.TOR_ITEM.get()));
                player.m_213846_(Component.m_237113_(
                    "§aЧёрный рынок: Tor куплен за " + torPrice
                    + "₽. Остаток: " + data.getMoney(player.m_20148_()) + "₽"));
                break;

            case 3:
                int animPrice = Math.max(1, (int)(500 * priceMult));
                if (!data.spendMoney(player.m_20148_(), animPrice)) {
                    sendNotEnoughMoney(player, animPrice, data.getMoney(player.m_20148_()));
                    return 0;
                }
                // 18000 ticks is 15 minutes at the standard 20 ticks per second, which matches the
                // message; this option gives an effect instead of an item.
                player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19609_,
                    18000, 0, false, false));
                player.m_213846_(Component.m_237113_(
                    "§5Анонимайзер активирован. 15 минут полной невидимости."));
                break;

            // The command's 1..3 range means this case is never reached, and it returns before the
            // faction hook.
            default:
                return 0;
        }
        // Reached only after one of the three purchases has succeeded.
        com.jalrinor.faction.FactionIntegration.onBlackMarketTrade(player);
        return 1;
    }

    private static void sendNotEnoughMoney(ServerPlayer player, int price, int balance) {
        player.m_213846_(Component.m_237113_(
            "§cНедостаточно средств! Нужно: " + price + "₽, у вас: " + balance + "₽"));
    }
}
