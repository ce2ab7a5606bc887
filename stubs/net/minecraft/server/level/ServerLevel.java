// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }               // getServer
    public DimensionDataStorage m_8895_() { return dataStorage; }     // getDataStorage
    public ServerChunkCache m_7726_() { return chunkSource; }         // getChunkSource
    public long m_7328_() { return server.seed(); }                   // getSeed
    /**
     * The spawn point is fixed here at (0, GROUND_Y + 1, 0), unlike the game, which returns the
     * spawn stored in the level data.
     */
    public BlockPos m_220360_() { return new BlockPos(0, GROUND_Y + 1, 0); }  // getSharedSpawnPos
    /**
     * The position is ignored and a new default instance is returned, unlike the game, which works
     * out the difficulty from the world's setting, the time and the chunk's inhabited time.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }  // getCurrentDifficultyAt

    // setWeatherParameters(clearTime, rainTime, raining, thundering)
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) { setRaining(raining); }

    // getForcedChunks: the stand-in forces none
    public Set<Long> m_8902_() { return new HashSet<>(); }

    // hasChunk / getChunk: a chunk asked for is loaded
    public boolean m_7232_(int x, int z) { return chunkSource.m_7131_(x, z) != null; }
    public LevelChunk m_6325_(int x, int z) { return chunkSource.load(x, z); }

    @Override
    public List<ServerPlayer> m_6907_() {  // players
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer sp) players.add(sp);
        return players;
    }

    // getPlayers(filter)
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> players = m_6907_();
        players.removeIf(filter.negate());
        return players;
    }

    // getEntity(UUID)
    public Entity m_8791_(UUID id) {
        for (Entity e : entities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    // sendParticles: nothing is drawn; returns how many would be sent
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        // Returns the requested count, unlike the game, which returns how many players the
        // particles were sent to.
        return count;
    }

    /** One game tick: game time and day time move on and each ticking block entity ticks. */
    public void tickTime() {
        gameTime++;
        dayTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) tickBlockEntity(be);
    }

    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = m_8055_(be.m_58899_());
        if (!(state.m_60734_() instanceof EntityBlock eb)) return;
        @SuppressWarnings("unchecked")
        BlockEntityTicker<T> ticker = eb.m_142354_(this, state, (BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
    }
}
