/*
 * Keeps one acid-rain timer in two static fields, shared by all levels and players and never saved
 * here. triggerAcidRain reads the game time, calls m_8606_ for 3600 ticks, arms the timer and
 * warns every player. tick must then be fed the same game-time clock, and on each call it either
 * ends the rain with a broadcast or damages exposed players.
 */
package com.jalrinor.event;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Кислотный дождь: пока он активен, игроки без укрытия над головой
 * получают урон. Реализуем через тик погоды.
 */
public class WeatherHandler {

    private static boolean acidRainActive = false;
    /**
     * Last tick that still counts as active: with expire 1000, tick 1000 still deals damage and
     * tick 1001 ends the rain.
     */
    private static long acidRainExpire = 0;

    /**
     * Re-arming while the rain is active replaces the end time instead of extending it.
     */
    public static void startAcidRain(long gameTime, int durationTicks) {
        acidRainActive = true;
        acidRainExpire = gameTime + durationTicks;
    }

    public static boolean isAcidRainActive() { return acidRainActive; }

    public static void tick(long gameTime) {
        if (!acidRainActive) return;
        if (gameTime > acidRainExpire) {
            // The flag is cleared before the broadcast, so a null server skips only the message,
            // and later calls return at the first check.
            acidRainActive = false;
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null)
                for (ServerPlayer sp : server.m_6846_().m_11314_())
                    sp.m_213846_(Component.m_237113_("§a☔ Кислотный дождь прекратился."));
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            // Кислотный дождь — урон под открытым небом
            if (sp.m_9236_() instanceof ServerLevel sl && sl.m_46471_()) {
                BlockPos pos = sp.m_20183_();
                boolean hasShelter = false;
                // Looks at the ten blocks above the player's position; the first whose state fails
                // m_60795_() counts as cover, so a roof eleven blocks up leaves the player
                // exposed.
                for (int y = 1; y <= 10; y++)
                    if (!sl.m_8055_(pos.m_6630_(y)).m_60795_()) { hasShelter = true; break; }

                if (!hasShelter) {
                    sp.m_6469_(sp.m_269291_().m_269425_(), 1.0f);
                    // Damage lands on every tick call, but the warning appears only when gameTime
                    // is a multiple of 200, e.g. 200 or 400.
                    if (gameTime % 200 == 0)
                        sp.m_213846_(Component.m_237113_(
                                "§c☔ Кислотный дождь! Укройтесь немедленно!"));
                }
            }
        }
    }

    /** Запустить кислотный дождь */
    public static void triggerAcidRain() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Time is read before the rain starts so the expiry, gameTime + 3600, matches the duration
        // passed to m_8606_.
        long gameTime = server.m_129783_()
                .m_46467_();

        // Запускаем дождь на 3 минуты (3600 тиков)
        server.m_129783_()
              .m_8606_(0, 3600, true, false);

        startAcidRain(gameTime, 3600);
        com.jalrinor.event.OneTimeEventHandler.notifyAction(server, "first_acid_rain");

        // Уведомление всем игрокам
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            sp.m_213846_(Component.m_237113_(
                "§c☔ ВНИМАНИЕ: Обнаружены кислотные осадки! Укройтесь в помещении!"
            ));
            sp.m_213846_(Component.m_237113_(
                "§7Побочный эффект промышленного импортозамещения."
            ));
        }
    }
}
