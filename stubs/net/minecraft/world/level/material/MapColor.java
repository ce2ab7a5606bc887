// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.material;

/** A block's colour on maps; its id and RGB colour are not kept, as nothing reads them. */
public class MapColor {
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);   // METAL
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);  // STONE
    public static final MapColor f_283825_ = new MapColor(13, 0x8F7748);  // WOOD
    public static final MapColor f_283913_ = new MapColor(28, 0x993333);  // COLOR_RED

    private MapColor(int id, int col) {
    }
}
