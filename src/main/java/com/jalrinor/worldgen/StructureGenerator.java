/*
 * Decides, as each server chunk loads, whether to place one of several structure types there, then
 * builds them later on the server thread. onChunkLoad rolls a Random seeded from the world seed
 * and the chunk coordinates, and queues a StructureTask for each roll that hits. onServerTick
 * drains up to eight tasks per tick. A successful build is recorded in memory and in RKNSavedData;
 * syncFromSavedData restores that state after a restart. locateAndReport finds the nearest known
 * structure for a player, or replays the same rolls over nearby unrolled chunks, loads the closest
 * hits and drains the queue at once so they exist before the answer.
 */
package com.jalrinor.worldgen;

import com.jalrinor.data.RKNSavedData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor")
public class StructureGenerator {

    /**
     * Keys from chunkKey of chunks already rolled whose queued builds have all been recorded, so
     * onChunkLoad skips them on later loads.
     */
    private static final Set<Long> processedChunks    = ConcurrentHashMap.newKeySet();
    /**
     * Per chunk key, how many queued builds are still unrecorded; recordGeneration counts it down
     * and moves the key into processedChunks when it runs out.
     */
    private static final Map<Long, Integer>
                      pendingChunkCounts  = new ConcurrentHashMap<>();

    /**
     * Built chunk positions per type. Each list is a synchronized list, but iterating it still
     * needs a synchronized block on the list, as isTooCloseToSame and locateAndReport do.
     */
    private static final Map<StructureType, List<ChunkPos>>
                      generatedPositions  = new ConcurrentHashMap<>();

    /**
     * FIFO of rolled but not yet built structures, shared by chunk-load events, server ticks and
     * locateAndReport.
     */
    private static final ConcurrentLinkedDeque<StructureTask>
                      pendingGenerations  = new ConcurrentLinkedDeque<>();

    /**
     * Tasks built per server tick; locateAndReport drains up to 40 instead.
     */
    private static final int MAX_PER_TICK         = 8;
    private static final int MAX_QUEUE_SIZE        = 50000;
    private static final int MAX_RETRY_ATTEMPTS    = 200;

    /**
     * Constant names are saved as strings with name() and read back with valueOf, so renaming one
     * makes syncFromSavedData skip the saved entries under the old name.
     */
    private enum StructureType {
        BUNKER,
        SERVER_ROOM,
        VOENKOMAT,
        DEPUTY_MANSION,
        RKN_ALTAR,
        SECRET_ROOM
    }

    /**
     * attempts counts the drains in which the task's chunk failed the m_7232_ check; only
     * drainPending changes it.
     */
    private static final class StructureTask {
        final ServerLevel level; final int chunkX; final int chunkZ;
        final StructureType type; final int y; int attempts;
        StructureTask(ServerLevel level, int chunkX, int chunkZ, StructureType type, int y) {
            this.level = level; this.chunkX = chunkX; this.chunkZ = chunkZ;
            this.type = type; this.y = y;
        }
    }

    /**
     * The spacing test is a square, not a circle: a match needs both axis gaps below minChunkDist.
     * With 20 and a bunker at chunk (0,0), chunk (19,-19) is too close, but (20,0) is not. Only
     * built structures are compared, not queued ones.
     */
    private static boolean isTooCloseToSame(StructureType type, int chunkX, int chunkZ, int minChunkDist) {
        List<ChunkPos> positions = generatedPositions.get(type);
        if (positions == null) return false;
        synchronized (positions) {
            for (ChunkPos pos : positions) {
                int dx = Math.abs(pos.f_45578_ - chunkX);
                int dz = Math.abs(pos.f_45579_ - chunkZ);
                if (dx < minChunkDist && dz < minChunkDist) return true;
            }
            return false;
        }
    }

    /**
     * A chunk's key in processedChunks and pendingChunkCounts: the chunk packed as a BlockPos is,
     * with its dimension as y (overworld 0, nether 1, any other 2, where nothing is rolled), so a
     * chunk seen in one dimension is still rolled in another.
     */
    private static long chunkKey(Level level, int chunkX, int chunkZ) {
        int dim = level.m_46472_() == Level.f_46428_ ? 0 : level.m_46472_() == Level.f_46429_ ? 1 : 2;
        return new net.minecraft.core.BlockPos(chunkX, dim, chunkZ).m_121878_();
    }

