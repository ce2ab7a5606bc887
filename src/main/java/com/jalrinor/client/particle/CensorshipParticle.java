/*
 * A client particle that starts at a fifth of the given velocity plus a small downward push. It
 * lives 30 ticks plus a random extra, and fades over its life. Provider builds one for each spawn,
 * passing the shared SpriteSet.
 */
package com.jalrinor.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** Чёрная плашка цензуры: падает вниз и тает к концу жизни. */
public class CensorshipParticle extends TextureSheetParticle {

    protected CensorshipParticle(ClientLevel level, double x, double y, double z,
                                 double xd, double yd, double zd, SpriteSet sprites) {
        // Example: yd 0.5 becomes 0.5 * 0.2 - 0.02 = 0.08, so even a zero yd starts at -0.02.
        super(level, x, y, z, xd * 0.2, yd * 0.2 - 0.02, zd * 0.2);
        this.f_107225_ = 30 + this.f_107223_.m_188503_(20); // 1.5-2.5 s
        this.f_107226_ = 0.15f;                              // falls
        m_107253_(0.1f, 0.1f, 0.12f);                        // almost black
        m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Runs after super so it uses this tick's f_107224_. The value falls from 1 toward 0 as
        // f_107224_ nears f_107225_; for example, at 15 of 30 it is 0.5.
        m_107271_(1f - (float) this.f_107224_ / this.f_107225_);
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            // Each spawn gets its own particle, and every particle shares the one SpriteSet the
            // provider was built with.
            return new CensorshipParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
