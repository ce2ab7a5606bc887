/*
 * Tracks how long a player has gone without MAX, as reported by RKNSavedData.hasMax, and maps that
 * counter to a stage from 1 to 7 kept in the player's persistent data. tickPlayer advances the
 * counter, stores the stage keys and then runs applyStageEffects. The multiplier getters and
 * isSleepBlocked only read jalrinor_debuff_stage, so they follow whatever the last tickPlayer call
 * stored. Reaching stage 7 forces hasMax on, and the next tickPlayer call then zeroes all three
 * keys.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class MaxDebuffHandler {

    /**
     * Stage thresholds in counter units, 12000 apart; a stage begins once the counter reaches its
     * value.
     */
    private static final int STAGE_1 = 0;
    private static final int STAGE_2 = 12000;
    private static final int STAGE_3 = 24000;
    private static final int STAGE_4 = 36000;
    private static final int STAGE_5 = 48000;
    private static final int STAGE_6 = 60000;
    private static final int STAGE_7 = 72000;

    /**
     * Checks from the top threshold down so the first match wins: 30000 passes STAGE_3 but not
     * STAGE_4 and gives 3, while anything below 12000, negatives included, gives 1.
     */
    public static int getStage(int noMaxTicks) {
        if (noMaxTicks >= STAGE_7) return 7;
        if (noMaxTicks >= STAGE_6) return 6;
        if (noMaxTicks >= STAGE_5) return 5;
        if (noMaxTicks >= STAGE_4) return 4;
        if (noMaxTicks >= STAGE_3) return 3;
        if (noMaxTicks >= STAGE_2) return 2;
        return 1;
    }

    public static boolean tickPlayer(ServerPlayer sp, RKNSavedData data) {
        UUID uuid = sp.m_20148_();
        // Players with MAX have all three keys zeroed, so losing MAX later starts again from stage
        // 1.
        if (data.hasMax(uuid)) {
            sp.getPersistentData().m_128405_("jalrinor_no_max_ticks", 0);
            sp.getPersistentData().m_128405_("jalrinor_max_stage", 0);
            sp.getPersistentData().m_128405_("jalrinor_debuff_stage", 0);
            return false;
        }

        // Adds 20 per call, so from zero stage 2 arrives on call 600 and stage 7 on call 3600.
        int noMaxTicks = sp.getPersistentData().m_128451_("jalrinor_no_max_ticks") + 20;
        sp.getPersistentData().m_128405_("jalrinor_no_max_ticks", noMaxTicks);

        int stage = getStage(noMaxTicks);
        int prevStage = sp.getPersistentData().m_128451_("jalrinor_max_stage");

        // Warns only on a rise to stage 2 or above; stage 7 skips this message because the forced
        // install below sends its own.
        if (stage > prevStage && stage >= 2) {
            sp.getPersistentData().m_128405_("jalrinor_max_stage", stage);
            if (stage < 7) {
                sp.m_213846_(Component.m_237113_(
                    "§c⚠ Уровень ограничений повышен. Установите MAX."));
            }
        }

        // Written unconditionally so the stored value matches the current stage even when it did
        // not rise.
        sp.getPersistentData().m_128405_("jalrinor_max_stage", stage);

        int debuffStage = stage;
        sp.getPersistentData().m_128405_("jalrinor_debuff_stage", debuffStage);

        // Only this path returns true; debuff_stage stays 7 until the next call, where hasMax is
        // now true and the reset branch clears it.
        if (stage >= 7) {
            data.setHasMax(uuid, true);
            sp.m_213846_(Component.m_237113_(
                "§cMAX установлен принудительно. Сопротивление бессмысленно."));
            sp.getPersistentData().m_128405_("jalrinor_no_max_ticks", 0);
            sp.getPersistentData().m_128405_("jalrinor_max_stage", 0);
            return true;
        }

        applyStageEffects(sp, stage, noMaxTicks);
        return false;
    }

    private static void applyStageEffects(ServerPlayer sp, int stage, int noMaxTicks) {
        // Stepping by 20 from zero, this fires every 60th call; at 36000 it shows (72000 - 36000)
        // / 1200 = 30 minutes.
        if (stage >= 1 && (noMaxTicks % 1200 == 0)) {
            int min = (STAGE_7 - noMaxTicks) / 1200;
            sp.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                Component.m_237113_("§e⚠ MAX не установлен. Ограничения через " + min + " мин.")));
        }
        // The window 12000 to 12039 holds two multiples of 20, 12000 and 12020, so this message is
        // sent twice.
        if (stage >= 2 && stage == 2 && noMaxTicks >= STAGE_2 && noMaxTicks < STAGE_2 + 40) {
            sp.m_213846_(Component.m_237113_(
                "§e⚠ Рекомендуем установить MAX."));
        }
        // Sprinting is switched off on each call from stage 3, so a player who starts again is
        // stopped at the next call.
        if (stage >= 3) {
            if (sp.m_20142_()) {
                sp.m_6858_(false);
            }
        }
        // Every 6000 counter units, any positive balance loses 5, so a balance of 3 ends at -2.
        if (stage >= 6 && noMaxTicks % 6000 == 0) {
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            if (data.getMoney(sp.m_20148_()) > 0) {
                data.addMoney(sp.m_20148_(), -5);
                sp.m_213846_(Component.m_237113_("§c💰 Налог за отсутствие MAX: -5₽"));
            }
        }
    }

    /**
     * These multipliers read jalrinor_debuff_stage, which tickPlayer writes.
     */
    public static float getPriceMultiplier(ServerPlayer sp) {
        // Stages 0 to 2 give 1.0, stages 3 and 4 give 1.5, stage 5 and up give 2.0.
        int stage = sp.getPersistentData().m_128451_("jalrinor_debuff_stage");
        if (stage >= 5) return 2.0f;
        if (stage >= 3) return 1.5f;
        return 1.0f;
    }

    public static float getPayMultiplier(ServerPlayer sp) {
        int stage = sp.getPersistentData().m_128451_("jalrinor_debuff_stage");
        if (stage >= 6) return 0.0f;
        if (stage >= 5) return 0.5f;
        return 1.0f;
    }

    public static float getToolWearMultiplier(ServerPlayer sp) {
        int stage = sp.getPersistentData().m_128451_("jalrinor_debuff_stage");
        if (stage >= 6) return 2.0f;
        if (stage >= 4) return 1.5f;
        return 1.0f;
    }

    public static float getFoodMultiplier(ServerPlayer sp) {
        int stage = sp.getPersistentData().m_128451_("jalrinor_debuff_stage");
        if (stage >= 6) return 0.5f;
        if (stage >= 4) return 0.75f;
        return 1.0f;
    }

    public static boolean isSleepBlocked(ServerPlayer sp) {
        return sp.getPersistentData().m_128451_("jalrinor_debuff_stage") >= 4;
    }

    public static void onVoluntaryMaxInstall(ServerPlayer sp, RKNSavedData data) {
        int noMaxTicks = sp.getPersistentData().m_128451_("jalrinor_no_max_ticks");
        // tickPlayer zeroes the counter once hasMax is true, and the stage 7 install zeroes it
        // too, so the bonus is paid only when this runs after MAX is set but before the next
        // tickPlayer call.
        if (noMaxTicks > 0 && noMaxTicks < STAGE_7) {
            data.addMoney(sp.m_20148_(), 50);
            sp.m_213846_(Component.m_237113_(
                "§a🎁 Бонус за добровольную установку MAX: +50₽"));
        }
    }
}
