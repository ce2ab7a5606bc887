// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A small fireball: its owner and the direction it was shot in. It does not fly in the stand-in. */
public class SmallFireball extends Entity {
    private LivingEntity owner;
    private Vec3 power = Vec3.f_82478_;

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    // shot by owner towards (dx, dy, dz): starts at the owner's position
    public SmallFireball(Level level, LivingEntity owner, double dx, double dy, double dz) {
        this(EntityType.f_20527_, level);
        this.owner = owner;
        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        this.power = new Vec3(dx, dy, dz);
    }

    public Entity m_19749_() { return owner; }  // getOwner
    public Vec3 power() { return power; }
}