    /**
     * Called only after a structure was placed. It adds the position in memory and in saved data,
     * then counts down the chunk's pending total; at 1 or absent the entry is removed and the key
     * is marked processed. Example: a chunk with two queued builds goes 2→1 on the first and is
     * marked processed on the second.
     */
    private static void recordGeneration(ServerLevel level, StructureType type, int chunkX, int chunkZ) {
        generatedPositions.computeIfAbsent(type, k -> Collections.synchronizedList(new ArrayList<>()));
        generatedPositions.get(type).add(new ChunkPos(chunkX, chunkZ));
        long key = chunkKey(level, chunkX, chunkZ);
        RKNSavedData data = RKNSavedData.get(level.m_7654_());
        // Stored as a packed chunk long, which syncFromSavedData unpacks with new ChunkPos(long).
        data.addStructureGenerated(type.name(), ChunkPos.m_45589_(chunkX, chunkZ));
        pendingChunkCounts.compute(key, (k, v) -> {
        if (v == null || v <= 1) {
            processedChunks.add(k);
            data.addStructureProcessedChunk(k);
            return null;
        }
        return v - 1;
        }
        );
        org.slf4j.LoggerFactory.getLogger("jalrinor").info("StructureGenerator: " + type + " built at chunk (" + chunkX + "," + chunkZ + ")");
    }

    /**
     * Adds to the current maps rather than replacing them. Types whose saved name no longer
     * matches a constant are skipped. Pending counts and queued tasks are not saved, so they are
     * not restored.
     */
    public static void syncFromSavedData(RKNSavedData data) {
        processedChunks.addAll(data.getStructureProcessedChunks());
        for (Map.Entry<String, Set<Long>> entry : data.getStructureGeneratedPositions().entrySet()) {
            StructureType type; try { type = StructureType.valueOf(entry.getKey()); } catch (IllegalArgumentException e) { continue; }
            List<ChunkPos> list = generatedPositions.computeIfAbsent(type, k -> Collections.synchronizedList(new ArrayList<>()));
            for (long packed : entry.getValue()) list.add(new ChunkPos(packed));
        }
        org.slf4j.LoggerFactory.getLogger("jalrinor").info("StructureGenerator: restored " + processedChunks.size()
            + " processed chunks, " + generatedPositions.values().stream().mapToInt(List::size).sum()
            + " known structures from SavedData");
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only LevelChunk instances in a ServerLevel are rolled, and not when m_5776_ is true.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        ChunkPos cp = chunk.m_7697_();
        long key = chunkKey(level, cp.f_45578_, cp.f_45579_);
        if (processedChunks.contains(key)) return;

        // When the set grows past 50000 entries it is emptied whole; chunks loaded afterwards are
        // rolled again, since only the saved data keeps the older keys.
        if (processedChunks.size() > 50000) processedChunks.clear();

        // + binds tighter than ^, so the world seed is XORed with the sum of both products. For
        // chunk (1,0) the seed is worldSeed ^ 341873128712. locateAndReport repeats this formula
        // exactly.
        long seed = level.m_7328_()
            ^ ((long) cp.f_45578_ * 341873128712L)
            + ((long) cp.f_45579_ * 132897987541L);
        java.util.Random rng = new java.util.Random(seed);

        boolean isOverworld = level.m_46472_() == Level.f_46428_;
        boolean isNether    = level.m_46472_() == Level.f_46429_;

        // Number of tasks actually queued for this chunk; rolls rejected by spacing or a full
        // queue do not count.
        int queued = 0;

        // Each overworld type has a 1-in-1200 chance, the server room 1-in-1000. Bunker y is
        // 20–39, server room 15–29. Voenkomat and altar pass y 0 because drainPending finds their
        // height with findSurface. The draw order must stay as it is for locateAndReport's replay
        // to agree.
        if (isOverworld) {
            if (rng.nextInt(1200) == 0) { int y = 20 + rng.nextInt(20); if (queueIfNotTooClose(level, cp, StructureType.BUNKER, y)) queued++; }
            if (rng.nextInt(1000) == 0) { int y = 15 + rng.nextInt(15); if (queueIfNotTooClose(level, cp, StructureType.SERVER_ROOM, y)) queued++; }
            if (rng.nextInt(1200) == 0) { if (queueIfNotTooClose(level, cp, StructureType.VOENKOMAT, 0)) queued++; }
            if (rng.nextInt(1200) == 0) { if (queueIfNotTooClose(level, cp, StructureType.RKN_ALTAR, 0)) queued++; }
            // The secret room with the manifest lies underground, as ResistanceHandler's whispers
            // say; y as the bunker's. Rolled last, so the replay in locateAndReport is unchanged.
            if (rng.nextInt(1200) == 0) { int y = 20 + rng.nextInt(20); if (queueIfNotTooClose(level, cp, StructureType.SECRET_ROOM, y)) queued++; }
        }

        // The nether has a single 1-in-1200 roll; locateAndReport's nether branch replays just
        // this one draw.
        if (isNether) {
            if (rng.nextInt(1200) == 0) { if (queueIfNotTooClose(level, cp, StructureType.DEPUTY_MANSION, 0)) queued++; }
        }

        // With nothing queued the chunk is final at once and is persisted. Otherwise it waits in
        // pendingChunkCounts until recordGeneration has seen each of its builds.
        if (queued == 0) {
            processedChunks.add(key);
            RKNSavedData.get(level.m_7654_()).addStructureProcessedChunk(key);
        } else {
            pendingChunkCounts.merge(key, queued, Integer::sum);
        }
    }

