// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A small fireball, placed at its owner. It does not fly in the stand-in. */
public class SmallFireball extends Entity {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    // shot by owner towards (dx, dy, dz): starts at the owner's position
    public SmallFireball(Level level, LivingEntity owner, double dx, double dy, double dz) {
        this(EntityType.f_20527_, level);
        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
    }
}
