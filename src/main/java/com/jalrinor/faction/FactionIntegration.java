/*
 * Turns in-game actions into faction reputation changes. Other code calls the static manual hooks
 * with the acting player. The event-bus subscription delivers LivingDeathEvent to onEntityKill.
 * Every path ends in FactionManager.changeReputationWithOpposition with a faction and a signed
 * amount. The class keeps no state, so the hooks can run in any order.
 */
package com.jalrinor.faction;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Хуки: при разных событиях в игре
 * меняют репутацию фракций.
 */
@Mod.EventBusSubscriber(modid = "jalrinor")
public class FactionIntegration {

    // ─────────────────────── ручные хуки ──────────────────────────────────

    public static void onFinePaid(ServerPlayer player) {
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.GOVERNMENT, 2);
    }

    public static void onGovQuestComplete(ServerPlayer player) {
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.GOVERNMENT, 10);
    }

    public static void onBypassCensorship(ServerPlayer player) {
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.RESISTANCE, 3);
    }

    public static void onTowerDestroyed(ServerPlayer player) {
        // Two separate calls, +15 to Resistance and then -10 to Government; negative amounts are
        // passed on as they are.
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.RESISTANCE, 15);
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.GOVERNMENT, -10);
    }

    public static void onBlackMarketTrade(ServerPlayer player) {
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.BLACK_MARKET, 5);
    }

    /**
     * Denouncing raises Government by 8 and lowers Resistance by 5 in one hook.
     */
    public static void onDenounce(ServerPlayer player) {
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.GOVERNMENT, 8);
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.RESISTANCE, -5);
    }

    public static void onBribe(ServerPlayer player) {
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.BLACK_MARKET, 3);
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.GOVERNMENT, -2);
    }

    public static void onReadPropaganda(ServerPlayer player) {
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.GOVERNMENT, 1);
    }

    /**
     * Both amounts are positive, so darknet access raises two factions at once.
     */
    public static void onDarknetAccess(ServerPlayer player) {
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.RESISTANCE, 5);
        FactionManager.changeReputationWithOpposition(player, FactionManager.Faction.BLACK_MARKET, 3);
    }

    // ─────────────────────── автоматические хуки ──────────────────────────

    @SubscribeEvent
    public static void onEntityKill(LivingDeathEvent event) {
        // Returns before any reputation change when the dying entity's level reports f_46443_ as
        // true.
        if (event.getEntity().m_9236_().f_46443_) return;
        // Убийство чиновников повышает репутацию у Сопротивления
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            // The target is matched by its displayed name text, not by entity type, and the killer
            // must be a ServerPlayer.
            String name = event.getEntity().m_7755_().getString();
            // These checks are case-sensitive substring tests, and only Инспектор also has a
            // lowercase form. A name containing судья or комендант in lowercase gives nothing.
            if (name.contains("Инспектор") || name.contains("инспектор") || name.contains("Комендант") || name.contains("Судья")) {
                FactionManager.changeReputationWithOpposition(player,
                        FactionManager.Faction.RESISTANCE, 5);
            }
        }
    }
}
