/*
 * Charges a tiered amount to every online player whose balance is positive and for whom hasMax is
 * false, after recording the one-time action "first_tax".
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ProgressiveTaxHandler {

    public static void triggerTax(MinecraftServer server) {
        RKNSavedData data = RKNSavedData.get(server);

        // Отметка первого события с налогом
        OneTimeEventHandler.notifyAction(server, "first_tax");

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID uuid = player.m_20148_();
            if (data.hasMax(uuid)) continue;
            int balance = data.getMoney(uuid);
            if (balance <= 0) continue;

            int tax;
            // A balance of 1–99 pays 3, 100–300 pays 5, 301–500 pays 10, and anything above pays
            // 15. The tax is not capped at the balance, so a balance of 2 still pays 3.
            if (balance < 100) tax = 3;
            else if (balance <= 300) tax = 5;
            else if (balance <= 500) tax = 10;
            else tax = 15;

            data.addMoney(uuid, -tax);
            player.m_213846_(Component.m_237113_("§c💰 Прогрессивный налог: -" + tax + "₽."));
        }
    }
}
