// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/** Id, UUID, type, position, rotation, motion, custom name, persistent data and removal. */
public abstract class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private Component customName;
    private boolean invulnerable;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    private Collection<ItemEntity> capturedDrops;
    private final CompoundTag persistentData = new CompoundTag();
    public int f_19797_;                                      // tickCount
    public boolean f_19864_;                                  // hurtMarked
    protected final RandomSource f_19796_ = new RandomSource();  // random

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() { return level; }                  // level
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }                      // getId
    public UUID m_20148_() { return uuid; }                   // getUUID
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }           // getType
    // While the client looks through its level (ClientLevel), an entity of a server level shows no
    // persistent data: the game keeps that on the server and never sends it.
    public static boolean clientView;
    public CompoundTag getPersistentData() { return clientView && !level.f_46443_ ? new CompoundTag() : persistentData; }
    public RandomSource m_217043_() { return f_19796_; }      // getRandom

    // damageSources
    public DamageSources m_269291_() { return level.m_269111_(); }

    // tick: the stand-in counts ticks and, on the server, tells each block the entity's box is in
    // (entityInside); subclasses add their own work
    public void m_8119_() {
        f_19797_++;
        if (level.f_46443_) return;
        AABB box = m_20191_();
        for (int bx = (int) Math.floor(box.f_82288_); bx <= (int) Math.floor(box.f_82291_ - 1e-7); bx++) {
            for (int by = (int) Math.floor(box.f_82289_); by <= (int) Math.floor(box.f_82292_ - 1e-7); by++) {
                for (int bz = (int) Math.floor(box.f_82290_); bz <= (int) Math.floor(box.f_82293_ - 1e-7); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    var state = level.m_8055_(pos);
                    if (!state.m_60795_()) state.m_60734_().m_7892_(state, level, pos, this);
                }
            }
        }
    }

    public double m_20185_() { return x; }                    // getX
    public double m_20186_() { return y; }                    // getY
    public double m_20189_() { return z; }                    // getZ
    public Vec3 m_20182_() { return new Vec3(x, y, z); }      // position
    public float m_146908_() { return yRot; }                 // getYRot
    public float m_146909_() { return xRot; }                 // getXRot
    public void m_146922_(float yRot) { this.yRot = yRot; }   // setYRot
    public void m_146926_(float xRot) { this.xRot = xRot; }   // setXRot

    // blockPosition
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    // setPos
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // moveTo(x, y, z, yRot, xRot)
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    // teleportTo
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public float m_20205_() { return type.width(); }          // getBbWidth
    public float m_20206_() { return type.height(); }         // getBbHeight
    public float m_20192_() { return m_6431_(Pose.STANDING, type.m_20680_()); }  // getEyeHeight
    public double m_20188_() { return y + m_20192_(); }       // getEyeY

    // getStandingEyeHeight
    protected float m_6431_(Pose pose, EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85f; }

    // getBoundingBox
    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    // distanceTo
    public float m_20270_(Entity o) { return (float) Math.sqrt(m_20280_(o)); }

    // distanceToSqr
    public double m_20280_(Entity o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 m_20184_() { return deltaMovement; }                    // getDeltaMovement
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }      // setDeltaMovement
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    // move: the position moves by the vector; nothing collides
    public void m_6478_(MoverType type, Vec3 by) { m_6034_(x + by.f_82479_, y + by.f_82480_, z + by.f_82481_); }

    // isInWater: the block at the entity's position is water
    public boolean m_20069_() {
        ResourceLocation block = ForgeRegistries.BLOCKS.getKey(level.m_8055_(m_20183_()).m_60734_());
        return block != null && block.toString().equals("minecraft:water");
    }

    // isEffectiveAi: the server side runs the entity
    public boolean m_21515_() { return !level.f_46443_; }

    // isControlledByLocalInstance: nothing rides in the stand-in
    public boolean m_6109_() { return m_21515_(); }

    public Component m_7770_() { return customName; }                   // getCustomName
    public boolean m_8077_() { return customName != null; }            // hasCustomName
    public void m_6593_(Component name) { customName = name; }        // setCustomName
    public void m_20340_(boolean visible) { }  // setCustomNameVisible

    // getName
    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.name()); }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }  // setInvulnerable
    public void m_20242_(boolean noGravity) { }           // setNoGravity
    public boolean m_20142_() { return sprinting; }                                   // isSprinting
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }            // setSprinting
    public boolean m_6144_() { return shiftKeyDown; }                                 // isShiftKeyDown
    public void m_20260_(boolean down) { shiftKeyDown = down; }                       // setShiftKeyDown

    // isInvulnerableTo: removed entities, and invulnerable ones unless the source ignores that
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.bypassesInvulnerability();
    }

    // hurt: a plain entity takes no damage; LivingEntity and EndCrystal override
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    // interact: nothing happens unless a subclass answers
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // startSeenByPlayer / stopSeenByPlayer: a player comes into or leaves tracking range
    public void m_6457_(ServerPlayer player) { }
    public void m_6452_(ServerPlayer player) { }

    // sendSystemMessage: only players see it
    public void m_213846_(Component message) { }

    // spawnAtLocation: an item entity at this position joins the level (or the captured drops)
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32010_(10);
        if (capturedDrops != null) capturedDrops.add(item);
        else level.m_7967_(item);
        return item;
    }

    // Forge: while set, dropped items go to this collection instead of the level; returns the old one
    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> drops) {
        Collection<ItemEntity> old = capturedDrops;
        capturedDrops = drops;
        return old;
    }

    public boolean m_6084_() { return removalReason == null; }          // isAlive
    public boolean m_213877_() { return removalReason != null; }       // isRemoved
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }    // discard
    public void m_142687_(RemovalReason reason) { removalReason = reason; }  // remove

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER }
}
