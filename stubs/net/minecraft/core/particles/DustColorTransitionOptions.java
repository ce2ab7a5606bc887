// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Dust that fades from one RGB colour (0 to 1) to another. */
public class DustColorTransitionOptions implements ParticleOptions {
    private final Vector3f fromColor;
    private final Vector3f toColor;
    private final float scale;

    public DustColorTransitionOptions(Vector3f fromColor, Vector3f toColor, float scale) {
        this.fromColor = new Vector3f(fromColor);
        this.toColor = new Vector3f(toColor);
        this.scale = scale;
    }

    @Override
    public String toString() { return "dust_color_transition " + fromColor + " -> " + toColor + " " + scale; }
}