    /**
     * Returns true only when a task was added. A rejected roll is dropped, not retried, so a chunk
     * whose rolls all fail here is marked processed.
     */
    private static boolean queueIfNotTooClose(ServerLevel level, ChunkPos cp, StructureType type, int y) {
        if (isTooCloseToSame(type, cp.f_45578_, cp.f_45579_, 20)) return false;
        if (pendingGenerations.size() >= MAX_QUEUE_SIZE) return false;
        pendingGenerations.add(new StructureTask(level, cp.f_45578_, cp.f_45579_, type, y));
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, in the END phase, and only when work is queued.
        if (event.phase != TickEvent.Phase.END) return;
        if (pendingGenerations.isEmpty()) return;
        drainPending(MAX_PER_TICK);
    }

    private static void drainPending(int maxTasks) {
        int processed = 0;
        StructureTask task;
        // Deferred tasks are appended only after the loop, so a failing task is not polled again
        // within the same drain.
        List<StructureTask> deferred = new ArrayList<>();
        // Tasks failing the m_7232_ check are held aside, re-added at the back after this drain,
        // and do not count toward maxTasks. Each task is dropped after 200 attempts.
        while (processed < maxTasks && (task = pendingGenerations.poll()) != null) {
            // Block origin of the chunk. The anchor is offset by 4 on both axes; chunk (2,-1)
            // builds at x 36, z -12.
            int minX = task.chunkX * 16;
            int minZ = task.chunkZ * 16;
            if (!task.level.m_7232_(task.chunkX, task.chunkZ)) {
                task.attempts++;
                if (task.attempts < MAX_RETRY_ATTEMPTS) deferred.add(task);
                continue;
            }
            // Calls m_6325_ on each of the 3×3 chunks centered on the task's chunk before
            // building.
            for (int dcx = -1; dcx <= 1; dcx++) for (int dcz = -1; dcz <= 1; dcz++) task.level.m_6325_(task.chunkX + dcx, task.chunkZ + dcz);
            // A failure is logged and the task still counts toward maxTasks. It is not re-queued,
            // and recordGeneration is not called for it.
            try {
                switch (task.type) {
                    case BUNKER: { net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(minX + 4, task.y, minZ + 4); ResistanceBunkerStructure.generate(task.level, pos); recordGeneration(task.level, StructureType.BUNKER, task.chunkX, task.chunkZ); break; }
                    case SERVER_ROOM: { net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(minX + 4, task.y, minZ + 4); ServerRoomStructure.generate(task.level, pos); recordGeneration(task.level, StructureType.SERVER_ROOM, task.chunkX, task.chunkZ); break; }
                    case VOENKOMAT: {
                        net.minecraft.core.BlockPos pos = findSurface(task.level, minX + 4, minZ + 4);
                        if (pos != null) { VoenkomatStructure.generate(task.level, pos); recordGeneration(task.level, StructureType.VOENKOMAT, task.chunkX, task.chunkZ); }
                        else { org.slf4j.LoggerFactory.getLogger("jalrinor").warn("VOENKOMAT: findSurface returned null at chunk (" + task.chunkX + "," + task.chunkZ + ")"); }
                        break;
                    }
                    // A null nether surface is dropped without a log line and nothing is recorded.
                    case DEPUTY_MANSION: {
                        net.minecraft.core.BlockPos pos = DeputyMansionStructure.findNetherSurface(task.level, minX + 4, minZ + 4);
                        if (pos != null) { DeputyMansionStructure.generate(task.level, pos); recordGeneration(task.level, StructureType.DEPUTY_MANSION, task.chunkX, task.chunkZ); }
                        break;
                    }
                    case RKN_ALTAR: {
                        net.minecraft.core.BlockPos pos = findSurface(task.level, minX + 4, minZ + 4);
                        if (pos != null) { RKNAltarStructure.generate(task.level, pos); recordGeneration(task.level, StructureType.RKN_ALTAR, task.chunkX, task.chunkZ); }
                        else { org.slf4j.LoggerFactory.getLogger("jalrinor").warn("RKN_ALTAR: findSurface returned null at chunk (" + task.chunkX + "," + task.chunkZ + ")"); }
                        break;
                    }
                    case SECRET_ROOM: { com.jalrinor.event.SecretRoomHandler.generateSecretRoom(task.level, minX + 4, task.y, minZ + 4); recordGeneration(task.level, StructureType.SECRET_ROOM, task.chunkX, task.chunkZ); break; }
                }
            } catch (Exception e) {
                org.slf4j.LoggerFactory.getLogger("jalrinor").warn("Structure generation failed: type=" + task.type + " chunk=(" + task.chunkX + "," + task.chunkZ + ")", e);
            }
            processed++;
        }
        pendingGenerations.addAll(deferred);
    }

