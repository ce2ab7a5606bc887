// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

// Plain state: position, motion, age, lifetime. Each tick it ages and moves by its motion.
public abstract class Particle {
    protected double f_107212_; // x
    protected double f_107213_; // y
    protected double f_107214_; // z
    protected double f_107215_; // xd
    protected double f_107216_; // yd
    protected double f_107217_; // zd
    protected boolean f_107219_ = true; // hasPhysics
    protected boolean f_107220_; // removed
    protected final RandomSource f_107223_; // random
    protected int f_107224_; // age
    protected int f_107225_; // lifetime
    protected float f_107226_; // gravity
    protected float f_107231_; // roll
    protected float f_107204_; // oRoll
    protected float f_172258_ = 0.98f; // friction

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107223_ = level.f_46441_;
        m_107264_(x, y, z);
        this.f_107225_ = 20;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
    }

    public abstract ParticleRenderType m_7556_(); // getRenderType

    public void m_5989_() { // tick
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public void m_6257_(double dx, double dy, double dz) { // move (no collision)
        m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
    }

    public void m_107264_(double x, double y, double z) { // setPos
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
    }

    public void m_107253_(float r, float g, float b) { // setColor
    }

    protected void m_107271_(float alpha) { // setAlpha
    }

    public void m_107274_() { // remove
        f_107220_ = true;
    }

    public boolean m_107276_() { // isAlive
        return !f_107220_;
    }
}
