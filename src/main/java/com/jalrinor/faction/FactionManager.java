/*
 * Stores each player's reputation with three factions as integers in the player's persistent tag,
 * clamped to -200..300, and maps it to ranks, access checks and discounts. setReputation is the
 * only writer and does the clamping. changeReputation wraps it with chat messages for the delta
 * and any rank change, and changeReputationWithOpposition adds the rival penalties on top.
 */
package com.jalrinor.faction;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Репутационная система фракций.
 * Репутация хранится в постоянных данных игрока.
 */
public class FactionManager {

    /**
     * The key is the prefix plus the lower-case constant name, for example
     * "jalrinor_faction_black_market". Renaming a Faction constant orphans its stored values.
     */
    private static final String TAG_PREFIX = "jalrinor_faction_";

    // ─── Фракции ───────────────────────────────────────────────────────────

    public enum Faction {
        /**
         * Constant names become the stored keys; displayName, colorCode and icon only feed chat
         * text.
         */
        GOVERNMENT("Государство", "§6", "🏛"),
        RESISTANCE("Сопротивление", "§a", "✊"),
        BLACK_MARKET("Чёрный рынок", "§8", "💀");

        public final String displayName;
        public final String colorCode;
        public final String icon;
        Faction(String displayName, String colorCode, String icon) {
            this.displayName = displayName; this.colorCode = colorCode; this.icon = icon;
        }
    }

    // ─── Репутационные уровни ──────────────────────────────────────────────

    public enum Rank {
        /**
         * Thresholds must rise in declaration order, because getRank keeps the last one reached
         * and hasAccess compares ordinals. All of them lie inside the -200..300 clamp range, so
         * every rank is reachable.
         */
        HOSTILE(-100, "Враг", "§c"),
        DISTRUSTED(-50, "Недоверие", "§e"),
        NEUTRAL(0, "Нейтрально", "§7"),
        FRIENDLY(50, "Дружелюбие", "§a"),
        ALLIED(100, "Союзник", "§b"),
        REVERED(200, "Почитаемый", "§d");

        public final int threshold;
        public final String name;
        public final String color;
        Rank(int threshold, String name, String color) {
            this.threshold = threshold; this.name = name; this.color = color;
        }
    }

    // ─── Получение / изменение репутации ──────────────────────────────────

    public static int getReputation(ServerPlayer player, Faction faction) {
        return player.getPersistentData().m_128451_(TAG_PREFIX + faction.name().toLowerCase());
    }

    public static void setReputation(ServerPlayer player, Faction faction, int value) {
        // Clamps before storing, e.g. 350 is saved as 300 and -250 as -200.
        value = Math.max(-200, Math.min(300, value));
        player.getPersistentData().m_128405_(TAG_PREFIX + faction.name().toLowerCase(), value);
    }

    public static void changeReputation(ServerPlayer player, Faction faction, int delta) {
        int current = getReputation(player, faction);
        // The message below shows the raw delta. The rank check uses the unclamped sum, which
        // gives the same rank as the stored value because every threshold lies inside -200..300.
        setReputation(player, faction, current + delta);

        String sign = delta > 0 ? "+" : "";
        player.m_213846_(Component.m_237113_(
            faction.colorCode + faction.icon + " " + faction.displayName + ": " +
            sign + delta + " репутации"
        ));

        // Уведомление при изменении ранга
        Rank oldRank = getRank(current);
        // E.g. current 45 and delta 10: 45 is NEUTRAL and 55 is FRIENDLY, so a second message
        // follows.
        Rank newRank = getRank(current + delta);
        if (oldRank != newRank) {
            player.m_213846_(Component.m_237113_(
                "§l" + faction.colorCode + "Новый ранг у " + faction.displayName +
                ": " + newRank.color + newRank.name
            ));
        }
    }

    public static Rank getRank(int reputation) {
        // Values below -100 fall back to HOSTILE; e.g. -150 gives HOSTILE and 120 gives ALLIED.
        Rank result = Rank.HOSTILE;
        for (Rank r : Rank.values()) {
            if (reputation >= r.threshold) result = r;
        }
        return result;
    }

    public static Rank getRank(ServerPlayer player, Faction faction) {
        return getRank(getReputation(player, faction));
    }

    // ─── Конфликты фракций ────────────────────────────────────────────────

    /**
     * При помощи одной фракции снижается репутация врагов.
     * GOVERNMENT и RESISTANCE враждебны друг другу.
     * BLACK_MARKET нейтрален со всеми, но может стать врагом гос.
     */
    public static void changeReputationWithOpposition(ServerPlayer player,
                                                       Faction faction, int delta) {
        changeReputation(player, faction, delta);

        // Конфликтные отношения
        if (faction == Faction.GOVERNMENT) {
            // Integer division truncates toward zero, and the minus turns a loss on one side into
            // a gain on the other: Government +10 gives Resistance -3, Government -10 gives +3,
            // and +2 gives 0.
            changeReputation(player, Faction.RESISTANCE, -delta / 3);
        } else if (faction == Faction.RESISTANCE) {
            changeReputation(player, Faction.GOVERNMENT, -delta / 3);
        }

        // Помощь чёрному рынку снижает репутацию у государства
        if (faction == Faction.BLACK_MARKET && delta > 0) {
            // Only positive Black Market gains cost Government, a truncated quarter: +5 gives -1
            // and +3 gives 0. These go through changeReputation, so penalties never cascade.
            changeReputation(player, Faction.GOVERNMENT, -delta / 4);
        }
    }

    // ─── Доступ к фракционным ресурсам ───────────────────────────────────

    public static boolean hasAccess(ServerPlayer player, Faction faction, Rank minRank) {
        return getRank(player, faction).ordinal() >= minRank.ordinal();
    }

    /** Скидка в зависимости от ранга во фракции */
    public static float getDiscount(ServerPlayer player, Faction faction) {
        Rank rank = getRank(player, faction);
        // Returns a fraction, not a percent. Below FRIENDLY (reputation under 50) there is no
        // discount, and reputation 100..199 gives 0.20.
        return switch (rank) {
            case REVERED  -> 0.30f;
            case ALLIED   -> 0.20f;
            case FRIENDLY -> 0.10f;
            default       -> 0.0f;
        };
    }
}
