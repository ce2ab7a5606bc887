// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** An end crystal: any damage it is not invulnerable to destroys it (no explosion in the stand-in). */
public class EndCrystal extends Entity {
    public EndCrystal(EntityType<? extends EndCrystal> type, Level level) { super(type, level); }

    public EndCrystal(Level level, double x, double y, double z) {
        this(EntityType.f_20564_, level);
        m_6034_(x, y, z);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        m_142687_(RemovalReason.KILLED);
        return true;
    }
}
