/*
 * Keeps per-player integer stats and one-time achievement flags in persistent data, and turns stat
 * thresholds into achievements. incrementStat and setStat write a stat and then pass the new value
 * to checkAchievements. checkAchievements maps the changed key to its thresholds and calls
 * grantAchievement. grantAchievement sets a jalrinor_ach_ flag so each id is granted at most once
 * per player, sends the table's title and description to that player, and then awards the criteria
 * of the matching jalrinor advancement. The other public methods grant achievements from rating or
 * exchange-rate state, or unconditionally.
 */
package com.jalrinor.event;

import com.jalrinor.network.AchievementPacket;
import com.jalrinor.network.NetworkHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.LoggerFactory;

/**
 * Per-player stats and one-time achievements. Progress values and granted flags both live in the
 * player's persistent data under jalrinor_ keys.
 */
public class AchievementHandler {

    // NBT ключи для прогресса
    public static final String BLOCKS_BANNED = "jalrinor_stat_blocks_banned";
    public static final String BRIBE_COUNT = "jalrinor_stat_bribe_count";
    public static final String BRIBE_SPENT = "jalrinor_stat_bribe_spent";
    public static final String DEPORTATION_COUNT = "jalrinor_stat_deportations";
    public static final String ARCHIVE_COUNT = "jalrinor_stat_archives";
    public static final String RIGGED_VOTES = "jalrinor_stat_rigged_votes";
    public static final String INTERROGATION_PERFECT = "jalrinor_stat_perfect_interrogations";
    /**
     * Holds a tick value rather than a count; checkAchievements reads it as the moment of
     * installation, not as a running total.
     */
    public static final String MAX_INSTALL_TICK = "jalrinor_stat_max_install_tick";
    public static final String SAMIZDAT_COUNT = "jalrinor_stat_samizdat_count";
    public static final String BLOCKS_MINED = "jalrinor_stat_blocks_mined";
    public static final String INFORMANT_TRADES = "jalrinor_stat_informant_trades";
    public static final String MFC_QUEUE_COMPLETED = "jalrinor_stat_mfc_completed";

    // Достижения: [id, title, description]
    private static final String[][] ACHIEVEMENTS = {
        {"first_ban",        "§eПервая блокировка",   "Переживите первый бан блока"},
        {"all_banned",       "§cВсё заблокировано",   "30 типов блоков забанено"},
        {"corrupter",        "§eКоррупционер",         "Дайте взятку инспектору 5 раз"},
        {"max_user",         "§aПользователь года",   "Установите MAX в первые 5 минут"},
        {"archivist",        "§5Архивариус",           "Соберите 10 архивных экземпляров"},
        {"rigged",           "§c146%",                 "Получите фальсификацию 3 раза подряд"},
        {"victim",           "§6Жертва системы",      "Будьте депортированы 3 раза"},
        {"briber",           "§eВзяточник",           "Потратьте 200₽ на взятки"},
        {"interrogated",     "§cДопрошен",            "Пройдите допрос на 3/3"},
        {"freethinker",      "§5Вольнодумец",         "Соберите 5 самиздатов"},
        {"freedom",          "§aСвобода!",             "Активируйте код Конами"},
        {"darknet",          "§5Даркнет",              "Войдите в тайную комнату"},
        {"enemy",            "§cВраг народа",          "Достигните рейтинга 0"},
        {"eternal",          "§6§l🏆 Вечная борьба",   "Активируйте Декларацию свободы"},
        {"stakhanovets",     "§aСтахановец",           "Добудьте 1000 блоков"},
        {"informant_trades", "§eОсведомитель",         "Совершите 5 сделок с информатором"},
        {"mfc_queue",        "§dМФЦ-ветеран",          "Пройдите очередь в МФЦ"},
        {"black_market",     "§8Чёрный рынок",          "Найдите торговца чёрного рынка"},
        {"stock_trader",    "§eБиржевой маклер",       "Дождитесь курса рубля > 1.8"},
        {"eternal_struggle", "§6Вечная борьба",         "Пережите 50 блокировок"},
        {"dragon_slayer",    "§5Убийца дракона",       "Победите Эндер-дракона"},
    };

    /**
     * Works as read, add, write, then check: a stored 4 plus amount 1 stores 5, which reaches the
     * corrupter threshold for BRIBE_COUNT. The amount is added as given, so a negative amount
     * lowers the stat.
     */
    public static void incrementStat(ServerPlayer sp, String statKey, int amount) {
        int current = sp.getPersistentData().m_128451_(statKey) + amount;
        sp.getPersistentData().m_128405_(statKey, current);
        checkAchievements(sp, statKey, current);
    }

