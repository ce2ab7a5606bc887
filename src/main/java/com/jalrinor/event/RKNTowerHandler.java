package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * RKN Tower Event Handler.
 *
 * A physical RKN tower is placed 50-100 blocks from a random player.
 *
 * The tower is a real standing structure:
 * - 3 blocks wide, 3 blocks deep, 8 blocks tall (obsidian pillar)
 * - Top layer is red stained glass
 * - Has an oak wall sign facing north: "Вышка РКН"
 *
 * Players CANNOT break the tower — break events are cancelled (instant +3 violations).
 * Within 100 blocks of any tower, the timer multiplier drops to 0.7.
 *
 * All online players get a chat message when a tower is placed.
 */
public class RKNTowerHandler {

    private static final Random RANDOM = new Random();

    // RKN tower dimensions
    private static final int TOWER_WIDTH = 3;
    private static final int TOWER_HEIGHT = 8;
    /**
     * Compared against a squared distance, so the check uses 100 * 100 = 10000.
     */
    private static final int EFFECT_RADIUS = 100; // blocks — timers slowed within this range
    private static final double TIMER_MULTIPLIER = 0.7;

    // Active tower positions — used for range effect and break protection
    private static final List<BlockPos> towerPositions = new ArrayList<>();

    /**
     * Spawns a physical RKN tower at a random position 50-100 blocks from a random player.
     */
    public static void triggerTowerSpawn() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        // Pick a random player as the "victim"
        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));

        if (!(target.m_9236_() instanceof ServerLevel level)) return;

        // Random direction and distance from the player
        double angle = RANDOM.nextDouble() * 2 * Math.PI;
        // nextInt(51) yields 0-50, so the distance is 50-100 inclusive. The int casts truncate
        // toward zero, so each axis offset can come out up to one block shorter.
        int distance = 50 + RANDOM.nextInt(51); // 50-100 blocks

        int targetX = target.m_20183_().m_123341_() + (int)(Math.cos(angle) * distance);
        int targetZ = target.m_20183_().m_123343_() + (int)(Math.sin(angle) * distance);

        // Find the surface Y at that position
        BlockPos surfacePos = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING,
                new BlockPos(targetX, 0, targetZ)
        );

        // Build the tower structure
        BlockPos basePos = surfacePos;
        // The tower fills basePos to basePos + (2, 7, 2) and replaces whatever blocks are there
        // without any check.
        buildTower(level, basePos);
        // This list drives the range and break checks. The same base is also saved so
        // onServerStarted can restore it.
        towerPositions.add(basePos);

        RKNSavedData.get(server).addTowerPosition(basePos);
        OneTimeEventHandler.notifyAction(server, "first_tower");
        // Notify all players
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237113_(
                    "§c⚡ Установлена новая вышка РКН! Контроль усилен."
            ));
        }
    }

    /**
     * Builds a physical RKN tower at the given base position.
     * The tower — obsidian pillar with red glass top and a sign on the north side.
     */
    private static void buildTower(ServerLevel level, BlockPos basePos) {
        BlockState obsidian = Blocks.f_50080_.m_49966_();
        BlockState redGlass = Blocks.f_50214_.m_49966_();

        // 3x3 base, 8 blocks tall pillar
        for (int x = 0; x < TOWER_WIDTH; x++) {
            for (int z = 0; z < TOWER_WIDTH; z++) {
                for (int y = 0; y < TOWER_HEIGHT; y++) {
                    BlockPos pos = basePos.m_7918_(x, y, z);
                    // Red glass only on the very top layer
                    if (y == TOWER_HEIGHT - 1) {
                        level.m_7731_(pos, redGlass, 3);
                    } else {
                        level.m_7731_(pos, obsidian, 3);
                    }
                }
            }
        }

        // Sign at middle height, 1 block outside the north face, facing north
        BlockPos signPos = basePos.m_7918_(1, TOWER_HEIGHT / 2, -1);
        BlockState signState = Blocks.f_50158_.m_49966_()
                .m_61124_(WallSignBlock.f_58064_, Direction.NORTH);
        level.m_7731_(signPos, signState, 3);

        BlockEntity be = level.m_7702_(signPos);
        if (be instanceof SignBlockEntity sign) {
            // Only line 1 carries text; the other three are set to empty.
            SignText text = sign.m_277142_()
                    .m_276913_(0, Component.m_237113_(""))
                    .m_276913_(1, Component.m_237113_("§lВышка РКН"))
                    .m_276913_(2, Component.m_237113_(""))
                    .m_276913_(3, Component.m_237113_(""));
            sign.m_276956_(text, true);
            sign.m_6596_();
        }
    }

    /**
     * Returns the timer multiplier for a player based on proximity to RKN towers.
     */
    public static double getTimerMultiplier(ServerPlayer player) {
        BlockPos playerPos = player.m_20183_();
        // The first tower in range decides the result, so overlapping towers do not stack and the
        // multiplier stays 0.7.
        for (BlockPos towerPos : towerPositions) {
            // Measured to the tower's centre column at base height, with height difference
            // included. A player 60 east and 80 north of it gives 3600 + 6400 = 10000, which still
            // counts as in range.
            double dist = playerPos.m_123331_(towerPos.m_7918_(1, 0, 1));
            if (dist <= EFFECT_RADIUS * EFFECT_RADIUS) {
                return TIMER_MULTIPLIER;
            }
        }
        return 1.0;
    }

    /**
     * Returns true if a block position belongs to one of our towers.
     */
    private static boolean isWithinTower(BlockPos pos) {
        for (BlockPos base : towerPositions) {
            int dx = pos.m_123341_() - base.m_123341_();
            int dy = pos.m_123342_() - base.m_123342_();
            int dz = pos.m_123343_() - base.m_123343_();
            if (dx >= 0 && dx < TOWER_WIDTH &&
                dy >= 0 && dy < TOWER_HEIGHT &&
                dz >= 0 && dz < TOWER_WIDTH) {
                return true;
            }
        }
        return false;
    }

    // ===== EVENT HANDLERS =====

    /**
     * Prevent players from breaking RKN tower blocks.
     * Attempt = instant +3 violations.
     */
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        BlockPos pos = event.getPos();
        // Every attempt on a tower block is cancelled and adds 3 violations, including repeated
        // attempts on the same block.
        if (!isWithinTower(pos)) return;

        // Cancel the break
        event.setCanceled(true);

        // Instant violations
        RKNSavedData data = RKNSavedData.get(player.m_20194_());
        data.addViolation(player.m_20148_(), 3);
        player.m_213846_(Component.m_237113_(
                "§c⚠ Повреждение гос. инфраструктуры!"
        ));
        player.m_213846_(Component.m_237113_(
                "§e+3 нарушения за повреждение вышки РКН."
        ));
    }

    /**
     * Returns the active tower positions.
     */
    public static List<BlockPos> getTowerPositions() {
        // Returns the live list itself, so changes made by callers affect the range and break
        // checks.
        return towerPositions;
    }

    /**
     * Clears all tower positions.
     */
    public static void clearTowers() {
        // Only the in-memory list is cleared. Saved positions are left alone, so onServerStarted
        // would load them back.
        towerPositions.clear();
    }

    /**
     * Restore tower positions from SavedData on server start.
     */
    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        RKNSavedData data = RKNSavedData.get(event.getServer());
        // Cleared first because the static list outlives a single server start within the same
        // process.
        towerPositions.clear();
        towerPositions.addAll(data.getTowerPositions());
    }
}
