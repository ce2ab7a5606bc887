// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 f_82445_;  // location

    protected HitResult(Vec3 location) {
        this.f_82445_ = location;
    }

    public Vec3 m_82450_() { return f_82445_; }  // getLocation
}
