// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Nothing moves: moveTo only answers that the path started. */
public class PathNavigation {
    public PathNavigation(Mob mob) { }

    // moveTo(entity, speed)
    public boolean m_5624_(Entity target, double speed) {
        return true;
    }
}
