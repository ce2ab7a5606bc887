/*
 * Registers four phone commands: installing MAX, a canned hotline reply, a balance readout and a
 * games menu. Each one returns 0 for non-player sources. Only phone_max changes state, writing to
 * RKNSavedData and the social rating; phone_balance reads the same saved data.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.MaxDebuffHandler;
import com.jalrinor.event.SocialRatingHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PhoneCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /phone_max — install MAX messenger
        dispatcher.register(Commands.m_82127_("phone_max")
            .executes(ctx -> {
                Entity entity = ctx.getSource().m_81373_();
                if (!(entity instanceof ServerPlayer sp)) return 0;
                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                // While hasMax is already true, the debuff and the +100 rating are skipped and
                // only a notice is sent.
                if (data.hasMax(sp.m_20148_())) {
                    sp.m_213846_(Component.m_237113_("§aMAX уже установлен."));
                    return 1;
                }
                // Installing MAX triggers the debuff
                MaxDebuffHandler.onVoluntaryMaxInstall(sp, data);
                data.setHasMax(sp.m_20148_(), true);
                // Social rating reward
                SocialRatingHandler.changeRating(sp, 100);
                sp.m_213846_(Component.m_237113_("§b📱 Загрузка MAX... ██████████ 100%"));
                sp.m_213846_(Component.m_237113_("§a✅ MAX установлен! Теперь вы — ответственный гражданин цифрового пространства."));
                return 1;
            })
        );

        // /phone_hotline — fake hotline message
        dispatcher.register(Commands.m_82127_("phone_hotline")
            .executes(ctx -> {
                Entity entity = ctx.getSource().m_81373_();
                if (!(entity instanceof ServerPlayer sp)) return 0;
                // Sends a fixed message and changes no state.
                sp.m_213846_(Component.m_237113_(
                    "§7📱 Ваш звонок очень важен для нас... Среднее время ожидания: 47 минут. Рекомендуем установить MAX."
                ));
                return 1;
            })
        );

        // /phone_balance — show money, violations and rating
        dispatcher.register(Commands.m_82127_("phone_balance")
            .executes(ctx -> {
                Entity entity = ctx.getSource().m_81373_();
                if (!(entity instanceof ServerPlayer sp)) return 0;
                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                // Money and violations are read from the same per-player saved data that phone_max
                // writes to, keyed by sp.m_20148_().
                sp.m_213846_(Component.m_237113_(
                    "§b📱 Баланс: " + data.getMoney(sp.m_20148_()) + "₽"
                ));
                sp.m_213846_(Component.m_237113_(
                    "§b📱 Нарушений: " + data.getViolations(sp.m_20148_()) + "/10"
                ));
                sp.m_213846_(Component.m_237113_(
                    "§b📱 Рейтинг: " + SocialRatingHandler.getDisplayString(sp)
                ));
                return 1;
            })
        );

        // /phone_games — mini-game menu
        dispatcher.register(Commands.m_82127_("phone_games")
            .executes(ctx -> {
                Entity entity = ctx.getSource().m_81373_();
                // The menu only prints text and records no selection; each game is started by its
                // own listed command.
                if (!(entity instanceof ServerPlayer sp)) return 0;
                sp.m_213846_(Component.m_237113_("§b📱 §lИГРЫ:"));
                sp.m_213846_(Component.m_237113_("§a[1] Flappy MAX — /phone_flappy"));
                sp.m_213846_(Component.m_237113_("§e[2] Кроссворд лояльности — /phone_crossword"));
                sp.m_213846_(Component.m_237113_("§c[3] Сапёр РКН — /phone_minesweeper"));
                return 1;
            })
        );
    }
}
