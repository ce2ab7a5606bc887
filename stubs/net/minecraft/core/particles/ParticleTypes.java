// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla particle types the mod spawns, each registered under its minecraft: id in ForgeRegistries.PARTICLE_TYPES. */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("flame", new SimpleParticleType(false));  // FLAME
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame", new SimpleParticleType(false));  // SOUL_FIRE_FLAME
    public static final SimpleParticleType f_123748_ = register("happy_villager", new SimpleParticleType(false));  // HAPPY_VILLAGER
    public static final SimpleParticleType f_123750_ = register("heart", new SimpleParticleType(false));  // HEART
    public static final SimpleParticleType f_123755_ = register("large_smoke", new SimpleParticleType(false));  // LARGE_SMOKE
    public static final SimpleParticleType f_123756_ = register("lava", new SimpleParticleType(false));   // LAVA
    public static final SimpleParticleType f_123760_ = register("portal", new SimpleParticleType(false));  // PORTAL
    public static final SimpleParticleType f_123762_ = register("smoke", new SimpleParticleType(false));  // SMOKE
    public static final SimpleParticleType f_123765_ = register("squid_ink", new SimpleParticleType(false));  // SQUID_INK
    public static final SimpleParticleType f_123777_ = register("campfire_cosy_smoke", new SimpleParticleType(false));  // CAMPFIRE_COSY_SMOKE
    public static final SimpleParticleType f_123778_ = register("campfire_signal_smoke", new SimpleParticleType(false));  // CAMPFIRE_SIGNAL_SMOKE
    public static final SimpleParticleType f_123795_ = register("bubble", new SimpleParticleType(false));  // BUBBLE
    public static final SimpleParticleType f_123810_ = register("end_rod", new SimpleParticleType(false));  // END_ROD
    public static final SimpleParticleType f_123813_ = register("explosion", new SimpleParticleType(false));  // EXPLOSION
    public static final SimpleParticleType f_175830_ = register("electric_spark", new SimpleParticleType(false));  // ELECTRIC_SPARK

    private static <T extends ParticleType<?>> T register(String id, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    /** For the host: calling it initialises this class, which registers the types above. */
    public static void bootstrap() {
    }
}
