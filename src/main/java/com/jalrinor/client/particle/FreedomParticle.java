/*
 * Client particle that starts upward and fades as it ages. The constructor scales the spawn
 * speeds, sets f_107226_ and f_107219_, applies a gold colour and picks a sprite from the
 * SpriteSet. Each m_5989_ call runs the parent step, then sets m_107271_ from f_107224_ and
 * f_107225_. Provider keeps the SpriteSet it was built with and makes one particle per request,
 * passing the spawn speeds through.
 */
package com.jalrinor.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** Искра свободы: яркая, поднимается вверх и гаснет. */
public class FreedomParticle extends TextureSheetParticle {

    protected FreedomParticle(ClientLevel level, double x, double y, double z,
                              double xd, double yd, double zd, SpriteSet sprites) {
        // The vertical speed is 0.05 plus 0.3 of |yd|, so it points up whatever sign yd has: yd of
        // -0.2 gives 0.11.
        super(level, x, y, z, xd * 0.3, 0.05 + Math.abs(yd) * 0.3, zd * 0.3);
        this.f_107225_ = 30 + this.f_107223_.m_188503_(20); // 1.5-2.5 s
        this.f_107226_ = -0.1f;                              // negative gravity: rises
        this.f_107219_ = false;
        m_107253_(1.0f, 0.9f, 0.4f);                         // bright gold
        m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The value falls in a straight line from 1 to 0 as f_107224_ climbs to f_107225_: with
        // f_107225_ at 40 and f_107224_ at 10 it passes 0.75, and at 40 it passes 0.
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
            return new FreedomParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
