// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position;

    // set up at the viewer's eyes
    public Camera(Vec3 position) {
        this.position = position;
    }

    public Vec3 m_90583_() { // getPosition
        return position;
    }
}
