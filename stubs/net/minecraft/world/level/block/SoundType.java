// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block;

/** The sound group of a block, by name (its volume and pitch are not kept: nothing reads them). */
public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);   // WOOD
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);  // METAL

    private final String name;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
