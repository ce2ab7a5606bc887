/*
 * A client particle that starts at a tenth of the given velocity. Each tick it adds a cosine
 * sideways push to f_107215_ and sets f_107231_ from a sine, both driven by age plus a random
 * phase. Because of the phase, particles spawned on the same tick do not flutter in step. Provider
 * creates one for each spawn with the shared SpriteSet.
 */
package com.jalrinor.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** Листок бумаги: медленно планирует вниз, раскачиваясь из стороны в сторону. */
public class DocumentParticle extends TextureSheetParticle {

    private final float swayPhase;

    protected DocumentParticle(ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd * 0.1, yd * 0.1, zd * 0.1);
        this.f_107225_ = 50 + this.f_107223_.m_188503_(30); // 2.5-4 s
        this.f_107226_ = 0.15f;                              // light paper: slow fall
        this.f_172258_ = 0.9f;                               // air drag
        // 6.28 is about 2π, so the starting phase can fall anywhere in a full cycle.
        this.swayPhase = this.f_107223_.m_188501_() * 6.28f;
        m_107253_(0.95f, 0.93f, 0.85f);                      // off-white paper
        m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        // Flutter: side-to-side drift and a gentle spin.
        float t = this.f_107224_ * 0.2f + swayPhase;
        this.f_107215_ += Math.cos(t) * 0.01;
        // f_107204_ keeps last tick's value before f_107231_ is overwritten, so both the old and
        // new values are held.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ = (float) Math.sin(t) * 0.5f;
        // super runs after these changes, so this tick's movement already includes the new
        // sideways push.
        super.m_5989_();
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107430_; }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            // Each spawn gets its own particle with its own random phase and lifetime.
            return new DocumentParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