    /**
     * Top of the MOTION_BLOCKING_NO_LEAVES heightmap at (x, z); null when that height is at or
     * below m_141937_.
     */
    public static net.minecraft.core.BlockPos findSurface(ServerLevel level, int x, int z) {
        int y = level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        if (y <= level.m_141937_()) return null;
        return new net.minecraft.core.BlockPos(x, y, z);
    }

    /**
     * Clears only the in-memory state. RKNSavedData is left as is, so syncFromSavedData can fill
     * the maps again.
     */
    public static void clearCache() {
        processedChunks.clear();
        pendingChunkCounts.clear();
        pendingGenerations.clear();
        generatedPositions.clear();
    }

    /**
     * Answers one of three type names. First it checks the built positions. If none is known, it
     * scans the 81×81 chunks within 40 of the player, replays onChunkLoad's rolls in each
     * unprocessed chunk, and loads up to 8 of the closest hits. Those loads go through
     * onChunkLoad, and drainPending(40) then builds them before a second lookup.
     */
    public static void locateAndReport(net.minecraft.server.level.ServerPlayer sp, String structureType) {
        net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) sp.m_9236_();
        long worldSeed = level.m_7328_();
        // Shifting right by 4 floors to the chunk, so block x -1 gives chunk -1 rather than 0.
        int playerChunkX = sp.m_20183_().m_123341_() >> 4;
        int playerChunkZ = sp.m_20183_().m_123343_() >> 4;

        boolean needsNether = false;
        int searchRadius = 40;
        int maxLoads     = 8;

        int rarity;
        switch (structureType) {
            case "voenkomat":
                rarity = 600; needsNether = false;
                break;
            case "deputy_mansion":
                rarity = 600; needsNether = true;
                break;
            case "rkn_altar":
                rarity = 600; needsNether = false;
                break;
            default:
                sp.m_213846_(net.minecraft.network.chat.Component.m_237113_("§cНеизвестный тип структуры."));
                return;
        }

        // Rejects the request unless the player is in the dimension where the type is rolled: the
        // nether for the mansion, the overworld for the other two.
        boolean inNether = level.m_46472_() == net.minecraft.world.level.Level.f_46429_;
        boolean inOverworld = level.m_46472_() == net.minecraft.world.level.Level.f_46428_;
        if (needsNether && !inNether) {
            sp.m_213846_(net.minecraft.network.chat.Component.m_237113_("§e⚠ Эта структура находится в Незере. Переместитесь туда."));
            return;
        }
        if (!needsNether && !inOverworld) {
            sp.m_213846_(net.minecraft.network.chat.Component.m_237113_("§e⚠ Эта структура находится в Верхнем мире."));
            return;
        }

        StructureType mappedType;
        switch (structureType) {
            case "voenkomat":         mappedType = StructureType.VOENKOMAT; break;
            case "deputy_mansion":    mappedType = StructureType.DEPUTY_MANSION; break;
            case "rkn_altar":         mappedType = StructureType.RKN_ALTAR; break;
            default: mappedType = null;
        }

        net.minecraft.core.BlockPos nearest = null;
        double nearestDist = Double.MAX_VALUE;

