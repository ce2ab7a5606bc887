/*
 * Keeps each player's social rating, an integer stored in the player's persistent data and clamped
 * to 0..1000, and maps it onto four tiers. changeRating is the single write path: it clamps,
 * stores, reports the change on the action bar, announces tier changes and then runs the rating
 * achievement checks. The tier sets the shop price and inspector interval multipliers and, on
 * death, a half-balance confiscation for the lowest tier, so every reader goes through getRating
 * and getTier.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor")
public class SocialRatingHandler {

    /**
     * A player with no stored value reads as DEFAULT_RATING, which falls in the NEUTRAL tier.
     */
    public static final int DEFAULT_RATING = 500;
    public static final int MIN_RATING = 0;
    public static final int MAX_RATING = 1000;

    // === СОБЫТИЯ ===
    public static final int INSTALLED_MAX = 100;
    /**
     * Signed deltas meant for changeRating; CROUCH_ON_ANTHEM and VIOLATION are applied by the
     * anthem check in SoundHandler. The result is clamped, so KILLED_INSPECTOR at a rating of 60
     * leaves 0.
     */
    public static final int PERFECT_INTERROGATION = 30;
    public static final int COMPLETED_GOV_ORDER = 20;
    public static final int CROUCH_ON_ANTHEM = 10;
    public static final int READ_POSTER = 5;
    public static final int WATCHED_TV = 5;

    public static final int KILLED_INSPECTOR = -100;
    public static final int DESTROYED_TOWER = -50;
    public static final int USED_TOR = -30;
    public static final int VIOLATION = -20;
    public static final int USED_VPN = -15;
    public static final int DENOUNCED_VILLAGER = -10;

    /**
     * min and max are informational only: getTier compares against literal thresholds, so a
     * changed range must be changed in both places.
     */
    public enum Tier {
        EXEMPLARY("§a⭐ Образцовый",    800, 1000),
        NEUTRAL("§e Нейтральный",   500, 799),
        SUSPICIOUS("§c⚠ Подозрительный", 200, 499),
        ENEMY("§4☠ Враг народа",        0,   199);

        public final String displayName;
        public final int min, max;
        Tier(String name, int min, int max) { this.displayName=name; this.min=min; this.max=max; }
    }

    // === ПОЛУЧЕНИЕ ===
    public static int getRating(ServerPlayer sp) {
        // A missing value is written as DEFAULT_RATING before the read, so even a read-only caller
        // persists 500 for a new player.
        if (!sp.getPersistentData().m_128441_("jalrinor_social_rating")) {
            sp.getPersistentData().m_128405_("jalrinor_social_rating", DEFAULT_RATING);
        }
        return sp.getPersistentData().m_128451_("jalrinor_social_rating");
    }

    /**
     * Thresholds are checked from the top down, so any value below 200, including negatives, maps
     * to ENEMY; 799 is NEUTRAL and 800 is EXEMPLARY.
     */
    public static Tier getTier(int rating) {
        if (rating >= 800) return Tier.EXEMPLARY;
        if (rating >= 500) return Tier.NEUTRAL;
        if (rating >= 200) return Tier.SUSPICIOUS;
        return Tier.ENEMY;
    }

    public static Tier getPlayerTier(ServerPlayer sp) {
        return getTier(getRating(sp));
    }

    // === ИЗМЕНЕНИЕ ===
    public static void changeRating(ServerPlayer sp, int delta) {
        int oldRating = getRating(sp);
        Tier oldTier = getTier(oldRating);
        // Clamped to MIN_RATING..MAX_RATING: 990 plus PERFECT_INTERROGATION gives 1000, and 10
        // plus VIOLATION gives 0.
        int newRating = Math.max(MIN_RATING, Math.min(MAX_RATING, oldRating + delta));
        
        sp.getPersistentData().m_128405_("jalrinor_social_rating", newRating);
        
        // Action bar сообщение
        String sign = delta > 0 ? "§a+" : "§c";
        // Positive deltas get a green plus; negative ones carry their own minus sign in red, and
        // zero shows as a red 0.
        sp.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
            net.minecraft.network.chat.Component.m_237113_(
                sign + delta + " §fсоц. рейтинг (" + newRating + "/1000)")));
        
        Tier newTier = getTier(newRating);
        // Tiers are compared before and after the clamp, so going from 790 to 810 with +20
        // announces EXEMPLARY, while a change inside one tier only shows the action bar.
        if (newTier != oldTier) {
            sp.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                "§6⭐ Ваш социальный статус изменён: " + newTier.displayName));
        }
        // Called after the new value is stored, so any rating it reads is already the updated one.
        AchievementHandler.checkRatingAchievements(sp);
    }

    // === МОДИФИКАТОРЫ ===

    /** Множитель цен в магазине */
    public static float getShopPriceMultiplier(ServerPlayer sp) {
        // The switch expression has no default and must cover every Tier, so a new tier constant
        // has to be added to each of these switches.
        return switch (getPlayerTier(sp)) {
            case EXEMPLARY -> 0.7f;
            case NEUTRAL -> 1.0f;
            case SUSPICIOUS -> 1.25f;
            case ENEMY -> 3.0f;
        };
    }

    /** Множитель интервала появления инспекторов (0.0 = никогда, 1.0 = нормально) */
    public static float getInspectorIntervalMultiplier(ServerPlayer sp) {
        return switch (getPlayerTier(sp)) {
            case EXEMPLARY -> 0.0f; // Иммунитет
            case NEUTRAL -> 1.0f;
            case SUSPICIOUS -> 0.67f;
            case ENEMY -> 0.33f;
        };
    }

    /** Проверка иммунитета к инспекторам */
    public static boolean isInspectorImmune(ServerPlayer sp) {
        return getPlayerTier(sp) == Tier.EXEMPLARY;
    }

    // === СМЕРТЬ ===
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Only a ServerPlayer's death reaches onPlayerDeath; other entities return here.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        onPlayerDeath(sp);
    }

    /**
     * The balance is halved only for the ENEMY tier and a positive balance. Integer division
     * rounds the penalty down, so a balance of 7 loses 3 and keeps 4.
     */
    public static void onPlayerDeath(ServerPlayer sp) {
        if (getPlayerTier(sp) == Tier.ENEMY) {
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            int money = data.getMoney(sp.m_20148_());
            if (money > 0) {
                int penalty = money / 2;
                data.addMoney(sp.m_20148_(), -penalty);
                sp.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                    "§c☠ Враг народа: конфискация 50% баланса при смерти (-" + penalty + "₽)"));
            }
        }
    }

    /** Получить строку рейтинга */
    public static String getDisplayString(ServerPlayer sp) {
        // The rating is read once, so the tier name and the number shown come from the same value.
        int rating = getRating(sp);
        Tier tier = getTier(rating);
        return tier.displayName + " §7(" + rating + "/1000)";
    }
}
