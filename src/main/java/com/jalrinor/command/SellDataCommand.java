/*
 * Implements /selldata: at most once per 6000 game ticks, a player is paid 15 through
 * RKNSavedData, and in exchange the player's block coordinates are broadcast to everyone online.
 * The cooldown map is shared static state keyed by UUID and cleared per player through
 * cleanupOnLogout.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.data.RKNSavedData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Команда /selldata — продать текущие координаты игрока за 15₽.
 * Рассылает сообщение всем игрокам на сервере при продаже.
 * Кулдаун 5 минут.
 */
public class SellDataCommand {

    private static final Map<UUID, Long> cooldowns = new HashMap<>();

    public static void cleanupOnLogout(UUID uuid) {
        cooldowns.remove(uuid);
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("selldata")
                .executes(ctx -> {
                    Entity e = ctx.getSource().m_81373_();
                    if (!(e instanceof ServerPlayer sp)) return 0;

                    long now = sp.m_9236_().m_46467_();
                    Long lastUse = cooldowns.get(sp.m_20148_());
                    // Unlike /report, a refusal here shows a fixed waiting text instead of the
                    // time left.
                    if (lastUse != null && now - lastUse < 6000L) {
                        sp.m_213846_(Component.m_237113_("§cПодождите 5 минут перед следующей продажей данных."));
                        return 0;
                    }
                    // The cooldown is stamped before the payment, so every check that passes
                    // counts as a sale.
                    cooldowns.put(sp.m_20148_(), now);

                    RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                    // Money is added before the balance is read below, so the balance shown
                    // already includes the 15.
                    data.addMoney(sp.m_20148_(), 15);

                    // Собираем координаты
                    int x = (int) Math.floor(sp.m_20185_());
                    // The coordinates are floored to the containing block. For
                    // example, X -3.7 is sent as -4.
                    int y = (int) Math.floor(sp.m_20186_());
                    // The coordinates are read once, so every recipient sees the same values.
                    int z = (int) Math.floor(sp.m_20189_());

                    // Рассылаем всем игрокам
                    for (ServerPlayer p : sp.m_20194_().m_6846_().m_11314_()) {
                        // The seller receives this broadcast as well, followed by the private
                        // balance line.
                        p.m_213846_(Component.m_237113_(
                                "§c⚠ Игрок " + sp.m_7755_().getString() +
                                        " продал свои данные: X:" + x + " Y:" + y + " Z:" + z));
                    }

                    sp.m_213846_(Component.m_237113_(
                            "§a💰 Получено: +15₽ (баланс: " + data.getMoney(sp.m_20148_()) + "₽)"));
                    return 1;
                }));
    }
}
