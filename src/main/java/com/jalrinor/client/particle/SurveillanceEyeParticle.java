/*
 * Client particle that hangs where it is spawned, with a red tint and m_6569_(1.5f). It starts
 * with zero speed whatever the spawn call asks for. Each m_5989_ call writes f_107216_ from a sine
 * of f_107224_ before the parent step, which gives the slow bob. Provider keeps one SpriteSet and
 * builds one particle per request.
 */
package com.jalrinor.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** Глаз наблюдения: висит на месте, чуть покачиваясь, и смотрит. */
public class SurveillanceEyeParticle extends TextureSheetParticle {

    protected SurveillanceEyeParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0);
        this.f_107225_ = 60 + this.f_107223_.m_188503_(40); // 3-5 s
        this.f_107226_ = 0f;                                 // no gravity: it hovers
        this.f_107219_ = false;
        m_107253_(1.0f, 0.25f, 0.25f);                       // red glare
        m_6569_(1.5f);
        m_108335_(sprites);
    }

    /**
     * f_107216_ is 0.005 × sin(0.1 × f_107224_): 0 at f_107224_ 0, 0.005 near 16, back to 0 near
     * 31, with one full period about every 63.
     */
    @Override
    public void m_5989_() {
        // Slow bob up and down, about one swing every 3 s.
        this.f_107216_ = Math.sin(this.f_107224_ * 0.1) * 0.005;
        // The value is written before the parent step so that this same step already uses it.
        super.m_5989_();
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd) {
            return new SurveillanceEyeParticle(level, x, y, z, sprites);
        }
    }
}
