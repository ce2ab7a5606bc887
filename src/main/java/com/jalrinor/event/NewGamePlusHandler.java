package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import net.minecraft.server.MinecraftServer;

/**
 * Every multiplier here shares one value. A null server means 1.0, or false for isNewGamePlus.
 */
public class NewGamePlusHandler {

    /**
     * Returns a multiplier for difficulty/balance (2.0 if NG+ active, 1.0 otherwise).
     */
    public static float getDifficultyMultiplier(MinecraftServer server) {
        // With no server, the base multiplier is returned rather than reading saved data.
        if (server == null) return 1.0f;
        RKNSavedData data = RKNSavedData.get(server);
        return data.isNewGamePlus() ? 2.0f : 1.0f;
    }

    /**
     * Same as the difficulty multiplier.
     */
    public static float getBanFrequencyMultiplier(MinecraftServer server) {
        // Changing getDifficultyMultiplier also changes ban frequency, inspector strength and
        // fines.
        return getDifficultyMultiplier(server);
    }

    /**
     * Same as the difficulty multiplier.
     */
    public static float getInspectorStrengthMultiplier(MinecraftServer server) {
        return getDifficultyMultiplier(server);
    }

    /**
     * Same as the difficulty multiplier.
     */
    public static float getFineMultiplier(MinecraftServer server) {
        return getDifficultyMultiplier(server);
    }

    /**
     * Returns whether NG+ is currently active.
     */
    public static boolean isNewGamePlus(MinecraftServer server) {
        if (server == null) return false;
        return RKNSavedData.get(server).isNewGamePlus();
    }
}
