// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world, with its pick-up delay and thrower. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    public ItemStack m_32055_() { return item; }                      // getItem
    public void m_32010_(int ticks) { }          // setPickUpDelay
    public void m_32052_(UUID thrower) { this.thrower = thrower; }    // setThrower
    public UUID thrower() { return thrower; }
}
