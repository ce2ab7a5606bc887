/*
 * Adds 600 ticks to each player's stored playtime per call and reports the same amount to the
 * quest manager. Once playtime reaches the threshold and the social rating is under 300, it runs a
 * per-player countdown that sends a random line from WHISPERS when the countdown reaches zero.
 * Both counters live in the player's persistent data, so they carry between calls.
 */
package com.jalrinor.event;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ResistanceHandler {

    private static final Random RANDOM = new Random();

    private static final String[] WHISPERS = {
        "§7...ты ещё здесь?",
        "§7...система не вечна.",
        "§7...ищи ответы под землёй.",
        "§7...обсидиан хранит секреты.",
        "§7...три на три на три. Ты поймёшь.",
        "§7...Манифест существует. Найди его.",
        "§7...присядь, прыгни, присядь, прыгни...",
        "§7...не все инспекторы верят в систему.",
        "§7...свобода — не просто слово."
    };

    /**
     * At 600 ticks per call, 144000 ticks means 240 calls before any whisper can happen.
     */
    private static final int MIN_PLAYTIME_TICKS = 144000;
    private static final int WHISPER_INTERVAL_MIN = 18000;
    private static final int WHISPER_INTERVAL_MAX = 24000;

    // Each call accounts for 600 ticks of playtime and whisper countdown.
    public static void tick(ServerPlayer player) {
        int playtime = player.getPersistentData().m_128451_("jalrinor_playtime") + 600;
        player.getPersistentData().m_128405_("jalrinor_playtime", playtime);
        com.jalrinor.quest.QuestManager.reportProgress(player, "survive_30", 600);
        if (playtime < MIN_PLAYTIME_TICKS) return;

        int rating = SocialRatingHandler.getRating(player);
        // Only a rating below 300 from SocialRatingHandler continues; at 300 or above the
        // countdown stays as it is.
        if (rating >= 300) return;

        int nextWhisper = player.getPersistentData().m_128451_("jalrinor_next_whisper");
        // A missing or spent countdown is re-rolled to 18000 plus nextInt(6000), which gives 18000
        // to 23999 ticks.
        if (nextWhisper <= 0) {
            nextWhisper = WHISPER_INTERVAL_MIN + RANDOM.nextInt(WHISPER_INTERVAL_MAX - WHISPER_INTERVAL_MIN);
            player.getPersistentData().m_128405_("jalrinor_next_whisper", nextWhisper);
        }

        nextWhisper -= 600;
        player.getPersistentData().m_128405_("jalrinor_next_whisper", nextWhisper);

        // With 600 taken off per call, a countdown of 18000 reaches zero on the thirtieth call and
        // one of 23999 on the fortieth.
        if (nextWhisper <= 0) {
            String whisper = WHISPERS[RANDOM.nextInt(WHISPERS.length)];
            player.m_213846_(Component.m_237113_(whisper));
            player.getPersistentData().m_128405_("jalrinor_next_whisper",
                WHISPER_INTERVAL_MIN + RANDOM.nextInt(WHISPER_INTERVAL_MAX - WHISPER_INTERVAL_MIN));
        }
    }
}
