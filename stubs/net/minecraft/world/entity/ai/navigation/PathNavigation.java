// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Records where the mob was last told to go; nothing moves. */
public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    // moveTo(entity, speed)
    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speedModifier = speed;
        return true;
    }

    public Mob mob() { return mob; }
    public Entity target() { return target; }
    public double speedModifier() { return speedModifier; }
}
