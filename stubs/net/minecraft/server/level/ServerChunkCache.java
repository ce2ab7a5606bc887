// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

/** The chunks of one level that are loaded; a chunk's first load fires Forge's ChunkEvent.Load. */
public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<Long, LevelChunk> loaded = new HashMap<>();

    ServerChunkCache(ServerLevel level) { this.level = level; }

    // getChunkNow: null when not loaded
    public LevelChunk m_7131_(int x, int z) { return loaded.get(ChunkPos.m_45589_(x, z)); }

    /** Loads the chunk if needed and returns it. */
    public LevelChunk load(int x, int z) {
        LevelChunk chunk = loaded.get(ChunkPos.m_45589_(x, z));
        if (chunk != null) return chunk;
        chunk = new LevelChunk(level, new ChunkPos(x, z));
        loaded.put(ChunkPos.m_45589_(x, z), chunk);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level));
        return chunk;
    }

    public boolean isLoaded(int x, int z) { return loaded.containsKey(ChunkPos.m_45589_(x, z)); }
}
