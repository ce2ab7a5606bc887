/*
 * Tracks a timed "darknet" state per player, driven by repeated tick calls. A shared static map of
 * player UUID to end tick decides whether tick calls activate or deactivate, based on the
 * enclosure check and TorItem.isTorActive. Entry sends a message, sets a persistent flag, fires
 * several hooks and opens the "darknet" GUI. Exit clears the flag and adds 5 violations in
 * RKNSavedData.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.item.TorItem;
import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.OpenGUIPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class DarknetHandler {

    /**
     * Membership alone is what getPriceMultiplier and isInspectorBlocked test. The value is the
     * absolute tick at which the stay ends. The map is static, so it is shared across all players.
     */
    private static final Map<UUID, Long> darknetPlayers = new HashMap<>();
    private static final long DARKNET_DURATION_TICKS = 1200L; // 1 минута

    public static void tick(ServerPlayer sp) {
        long gameTime = sp.m_9236_().m_46467_();
        UUID uuid = sp.m_20148_();
        if (darknetPlayers.containsKey(uuid)) {
            // Any one of expiry, leaving the enclosure or Tor turning off ends the stay. If both
            // conditions still hold after expiry, the next call re-enters with a fresh window,
            // after the exit violation was applied.
            if (gameTime >= darknetPlayers.get(uuid) || !isInsideObsidianRoom(sp) || !TorItem.isTorActive(sp)) {
                deactivate(sp);
            }
        } else {
            if (isInsideObsidianRoom(sp) && TorItem.isTorActive(sp)) {
                activate(sp, gameTime);
            }
        }
    }

    private static void activate(ServerPlayer sp, long gameTime) {
        // Entering at tick 5000 stores 6200, and the stay ends once the value read as gameTime
        // reaches 6200.
        darknetPlayers.put(sp.m_20148_(), gameTime + DARKNET_DURATION_TICKS);
        sp.m_213846_(Component.m_237113_("§5Вы вошли в даркнет."));
        sp.getPersistentData().m_128379_("jalrinor_in_darknet", true);
        OneTimeEventHandler.notifyAction(sp.m_20194_(), "first_darknet");
        AchievementHandler.grantAchievement(sp, "darknet");
        com.jalrinor.faction.FactionIntegration.onDarknetAccess(sp);
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
            new OpenGUIPacket("darknet", ""));
    }

    private static void deactivate(ServerPlayer sp) {
        darknetPlayers.remove(sp.m_20148_());
        sp.m_213846_(Component.m_237113_("§c Выход из даркнета зафиксирован."));
        sp.getPersistentData().m_128379_("jalrinor_in_darknet", false);
        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        data.addViolation(sp.m_20148_(), 5);
    }

    /**
     * The 3x3x3 cube around the player's block position must be obsidian, except the two blocks
     * the player stands in (feet and head).
     */
    private static boolean isInsideObsidianRoom(ServerPlayer sp) {
        BlockPos center = sp.m_20183_();
        // Проверяем 3x3x3 область вокруг игрока на наличие обсидиана
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    // Блоки игрока (ноги и голова) могут быть воздухом — пропускаем
                    if (dx == 0 && dy >= 0 && dz == 0) continue;
                    BlockPos check = center.m_7918_(dx, dy, dz);
                    if (!sp.m_9236_().m_8055_(check).m_60713_(Blocks.f_50080_))
                        return false;
                }
        return true;
    }

    public static double getPriceMultiplier(ServerPlayer sp) {
        // While tracked, prices are scaled by 0.1, so 200 becomes 20.
        return darknetPlayers.containsKey(sp.m_20148_()) ? 0.1 : 1.0;
    }

    public static boolean isInspectorBlocked(ServerPlayer sp) {
        return darknetPlayers.containsKey(sp.m_20148_());
    }

    // Drops tracking state for a player who logged out
    public static void cleanupOnLogout(UUID uuid) {
        // If player was in darknet, apply the exit violation
        if (darknetPlayers.remove(uuid) != null) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // With no running server, the entry is still removed but no violation is recorded.
            if (server != null) {
                RKNSavedData data = RKNSavedData.get(server);
                data.addViolation(uuid, 5);
            }
        }
    }
}
