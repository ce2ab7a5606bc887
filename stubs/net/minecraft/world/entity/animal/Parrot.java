// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Parrot extends PathfinderMob {
    public Parrot(EntityType<? extends Parrot> type, Level level) { super(type, level); }
}
