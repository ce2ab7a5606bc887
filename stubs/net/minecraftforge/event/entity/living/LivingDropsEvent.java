// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

// Cancelable: a cancelled event drops nothing. The stand-in has no loot tables, so it carries no drops.
public class LivingDropsEvent extends LivingEvent {
    public LivingDropsEvent(LivingEntity entity) {
        super(entity);
    }
}
