package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.item.BiomeVisaItem;

import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Bans live in RKNSavedData, keyed by the full biome id string such as "minecraft:dark_forest".
 */
public class BiomeBanHandler {

    private static final int MAX_BANNED_BIOMES = 3;
    private static final int BAN_THRESHOLD = 20; // total banned blocks required
    private static final double BAN_CHANCE = 0.10; // 10% per check
    private static final Random RANDOM = new Random();

    /**
     * Check and potentially ban the biome the player is standing in.
     * Max 3 banned biomes allowed at once.
     */
    public static void checkAndBanBiome(RKNSavedData data, ServerPlayer player) {
        // The cheap count checks come before the random roll and the biome lookup. A ban needs at
        // least 20 banned blocks and fewer than 3 banned biomes.
        if (data.getBannedBlocks().size() < BAN_THRESHOLD) return;

        // Check if max biomes already banned
        if (data.getBannedBiomeCount() >= MAX_BANNED_BIOMES) return;

        // nextDouble() returns a value in [0, 1), so only rolls below 0.10 pass. That is 10% of
        // the calls that reach here.
        if (RANDOM.nextDouble() >= BAN_CHANCE) return;

        // Get biome where the player is standing
        Optional<ResourceLocation> biomeKey = player.m_9236_().m_204166_(player.m_20183_()).m_203543_()
                .map(key -> key.m_135782_());
        if (biomeKey.isEmpty()) return;

        String biomeName = biomeKey.get().toString();

        // Already banned?
        if (data.isBiomeBanned(biomeName)) return;

        data.banBiome(biomeName);

        // One-time event for the first biome ban
        OneTimeEventHandler.notifyAction(player.m_20194_(), "first_biome_ban");

        // Only the path is shown, with underscores replaced, so "dark_forest" becomes "dark
        // forest".
        String displayName = biomeKey.get().m_135815_().replace("_", " ");

        MinecraftServer server = player.m_20194_();
        if (server != null) {
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                sp.m_213846_(Component.m_237113_(
                        "§c☠ Биом " + displayName + " закрыт по решению РКН! Доступ запрещён."));
            }
        }
    }

    /**
     * Check if the player is in a banned biome without a visa and apply slowness.
     */
    public static void tick(ServerPlayer sp) {
        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        // Returns early when nothing is banned, which skips the biome lookup and inventory scan.
        if (data.getBannedBiomes().isEmpty()) return;

        Optional<ResourceLocation> biomeKey = sp.m_9236_().m_204166_(sp.m_20183_()).m_203543_()
                .map(key -> key.m_135782_());
        if (biomeKey.isEmpty()) return;

        String biomeName = biomeKey.get().toString();
        if (!data.isBiomeBanned(biomeName)) return;

        // Player needs a visa to be in banned biome
        if (BiomeVisaItem.hasVisa(sp)) return;

        String displayName = biomeKey.get().m_135815_().replace("_", " ");

        // Slowness III for 3 seconds
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, true));
        sp.m_213846_(Component.m_237113_(
                "§c⛔ Биом " + displayName + " закрыт по решению РКН."));
    }

    /**
     * Get all currently banned biomes.
     */
    public static Set<String> getBannedBiomes(MinecraftServer server) {
        return RKNSavedData.get(server).getBannedBiomes();
    }
}
