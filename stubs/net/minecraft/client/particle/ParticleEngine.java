// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

// Providers registered for particle types (kept for the JVM's life, like the game's resources),
// and per client the live particles a provider made.
public class ParticleEngine {
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();

    private final List<Particle> particles = new ArrayList<>();

    public static <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) { // register
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        MutableSpriteSet sprites = new MutableSpriteSet();
        if (id != null) sprites.sprites.add(new TextureAtlasSprite(id));
        PROVIDERS.put(type, registration.m_107419_(sprites));
    }

    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) { // createParticle
        // A simple particle type is its own options; other options (dust...) have no provider here.
        ParticleProvider<ParticleOptions> provider = options instanceof ParticleType<?> type
                ? (ParticleProvider<ParticleOptions>) PROVIDERS.get(type) : null;
        ClientLevel level = net.minecraft.client.Minecraft.m_91087_().f_91073_;
        if (provider == null || level == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    public void m_107344_(Particle particle) { // add
        particles.add(particle);
    }

    public void m_107388_() { // tick
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites); // create
    }

    static class MutableSpriteSet implements SpriteSet {
        final List<TextureAtlasSprite> sprites = new ArrayList<>();

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            if (sprites.isEmpty()) return null;
            return sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
