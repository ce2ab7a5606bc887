package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Manages forbidden zones: random areas near players where ore counts ×2
 * and an inspector is sent after a player lingers inside.
 *
 * Forbidden zone data lives in RKNSavedData (persists across restarts).
 */
@Mod.EventBusSubscriber(modid = "jalrinor")
public class ForbiddenZoneHandler {

    private static final int MAX_ZONES            = 3;
    private static final int ZONE_RADIUS          = 15;
    private static final int INSPECTOR_DELAY_TICKS = 600; // 30 seconds in ticks
    private static final Random RANDOM            = new Random();

    // Tracks when each UUID first entered the zone (for 30-second delay)
    private static final Map<UUID, Long> playerEntryTick = new HashMap<>();

    /**
     * May stay null; tick then spawns nothing but still restarts the delay timer.
     */
    public static InspectorHandler inspectorHandler;

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * If zones < MAX_ZONES: generates a random position ±50 blocks from a random player,
     * saves it to RKNSavedData, and broadcasts the zone location.
     */
    public static void triggerZone() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        RKNSavedData data = RKNSavedData.get(server);
        // Once three zones are stored, calls stop here and nothing is added.
        if (data.getForbiddenZoneCount() >= MAX_ZONES) return;

        // Pick a random online player
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));
        BlockPos playerPos = target.m_20183_();

        // Random offset ±50 blocks (on X and Z axes)
        int dx = RANDOM.nextInt(101) - 50;
        // nextInt(101) - 50 gives -50 to 50 inclusive on each axis; the center keeps the chosen
        // player's Y.
        int dz = RANDOM.nextInt(101) - 50;
        BlockPos zoneCenter = new BlockPos(
            playerPos.m_123341_() + dx,
            playerPos.m_123342_(),
            playerPos.m_123343_() + dz
        );

        data.addForbiddenZone(zoneCenter);
        OneTimeEventHandler.notifyAction(server, "first_forbidden_zone");

        // Broadcast to all players
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237113_(
                "§c⛔ Обнаружена запретная зона! Координаты: " +
                zoneCenter.m_123341_() + " " + zoneCenter.m_123342_() + " " + zoneCenter.m_123343_()
            ));
        }
    }

    /**
     * Per-player tick:
     * - Checks if the player is inside any active forbidden zone.
     * - If yes and they've been there for 30+ seconds (600 ticks), spawns an inspector.
     * - Sends border particles around the zone.
     */
    public static void tick(ServerPlayer sp) {
        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        List<BlockPos> centers = data.getForbiddenZoneCenters();
        if (centers.isEmpty()) return;

        BlockPos playerPos = sp.m_20183_();
        boolean inZone = false;
        BlockPos nearestZone = null;

        // The first zone within ZONE_RADIUS ends the search, so with overlapping zones only that
        // one gets border particles.
        for (BlockPos center : centers) {
            double dist = Math.sqrt(center.m_123331_(playerPos));
            if (dist <= ZONE_RADIUS) {
                inZone = true;
                nearestZone = center;
                break;
            }
        }

        // Written on every call, false included, so the flag clears as soon as the player is
        // outside all zones.
        sp.getPersistentData().m_128379_("jalrinor_in_forbidden_zone", inZone);

        if (inZone) {
            UUID uuid = sp.m_20148_();
            long currentTick = sp.m_284548_().m_46467_();

            // Entry ticks live only in memory, so a restart or logout restarts the 30-second wait
            // even though the zones persist.
            if (!playerEntryTick.containsKey(uuid)) {
                playerEntryTick.put(uuid, currentTick);
            }

            long enteredAt = playerEntryTick.get(uuid);
            // One inspector per 600 ticks inside, since the timer restarts after each one. Staying
            // 90 seconds gives three.
            if ((currentTick - enteredAt) >= INSPECTOR_DELAY_TICKS) {
                // Spawn an inspector
                if (inspectorHandler != null) {
                    inspectorHandler.spawnInspector(sp);
                }
                // Reset timer so inspector doesn't spam every tick
                playerEntryTick.put(uuid, currentTick);
            }

            // Send particles around the zone border
            if (nearestZone != null) {
                sendZoneBorderParticles(sp.m_284548_(), nearestZone);
            }
        } else {
            // Player left the zone — reset their entry tick
            playerEntryTick.remove(sp.m_20148_());
        }
    }

    /**
     * Sends particles in a ring around the zone's XZ perimeter at Y+1.
     */
    private static void sendZoneBorderParticles(ServerLevel level, BlockPos center) {
        int y = center.m_123342_();
        // 24 points around the circle, 15 degrees apart
        for (int angle = 0; angle < 360; angle += 15) {
            double rad = Math.toRadians(angle);
            // The +0.5 puts the ring around the middle of the center block; 24 points on a radius
            // of 15 sit about 3.9 blocks apart.
            double x = center.m_123341_() + 0.5 + ZONE_RADIUS * Math.cos(rad);
            double z = center.m_123343_() + 0.5 + ZONE_RADIUS * Math.sin(rad);
            level.m_8767_(ParticleTypes.f_123744_,
                x, y + 1.0, z, 1, 0.0, 0.1, 0.0, 0.01);
        }
    }

    /**
     * Returns true if the given block position is within any active forbidden zone.
     */
    public static boolean isInForbiddenZone(MinecraftServer server, BlockPos pos) {
        RKNSavedData data = RKNSavedData.get(server);
        for (BlockPos center : data.getForbiddenZoneCenters()) {
            // Same radius test as tick, but without recording entry time or sending particles.
            if (Math.sqrt(center.m_123331_(pos)) <= ZONE_RADIUS) return true;
        }
        return false;
    }

    /**
     * Returns 2.0 if the position is in a forbidden zone (ore ×2), 1.0 otherwise.
     */
    public static double getOreMult(MinecraftServer server, BlockPos pos) {
        // A multiplier of 2.0 applies inside any zone and never stacks, even where zones overlap.
        return isInForbiddenZone(server, pos) ? 2.0 : 1.0;
    }

    /**
     * Ore broken inside a zone drops once more on top of the regular break (ore ×2).
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer sp) || !(event.getLevel() instanceof ServerLevel sl)) return;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(event.getState().m_60734_());
        if (id == null || !id.m_135815_().endsWith("_ore")) return;
        if (event.isCanceled() || sp.m_7500_() || !event.getState().canHarvestBlock(sl, event.getPos(), sp)) return;
        if (getOreMult(sp.m_20194_(), event.getPos()) > 1.0) {
            Block.m_49881_(event.getState(), sl, event.getPos(), null, sp, sp.m_21205_());
        }
    }

    /**
     * Cleans up the entry tick tracker on logout.
     */
    public static void cleanupOnLogout(UUID uuid) {
        playerEntryTick.remove(uuid);
    }

    /**
     * Returns the list of all active forbidden zone center positions.
     */
    public static List<BlockPos> getForbiddenZoneCenters(MinecraftServer server) {
        return RKNSavedData.get(server).getForbiddenZoneCenters();
    }
}
