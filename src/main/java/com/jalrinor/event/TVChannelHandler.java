/*
 * A static channel table with one entry point. watchChannel looks up a channel's lines by its
 * 1-based number, changes the rating, and then sends OpenGUIPacket("tv", the number as text) over
 * NetworkHandler.CHANNEL to that player only.
 */
package com.jalrinor.event;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.OpenGUIPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Государственное телевидение: /tv <канал> показывает выпуск канала, открывает экран телевизора и
 * засчитывает просмотр в социальный рейтинг.
 */
public class TVChannelHandler {

    // Index 0 is channel 1. /tv accepts only 1 to 5, so every channel has an entry.
    private static final String[][] CHANNELS = {
            {"§6📺 Канал 1: Первый государственный",
             "§f📺 Роскомнадзор заблокировал ещё 47 тысяч сайтов. Интернет стал безопаснее."},
            {"§6📺 Канал 2: Россия-РКН",
             "§f📺 Мессенджер MAX побил рекорд — 300 миллионов установок за неделю."},
            {"§6📺 Канал 3: Суверенные новости",
             "§f📺 Суверенный интернет — залог стабильности. Спасибо за доверие."},
            {"§6📺 Канал 4: Наука и ГОСТ",
             "§f📺 Эксперты: VPN вызывает облысение и снижение IQ."},
            {"§6📺 Канал 5: Культура доносов",
             "§f📺 Сообщите о нарушителе — получите вознаграждение. /report"}
    };

    /**
     * channel must be 1 to 5, as /tv ensures; 0 or 6 throws ArrayIndexOutOfBoundsException at the
     * lookup, before any rating change or packet.
     */
    public static void watchChannel(ServerPlayer player, int channel) {
        // The title line comes first, then the news line, each as its own chat message.
        for (String line : CHANNELS[channel - 1]) player.m_213846_(Component.m_237113_(line));
        SocialRatingHandler.changeRating(player, SocialRatingHandler.WATCHED_TV);
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new OpenGUIPacket("tv", String.valueOf(channel)));
    }
}
