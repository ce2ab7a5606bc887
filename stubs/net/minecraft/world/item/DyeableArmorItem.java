// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item;

/** Leather armour: an item that can be dyed. */
public class DyeableArmorItem extends Item implements DyeableLeatherItem {
    public DyeableArmorItem(Properties properties) {
        super(properties);
    }
}