    /**
     * Overwrites instead of adding, then checks thresholds against the new value; this suits
     * values that are not running totals, such as MAX_INSTALL_TICK.
     */
    public static void setStat(ServerPlayer sp, String statKey, int value) {
        sp.getPersistentData().m_128405_(statKey, value);
        checkAchievements(sp, statKey, value);
    }

    /**
     * Only the thresholds of the stat that just changed are checked, and keys without a case are
     * stored but grant nothing. grantAchievement returns early for ids already flagged, so
     * checking again on every later update never grants twice.
     */
    private static void checkAchievements(ServerPlayer sp, String statKey, int value) {
        switch (statKey) {
            case BLOCKS_BANNED -> {
                // first_ban needs the value to be exactly 1, while the other two use >= and fire
                // on any update at or past their threshold. A value of 50 meets both 30 and 50 in
                // a single call.
                if (value == 1)  grantAchievement(sp, "first_ban");
                if (value >= 30) grantAchievement(sp, "all_banned");
                if (value >= 50) grantAchievement(sp, "eternal_struggle");
            }
            case BRIBE_COUNT    -> { if (value >= 5)  grantAchievement(sp, "corrupter"); }
            case BRIBE_SPENT    -> { if (value >= 200) grantAchievement(sp, "briber"); }
            case DEPORTATION_COUNT -> { if (value >= 3)  grantAchievement(sp, "victim"); }
            case ARCHIVE_COUNT  -> { if (value >= 10) grantAchievement(sp, "archivist"); }
            case RIGGED_VOTES   -> { if (value >= 3)  grantAchievement(sp, "rigged"); }
            case INTERROGATION_PERFECT -> { if (value >= 1) grantAchievement(sp, "interrogated"); }
            case SAMIZDAT_COUNT -> { if (value >= 5)  grantAchievement(sp, "freethinker"); }
            case BLOCKS_MINED   -> { if (value >= 1000) grantAchievement(sp, "stakhanovets"); }
            case INFORMANT_TRADES -> { if (value >= 5)  grantAchievement(sp, "informant_trades"); }
            case MFC_QUEUE_COMPLETED -> { if (value >= 1) grantAchievement(sp, "mfc_queue"); }
            case MAX_INSTALL_TICK -> {
                // Установил MAX в первые 5 минут (< 6000 тиков)
                if (value > 0 && value < 6000) grantAchievement(sp, "max_user");
            }
        }
    }

    /**
     * The flag is set before the table lookup, so an id that has no row in ACHIEVEMENTS is still
     * marked as granted but sends nothing. The loop stops at the first matching row.
     */
    public static void grantAchievement(ServerPlayer sp, String achievementId) {
        String grantedKey = "jalrinor_ach_" + achievementId;
        // Checking and then setting the flag first makes every later call for the same id return
        // here, so the popup and the advancement grant happen once per player.
        if (sp.getPersistentData().m_128471_(grantedKey)) return;
        sp.getPersistentData().m_128379_(grantedKey, true);

        for (String[] ach : ACHIEVEMENTS) {
            if (ach[0].equals(achievementId)) {
                // PacketDistributor.PLAYER addresses only this player, so other players see no
                // popup.
                NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new AchievementPacket(ach[1], ach[2])
                );
                // The advancement id is jalrinor:<achievementId>, the same string as the table id.
                // The popup packet and the flag are already in place before this runs, so a
                // failure here is only logged and nothing is rolled back.
                try {
                    var adv = sp.m_20194_().m_129889_()
                        .m_136041_(new ResourceLocation("jalrinor", achievementId));
                    // A null lookup result is skipped without a log entry; only exceptions reach
                    // the warning below.
                    if (adv != null) {
                        var progress = sp.m_8960_().m_135996_(adv);
                        // Each criterion name returned from progress is awarded in turn through
                        // sp.m_8960_().
                        for (String criterion : progress.m_8219_()) {
                            sp.m_8960_().m_135988_(adv, criterion);
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getLogger("jalrinor").warn("Advancement '{}' grant failed", achievementId, e);
                }
                return;
            }
        }
    }

    /**
     * Grants enemy at a rating of 0 or below; nothing is checked unless a caller invokes this.
     */
    public static void checkRatingAchievements(ServerPlayer sp) {
        int rating = SocialRatingHandler.getRating(sp);
        if (rating <= 0) grantAchievement(sp, "enemy");
    }

    /**
     * The comparison is strict, so a rate of exactly 1.8 does not qualify.
     */
    public static void checkExchangeRateAchievement(ServerPlayer sp) {
        if (InflationHandler.getExchangeRate() > 1.8) {
            grantAchievement(sp, "stock_trader");
        }
    }

    public static void grantBlackMarketFound(ServerPlayer sp) {
        grantAchievement(sp, "black_market");
    }
}
