/*
 * Handles each server chat message: the sender is told it was saved, is fined 5 and given one
 * violation when RandomEventHandler.checkBannedWord returns a word, and the text then goes to
 * jobHandler if one is set. triggerReminder broadcasts a monitoring notice to every online player.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ChatSpyHandler {

    /**
     * Public and assigned from outside; while it is null, chat is not forwarded.
     */
    public com.jalrinor.event.JobHandler jobHandler;

    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        player.m_213846_(Component.m_237113_("§8[Сообщение сохранено согласно закону Яровой]"));

        // Проверяем запрещённые слова
        String bannedWord = RandomEventHandler.checkBannedWord(event.getMessage().getString());
        // A null result means no banned word matched, so at most one fine applies per message.
        if (bannedWord != null) {
            RKNSavedData data = RKNSavedData.get(player.m_20194_());
            data.addMoney(player.m_20148_(), -5);
            data.addViolation(player.m_20148_(), 1);
            player.m_213846_(Component.m_237113_(
                "§c⛔ Использование запрещённого слова «" + bannedWord + "»! Штраф 5₽."));
        }

        // Передаём сообщение в JobHandler
        if (jobHandler != null) {
            jobHandler.onChat(player, event.getMessage().getString());
        }
    }

    // Напоминание о мониторинге всем игрокам
    public void triggerReminder() {
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        // Without a running server there are no players to notify.
        if (server == null) return;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237113_(
                "§8Напоминаем: все сообщения на данном сервере мониторятся в соответствии с ФЗ №374."));
        }
    }
}
