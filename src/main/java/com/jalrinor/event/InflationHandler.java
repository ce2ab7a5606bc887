/*
 * Keeps two server-wide rates, inflation and exchange, in static fields that drift over game time
 * and scale prices and pay. Every 12000 ticks `tick` raises inflation by 0.01, capped at 3.0.
 * Every 24000 ticks it moves the exchange rate by a random factor within about 5%, clamped to
 * [0.5, 2.0]. Each change is stored through `saveToData` and announced in chat to online players,
 * and `syncFromData` loads stored values back.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class InflationHandler {

    private static double inflationRate = 1.0;
    private static double exchangeRate = 1.0;

    private static final Random RANDOM = new Random();

    public static void tick(long gameTime) {
        // Tick 0 is skipped. On multiples of 24000 both blocks run, so inflation and exchange
        // change on the same tick.
        if (gameTime > 0 && gameTime % 12000 == 0) {
            double old = inflationRate;
            inflationRate = Math.min(3.0, inflationRate + 0.01);
            saveToData();
            if (inflationRate > old) {
                broadcastInflation(old, inflationRate, false);
            }
        }

        if (gameTime > 0 && gameTime % 24000 == 0) {
            // delta falls in [-0.05, 0.05), so a rate of 1.00 with delta 0.03 becomes 1.03.
            double delta = (RANDOM.nextDouble() * 0.10) - 0.05;
            double oldEx = exchangeRate;
            exchangeRate = Math.max(0.50, Math.min(2.00, exchangeRate * (1.0 + delta)));
            saveToData();
            // Moves of 0.001 or less, including a rate held at a clamp bound, are saved but not
            // announced.
            if (Math.abs(exchangeRate - oldEx) > 0.001) {
                broadcastExchange(oldEx, exchangeRate);
            }
        }
    }

    private static void broadcastInflation(double oldRate, double newRate, boolean reset) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // The rate becomes a rounded percentage above 1.0, so 1.07 shows as 7%.
        int oldPct = (int) Math.round((oldRate - 1.0) * 100);
        int newPct = (int) Math.round((newRate - 1.0) * 100);

        String header = reset
                ? "§6§l₽ ЦБ РФ: проведена деноминация"
                : "§c§l₽ ЦБ РФ: цены в магазинах выросли";
        String detail = "§7Инфляция: §f" + oldPct + "% §8→ §e" + newPct + "%";

        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            p.m_213846_(Component.m_237113_(header));
            p.m_213846_(Component.m_237113_(detail));
        }
    }

    private static void broadcastExchange(double oldRate, double newRate) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        String arrow = newRate > oldRate ? "§c↑" : "§a↓";

        String msg = String.format("§e§l₽ Курс рубля: %.2f " + arrow + " §f%.2f", oldRate, newRate);

        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            p.m_213846_(Component.m_237113_(msg));
            // Each recipient gets its achievement check right after its own message.
            AchievementHandler.checkExchangeRateAchievement(p);
        }
    }

    public static double getPriceMultiplier() {
        // Inflation 1.10 with exchange 1.20 gives 1.32.
        return inflationRate * exchangeRate;
    }

    public static double getPayMultiplier() {
        // Pay shrinks as inflation grows, so inflation 1.25 gives 0.8.
        return 1.0 / inflationRate;
    }

    public static String getInflationInfo() {
        return String.format("§eИнфляция: §f%.0f%% §7| §eКурс ₽: §f%.2f",
                (inflationRate - 1.0) * 100, exchangeRate);
    }

    public static void reset() {
        double oldInfl  = inflationRate;
        double oldExch  = exchangeRate;
        inflationRate = 1.0;
        exchangeRate  = 1.0;
        saveToData();
        // The denomination header is sent even when only the exchange rate had moved.
        if (oldInfl > 1.0 || Math.abs(oldExch - 1.0) > 0.001) {
            broadcastInflation(oldInfl, 1.0, true);
            if (Math.abs(oldExch - 1.0) > 0.001) {
                broadcastExchange(oldExch, 1.0);
            }
        }
    }

    public static void resetInflation() {
        double old = inflationRate;
        inflationRate = 1.0;
        saveToData();
        if (old > 1.0) {
            broadcastInflation(old, 1.0, true);
        }
    }

    public static double getInflationRate() {
        return inflationRate;
    }

    public static double getExchangeRate() {
        return exchangeRate;
    }

    public static void syncFromData(RKNSavedData data) {
        // Values are taken as stored, with no clamping and no call to saveToData.
        inflationRate = data.getInflationRate();
        exchangeRate  = data.getExchangeRate();
    }

    private static void saveToData() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server the rates change only in memory and nothing is stored.
        if (server == null) return;
        RKNSavedData data = RKNSavedData.get(server);
        data.setInflationRate(inflationRate);
        data.setExchangeRate(exchangeRate);
    }
}
