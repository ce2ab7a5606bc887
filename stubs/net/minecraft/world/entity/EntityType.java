// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A kind of entity: its factory and size. Its id is its key in ForgeRegistries.ENTITY_TYPES;
 * the vanilla constants below register themselves there with their minecraft: ids.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = vanilla("player", null, MobCategory.MISC, 0.6f, 1.8f);
    /**
     * Zombie, skeleton, creeper, spider, enderman and wither all create the same plain
     * VanillaMonster in this stub, while Minecraft creates each type's own class (Zombie,
     * Skeleton, WitherBoss...), so code that checks for those classes finds no match here.
     */
    public static final EntityType<Monster> f_20501_ = vanilla("zombie", VanillaMonster::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Monster> f_20524_ = vanilla("skeleton", VanillaMonster::new, MobCategory.MONSTER, 0.6f, 1.99f);
    public static final EntityType<Monster> f_20558_ = vanilla("creeper", VanillaMonster::new, MobCategory.MONSTER, 0.6f, 1.7f);
    public static final EntityType<Monster> f_20479_ = vanilla("spider", VanillaMonster::new, MobCategory.MONSTER, 1.4f, 0.9f);
    public static final EntityType<Monster> f_20566_ = vanilla("enderman", VanillaMonster::new, MobCategory.MONSTER, 0.6f, 2.9f);
    public static final EntityType<Monster> f_20496_ = vanilla("wither", VanillaMonster::new, MobCategory.MONSTER, 0.9f, 3.5f);
    public static final EntityType<EnderDragon> f_20565_ = vanilla("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0f, 8.0f);
    public static final EntityType<Endermite> f_20567_ = vanilla("endermite", Endermite::new, MobCategory.MONSTER, 0.4f, 0.3f);
    public static final EntityType<Vindicator> f_20493_ = vanilla("vindicator", Vindicator::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Wolf> f_20499_ = vanilla("wolf", Wolf::new, MobCategory.CREATURE, 0.6f, 0.85f);
    public static final EntityType<Cat> f_20553_ = vanilla("cat", Cat::new, MobCategory.CREATURE, 0.6f, 0.7f);
    public static final EntityType<Parrot> f_20508_ = vanilla("parrot", Parrot::new, MobCategory.CREATURE, 0.5f, 0.9f);
    public static final EntityType<Horse> f_20457_ = vanilla("horse", Horse::new, MobCategory.CREATURE, 1.3964844f, 1.6f);
    public static final EntityType<Villager> f_20492_ = vanilla("villager", Villager::new, MobCategory.MISC, 0.6f, 1.95f);
    public static final EntityType<EndCrystal> f_20564_ = vanilla("end_crystal", EndCrystal::new, MobCategory.MISC, 2.0f, 2.0f);
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item", ItemEntity::new, MobCategory.MISC, 0.25f, 0.25f);
    public static final EntityType<FallingBlockEntity> f_20450_ = vanilla("falling_block", FallingBlockEntity::new, MobCategory.MISC, 0.98f, 0.98f);
    public static final EntityType<FireworkRocketEntity> f_20451_ = vanilla("firework_rocket", FireworkRocketEntity::new, MobCategory.MISC, 0.25f, 0.25f);
    public static final EntityType<SmallFireball> f_20527_ = vanilla("small_fireball", SmallFireball::new, MobCategory.MISC, 0.3125f, 0.3125f);

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    /**
     * The category is dropped in this stub and the type keeps only its factory and size, whereas
     * Minecraft's EntityType stores its MobCategory along with fire immunity, tracking range and
     * more.
     */
    private static <T extends Entity> EntityType<T> vanilla(String path, EntityFactory<T> factory, MobCategory category, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, EntityDimensions.m_20395_(width, height));
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }

    // create: a new entity of this type in the level (not yet added to it); null for types without a factory (player)
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }

    // spawn: created at the block's centre, finalized as a mob, and added to the level
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        // Yaw is always 0 in this stub, while Minecraft spawns the mob facing a random yaw.
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0f, 0f);
        if (entity instanceof Mob mob) mob.m_6518_(level, level.m_6436_(pos), spawnType, null, null);
        level.m_7967_(entity);
        return entity;
    }

    public EntityDimensions m_20680_() { return dimensions; }  // getDimensions
    public float width() { return dimensions.f_20377_; }
    public float height() { return dimensions.f_20378_; }

    /** The registry id (minecraft:pig, the registry's default, if this type is not registered). */
    public ResourceLocation id() { return ForgeRegistries.ENTITY_TYPES.getKey(this); }

    // getDescriptionId: entity.<namespace>.<path>
    public String m_20675_() {
        ResourceLocation id = id();
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    /** Plain display name from the id's path: ender_dragon gives "Ender Dragon". */
    public String name() {
        StringBuilder sb = new StringBuilder();
        for (String word : id().m_135815_().split("_")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() { return m_20675_(); }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);  // create
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6f, 1.8f);

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        // of
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category is ignored in this stub, unlike Minecraft's Builder, which keeps it for
            // the type it builds.
            return new Builder<>(factory);
        }

        // sized
        public Builder<T> m_20699_(float width, float height) {
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        // build: the id given here is not used; the registry key names the type
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, dimensions); }
    }

    /** A vanilla monster the mod names only by its type (zombie, skeleton...): plain mob state. */
    private static final class VanillaMonster extends Monster {
        VanillaMonster(EntityType<? extends Monster> type, Level level) { super(type, level); }
    }
}
