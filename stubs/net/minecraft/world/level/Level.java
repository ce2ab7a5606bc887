// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Blocks in a map over a flat world (stone below y 63, grass at y 63, air above unless set), the
 * entity list, game time, day time and rain. No physics, no lighting; a block set with the update
 * flag tells its six neighbours (neighborChanged).
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));  // OVERWORLD
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether")); // NETHER
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end"));    // END
    public static final int GROUND_Y = 63;

    public final boolean f_46443_;                            // isClientSide
    public final RandomSource f_46441_ = new RandomSource();  // random
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }   // dimension
    public boolean m_5776_() { return f_46443_; }                // isClientSide
    public MinecraftServer m_7654_() { return null; }            // getServer
    public long m_46467_() { return gameTime; }                  // getGameTime
    public long m_46468_() { return dayTime; }                   // getDayTime
    public boolean m_46471_() { return raining; }                // isRaining
    public RandomSource m_213780_() { return f_46441_; }         // getRandom
    public int m_141937_() { return -64; }                       // getMinBuildHeight
    public int m_151558_() { return 320; }                       // getMaxBuildHeight

    public void setGameTime(long time) { gameTime = time; }
    public void setDayTime(long time) { dayTime = time; }
    public void setRaining(boolean raining) { this.raining = raining; }

    /** The block a flat world has where nothing was set. */
    protected BlockState groundAt(BlockPos pos) {
        if (pos.m_123342_() < GROUND_Y) return Blocks.f_50069_.m_49966_();
        if (pos.m_123342_() == GROUND_Y) return Blocks.f_50440_.m_49966_();
        return Blocks.f_50016_.m_49966_();
    }

    // getBlockState
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : groundAt(pos);
    }

    // setBlock; a block that carries a block entity gets a new one; flag 1 updates the neighbours
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7918_(0, 0, 0);
        BlockState old = m_8055_(key);
        blocks.put(key, state);
        blockEntities.remove(key);
        BlockEntity be = state.m_60734_() instanceof EntityBlock eb ? eb.m_142194_(key, state) : null;
        if (be != null) {
            be.setLevel(this);
            blockEntities.put(key, be);
        }
        if ((flags & 1) != 0) {
            for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
                BlockPos next = key.m_121945_(d);
                BlockState there = m_8055_(next);
                there.m_60734_().m_6861_(there, this, next, old.m_60734_(), key, false);
            }
        }
        return true;
    }

    // setBlockAndUpdate
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    // removeBlock
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    // getBlockEntity
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    // getHeight(type, x, z): one above the top non-air block
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        }
        return m_141937_();
    }

    // getHeightmapPos
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    // canSeeSky: nothing but air above
    public boolean m_45527_(BlockPos pos) { return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()); }

    // hasNeighborSignal: the stand-in has no redstone wiring; a redstone block beside it powers a block
    public boolean m_276867_(BlockPos pos) {
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            if (m_8055_(pos.m_121945_(d)).m_60734_() == Blocks.f_50330_) return true;
        }
        return false;
    }

    // getBiome: one biome in the nether and the end; the overworld has bands of 512 blocks along x
    // (plains around x 0, then forest, desert, snowy plains) and deep dark below y 0
    public Holder<Biome> m_204166_(BlockPos pos) {
        if (dimension.equals(f_46429_)) return Holder.of(Biomes.NETHER_WASTES);
        if (dimension.equals(f_46430_)) return Holder.of(Biomes.THE_END);
        if (pos.m_123342_() < 0) return Holder.of(Biomes.f_220594_);
        List<ResourceKey<Biome>> bands = List.of(Biomes.PLAINS, Biomes.FOREST, Biomes.DESERT, Biomes.SNOWY_PLAINS);
        return Holder.of(bands.get(Math.floorMod(Math.floorDiv(pos.m_123341_() + 256, 512), bands.size())));
    }

    /** The entities in this level, live ones and not yet removed. */
    public List<Entity> entities() {
        entities.removeIf(Entity::m_213877_);
        return entities;
    }

    // addFreshEntity: Forge's EntityJoinLevelEvent first; cancelled, the entity is not added
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return true;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public abstract List<? extends Player> m_6907_();  // players

    // getEntitiesOfClass
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    // getEntitiesOfClass(type, box, filter)
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : List.copyOf(entities())) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    // getEntities(except, box, filter)
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = m_6443_(Entity.class, box, filter);
        found.remove(except);
        return found;
    }

    // getNearestPlayer(entity, maxDistance)
    public Player m_45930_(Entity from, double maxDistance) {
        Player best = null;
        double bestDist = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : m_6907_()) {
            double d = p.m_20280_(from);
            if (p != from && d <= bestDist) {
                best = p;
                bestDist = d;
            }
        }
        return best;
    }

    // playSound(except, pos, sound, source, volume, pitch)
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    // playSound(except, x, y, z, sound, source, volume, pitch): every other player in the level hears it
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (Player p : m_6907_()) {
            if (p != except) p.heardSound(sound);
        }
    }

    // addParticle: nothing is drawn
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    // damageSources
    public DamageSources m_269111_() { return new DamageSources(); }
}
