package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Gray-world mechanic: once enough blocks are banned, players get the Darkness
 * effect. A temporary unban of the darkness ID suppresses it.
 */
public class GrayWorldHandler {

    // The synthetic "ban ID" for the Darkness effect
    public static final String DARKNESS_BAN_ID = "jalrinor:darkness";

    /**
     * Applies Darkness with a strength scaled by the number of banned blocks.
     */
    public static void tick(ServerPlayer player) {
        RKNSavedData data = RKNSavedData.get(player.m_20194_());
        int bannedCount = data.getBannedBlocks().size();

        // Fewer than 10 bans applies nothing. 10–19 bans give amplifier 0, 20–29 give 1, and 30 or
        // more give 2.
        if (bannedCount < 10) return; // Not deep enough in ban list

        // If "Darkness" is temporarily unbanned, give them a break
        if (data.isTemporarilyUnbanned(DARKNESS_BAN_ID)) return;

        // Severity based on total ban count
        int amplifier;
        if (bannedCount >= 30) {
            amplifier = 2; // Strongest darkness
        } else if (bannedCount >= 20) {
            amplifier = 1;
        } else {
            amplifier = 0;
        }

        // 200 ticks is 10 seconds, so the effect lingers up to that long after the count drops or
        // a temporary unban starts.
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_216964_, 200, amplifier, true, false
        ));
    }
}