        if (mappedType != null) {
            List<ChunkPos> built = generatedPositions.get(mappedType);
            if (built != null) {
                synchronized (built) {
                    for (ChunkPos cp : built) {
                        int bx = cp.f_45578_ * 16 + 4;
                        int bz = cp.f_45579_ * 16 + 4;
                        // Horizontal straight-line distance in blocks from the player to the
                        // structure anchor; y is left out and the reported position uses 64.
                        double dist = Math.sqrt((bx - sp.m_20185_()) * (bx - sp.m_20185_())
                                              + (bz - sp.m_20189_()) * (bz - sp.m_20189_()));
                        if (dist < nearestDist) { nearestDist = dist; nearest = new net.minecraft.core.BlockPos(bx, 64, bz); }
                    }
                }
            }
        }

        if (nearest == null && mappedType != null) {
            List<long[]> candidates = new ArrayList<>();
            for (int dx = -searchRadius; dx <= searchRadius; dx++) {
                for (int dz = -searchRadius; dz <= searchRadius; dz++) {
                    int cx = playerChunkX + dx;
                    int cz = playerChunkZ + dz;

                    long key = chunkKey(level, cx, cz);
                    // Processed chunks were already rolled; any structure they hold is already in
                    // generatedPositions.
                    if (processedChunks.contains(key)) continue;

                    // Replays the rolls of onChunkLoad in the same order to predict placements
                    long seed = worldSeed ^ ((long) cx * 341873128712L) + ((long) cz * 132897987541L);
                    java.util.Random rng = new java.util.Random(seed);

                    boolean found = false;
                    if (!needsNether) {
                        // The bunker and server-room branches draw their y value too, so the later
                        // draws line up with onChunkLoad. The secret-room roll comes last and so
                        // is not replayed.
                        boolean isBunker = (rng.nextInt(1200) == 0);
                        if (isBunker) rng.nextInt(20);
                        boolean isServerRoom = (rng.nextInt(1000) == 0);
                        if (isServerRoom) rng.nextInt(15);
                        boolean isVoenkomat = (rng.nextInt(1200) == 0);
                        boolean isAltar     = (rng.nextInt(1200) == 0);

                        if (structureType.equals("voenkomat")  && isVoenkomat) found = true;
                        if (structureType.equals("rkn_altar") && isAltar) found = true;
                    } else {
                        if (rng.nextInt(1200) == 0) found = true;
                    }

                    if (found) {
                        // Squared distance in chunks used to rank hits; dx 3, dz -4 gives 25.
                        long distSq = (long) dx * dx + (long) dz * dz;
                        candidates.add(new long[]{key, distSq, cx, cz});
                    }
                }
            }

            candidates.sort((a, b) -> Long.compare(a[1], b[1]));

            int loaded = 0;
            for (long[] c : candidates) {
                if (loaded >= maxLoads) break;
                int cx = (int) c[2], cz = (int) c[3];
                level.m_6325_(cx, cz);
                loaded++;
            }

            // Builds the newly queued tasks now, up to 40, instead of waiting for later ticks.
            if (loaded > 0) drainPending(40);

            // nearestDist is still Double.MAX_VALUE here, so the closest entry in the refreshed
            // list wins, including ones built earlier from other loads.
            List<ChunkPos> built = generatedPositions.get(mappedType);
            if (built != null) {
                synchronized (built) {
                    for (ChunkPos cp : built) {
                        int bx = cp.f_45578_ * 16 + 4;
                        int bz = cp.f_45579_ * 16 + 4;
                        double dist = Math.sqrt((bx - sp.m_20185_()) * (bx - sp.m_20185_())
                                              + (bz - sp.m_20189_()) * (bz - sp.m_20189_()));
                        if (dist < nearestDist) { nearestDist = dist; nearest = new net.minecraft.core.BlockPos(bx, 64, bz); }
                    }
                }
            }
        }

        if (nearest != null) {
            String typeName;
            switch (structureType) {
                case "voenkomat":       typeName = "Военкомат"; break;
                case "deputy_mansion":  typeName = "Дача Депутата"; break;
                case "rkn_altar":       typeName = "Алтарь РКН"; break;
                default: typeName = structureType; break;
            }
            // The cast truncates toward zero, so 123.9 blocks is shown as 123.
            int dist = (int)(double) nearestDist;
            sp.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a🗺 " + typeName + " найден: X=" + nearest.m_123341_() + " Z=" + nearest.m_123343_() + " (~" + dist + " бл.)"));
        } else {
            sp.m_213846_(net.minecraft.network.chat.Component.m_237113_("§cСтруктура не найдена в радиусе " + searchRadius + " чанков."));
        }
    }
}
