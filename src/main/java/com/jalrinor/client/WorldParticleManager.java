/*
 * Spawns decorative particle effects around the local player and given points. onClientTick runs
 * once per client tick in the END phase and reads boolean flags from the player's persistent data.
 * It clears each set flag before spawning, so each flag yields one burst, and dispatches to
 * spawnConfetti, spawnDocumentBurst or spawnCensorshipBurst; the censorship burst takes its block
 * position from three int entries in the same data. The other public spawn methods are standalone
 * helpers that share one RANDOM instance, and spawnRadioWaves also keeps a static radius that
 * advances on every call.
 */
package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * WorldParticleManager:
 * Client-side particle effects. On each client tick, spawns the effects requested through
 * flags in the local player's persistent data.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class WorldParticleManager {

    /**
     * Shared by every spawn method for positional jitter, velocities and colour picks; it is not
     * seeded, so patterns differ between runs.
     */
    private static final Random RANDOM = new Random();
    /**
     * Radius of the next ring drawn by spawnRadioWaves; it is static, so calls for different
     * positions share and advance the same value.
     */
    private static int radioWaveRadius = 1;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both START and END phases; acting only on END keeps each flag
        // handled once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Both fields are dereferenced below, so the handler does nothing until both are set.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        CompoundTag pd = mc.f_91074_.getPersistentData();
        Level level = mc.f_91073_;
        Vec3 playerPos = mc.f_91074_.m_20182_();

        if (pd.m_128471_("jalrinor_particle_confetti")) {
            // Clearing the flag before spawning makes the request one-shot: the flag must be set
            // again to get another burst.
            pd.m_128379_("jalrinor_particle_confetti", false);
            spawnConfetti(level, playerPos);
        }

        if (pd.m_128471_("jalrinor_particle_documents")) {
            pd.m_128379_("jalrinor_particle_documents", false);
            spawnDocumentBurst(level, playerPos);
        }

        if (pd.m_128471_("jalrinor_particle_censorship")) {
            pd.m_128379_("jalrinor_particle_censorship", false);
            // This burst is placed at a block position read from these three int entries, not at
            // the player, so they should be written along with the flag.
            int px = pd.m_128451_("jalrinor_particle_pos_x");
            int py = pd.m_128451_("jalrinor_particle_pos_y");
            int pz = pd.m_128451_("jalrinor_particle_pos_z");
            spawnCensorshipBurst(level, new BlockPos(px, py, pz));
        }
    }

    public static void spawnCensorshipBurst(Level level, BlockPos pos) {
        // Every spawn method returns early unless level.f_46443_ is true, so none of them spawns
        // anything otherwise.
        if (!level.f_46443_) return;
        // Adding 0.5 centres the effect in the block, e.g. block (3, 64, -2) gives (3.5, 64.5,
        // -1.5).
        double cx = pos.m_123341_() + 0.5, cy = pos.m_123342_() + 0.5, cz = pos.m_123343_() + 0.5;
        // Twenty particles within 0.25 of centre on each axis, with horizontal speed under 0.2
        // each way and upward speed from 0 to 0.3.
        for (int i = 0; i < 20; i++) {
            double vx = (RANDOM.nextDouble() - 0.5) * 0.4;
            double vy = RANDOM.nextDouble() * 0.3;
            double vz = (RANDOM.nextDouble() - 0.5) * 0.4;
            level.m_7106_(ParticleTypes.f_123762_, cx + (RANDOM.nextDouble() - 0.5) * 0.5, cy + (RANDOM.nextDouble() - 0.5) * 0.5, cz + (RANDOM.nextDouble() - 0.5) * 0.5, vx, vy, vz);
        }
        // Ten more of a second type, spread wider (up to 0.4 from centre) and moving faster.
        for (int i = 0; i < 10; i++) {
            double vx = (RANDOM.nextDouble() - 0.5) * 0.6;
            double vy = RANDOM.nextDouble() * 0.5;
            double vz = (RANDOM.nextDouble() - 0.5) * 0.6;
            level.m_7106_(ParticleTypes.f_123755_, cx + (RANDOM.nextDouble() - 0.5) * 0.8, cy + (RANDOM.nextDouble() - 0.5) * 0.8, cz + (RANDOM.nextDouble() - 0.5) * 0.8, vx, vy, vz);
        }
    }

    public static void spawnConfetti(Level level, Vec3 pos) {
        if (!level.f_46443_) return;
        // Colors: red, blue, gold, green, white
        float[][] colors = {
            {1.0f, 0.1f, 0.1f}, // Red
            {0.1f, 0.3f, 1.0f}, // Blue
            {1.0f, 0.9f, 0.1f}, // Gold
            {0.1f, 0.9f, 0.2f}, // Green
            {1.0f, 1.0f, 1.0f}  // White
        };

        for (int i = 0; i < 50; i++) {
            // Each particle picks one of the five colours independently, at size 1.0.
            float[] c = colors[RANDOM.nextInt(colors.length)];
            DustParticleOptions dust = new DustParticleOptions(new Vector3f(c[0], c[1], c[2]), 1.0f);
            
            double vx = (RANDOM.nextDouble() - 0.5) * 0.4;
            // Upward speed of 0.5 to 0.8 outweighs the sideways ±0.2, so the 50 particles shoot up
            // in a column from half a block above pos.
            double vy = 0.5 + RANDOM.nextDouble() * 0.3;
            double vz = (RANDOM.nextDouble() - 0.5) * 0.4;
            
            level.m_7106_(dust, pos.f_82479_ + (RANDOM.nextDouble() - 0.5) * 0.3, pos.f_82480_ + 0.5, pos.f_82481_ + (RANDOM.nextDouble() - 0.5) * 0.3, vx, vy, vz);
        }
    }

    public static void spawnDocumentBurst(Level level, Vec3 pos) {
        if (!level.f_46443_) return;
        // Fifteen particles in a 0.8-wide square, 0.5 to 1.0 above pos, drifting upward at 0.1 to
        // 0.3.
        for (int i = 0; i < 15; i++) {
            double vx = (RANDOM.nextDouble() - 0.5) * 0.3;
            double vy = 0.1 + RANDOM.nextDouble() * 0.2;
            double vz = (RANDOM.nextDouble() - 0.5) * 0.3;
            level.m_7106_(ParticleTypes.f_123810_, pos.f_82479_ + (RANDOM.nextDouble() - 0.5) * 0.8, pos.f_82480_ + 0.5 + RANDOM.nextDouble() * 0.5, pos.f_82481_ + (RANDOM.nextDouble() - 0.5) * 0.8, vx, vy, vz);
        }
    }

    public static void spawnInspectorTrail(Level level, Vec3 pos) {
        if (!level.f_46443_) return;
        Vector3f fromColor = new Vector3f(1.0f, 0.1f, 0.1f); // Bright red
        Vector3f toColor = new Vector3f(0.4f, 0.0f, 0.0f);   // Dark red
        // Built once and reused for all three particles, each fading between the two colours.
        DustColorTransitionOptions transition = new DustColorTransitionOptions(fromColor, toColor, 1.0f);

        // Three particles with velocity components under 0.05, so each call leaves a small, nearly
        // still cluster about half a block above pos.
        for (int i = 0; i < 3; i++) {
            double vx = (RANDOM.nextDouble() - 0.5) * 0.05;
            double vy = RANDOM.nextDouble() * 0.05;
            double vz = (RANDOM.nextDouble() - 0.5) * 0.05;
            level.m_7106_(transition, pos.f_82479_ + (RANDOM.nextDouble() - 0.5) * 0.3, pos.f_82480_ + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.3, pos.f_82481_ + (RANDOM.nextDouble() - 0.5) * 0.3, vx, vy, vz);
        }
    }

    /** Green dust falling from 10 blocks above the position. */
    public static void spawnDigitalRain(Level level, Vec3 pos, int count) {
        if (!level.f_46443_) return;
        DustParticleOptions greenDust = new DustParticleOptions(new Vector3f(0.0f, 1.0f, 0.2f), 0.8f);
        // Spawns count particles, none if count is zero or negative; they start within 2 blocks
        // horizontally and fall straight down at 0.3 to 0.5.
        for (int i = 0; i < count; i++) {
            double spawnX = pos.f_82479_ + (RANDOM.nextDouble() - 0.5) * 4.0;
            double spawnY = pos.f_82480_ + 10;
            double spawnZ = pos.f_82481_ + (RANDOM.nextDouble() - 0.5) * 4.0;
            level.m_7106_(greenDust, spawnX, spawnY, spawnZ, 0.0, -0.3 - RANDOM.nextDouble() * 0.2, 0.0);
        }
    }

    /** Blue expanding ring. Cycles radius 1-8. */
    public static void spawnRadioWaves(Level level, BlockPos pos) {
        if (!level.f_46443_) return;
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(0.2f, 0.8f, 1.0f), 1.0f);
        double cx = pos.m_123341_() + 0.5, cy = pos.m_123342_() + 1.0, cz = pos.m_123343_() + 0.5;
        int r = radioWaveRadius;
        // Uses at least 8 points, otherwise six per block of radius: r = 1 gives 8, r = 3 gives
        // 18, r = 8 gives 48, keeping spacing near one block on larger rings.
        int steps = Math.max(8, r * 6);
        for (int i = 0; i < steps; i++) {
            // Points are evenly spaced on a horizontal circle one block above the block's base,
            // and each rises slowly.
            double angle = 2 * Math.PI * i / steps;
            double px = cx + Math.cos(angle) * r;
            double pz = cz + Math.sin(angle) * r;
            level.m_7106_(dust, px, cy, pz, 0, 0.02, 0);
        }
        // The radius advances after drawing and wraps from 8 back to 1, so eight consecutive calls
        // draw radii 1 through 8.
        radioWaveRadius++;
        if (radioWaveRadius > 8) radioWaveRadius = 1;
    }

    /** Jittered line of spark particles between two points. */
    public static void spawnElectricArc(Level level, Vec3 from, Vec3 to) {
        if (!level.f_46443_) return;
        int steps = 12;
        // The inclusive bound yields 13 points with t from 0 to 1, so both endpoints get a
        // particle; each point is offset up to 0.15 on every axis.
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            double px = from.f_82479_ + (to.f_82479_ - from.f_82479_) * t + (RANDOM.nextDouble() - 0.5) * 0.3;
            double py = from.f_82480_ + (to.f_82480_ - from.f_82480_) * t + (RANDOM.nextDouble() - 0.5) * 0.3;
            double pz = from.f_82481_ + (to.f_82481_ - from.f_82481_) * t + (RANDOM.nextDouble() - 0.5) * 0.3;
            level.m_7106_(ParticleTypes.f_175830_, px, py, pz,
                (RANDOM.nextDouble() - 0.5) * 0.1, (RANDOM.nextDouble() - 0.5) * 0.1, (RANDOM.nextDouble() - 0.5) * 0.1);
        }
    }

    /** Particles slowly falling from above the player. */
    public static void spawnAshFall(Level level, Vec3 playerPos) {
        if (!level.f_46443_) return;
        for (int i = 0; i < 5; i++) {
            double spawnX = playerPos.f_82479_ + (RANDOM.nextDouble() - 0.5) * 3.0;
            // Five particles spawn 4 to 6 blocks above within 1.5 blocks horizontally, sinking at
            // a constant 0.02 with slight sideways drift.
            double spawnY = playerPos.f_82480_ + 4.0 + RANDOM.nextDouble() * 2.0;
            double spawnZ = playerPos.f_82481_ + (RANDOM.nextDouble() - 0.5) * 3.0;
            level.m_7106_(ParticleTypes.f_123778_, spawnX, spawnY, spawnZ, (RANDOM.nextDouble() - 0.5) * 0.05, -0.02, (RANDOM.nextDouble() - 0.5) * 0.05);
        }
    }

    /** Small cluster of rising particles 1.5 blocks above the position. */
    public static void spawnFireText(Level level, Vec3 pos) {
        if (!level.f_46443_) return;
        // Nine fixed offsets: the centre, four at 0.3 along the axes and four on the diagonals at
        // 0.2, forming a small plus-and-cross pattern.
        double[][] offsets = {{0,0},{0.3,0},{-0.3,0},{0,0.3},{0,-0.3},{0.2,0.2},{-0.2,0.2},{0.2,-0.2},{-0.2,-0.2}};
        for (double[] offset : offsets) {
            level.m_7106_(ParticleTypes.f_123744_,
                pos.f_82479_ + offset[0], pos.f_82480_ + 1.5, pos.f_82481_ + offset[1],
                (RANDOM.nextDouble() - 0.5) * 0.02, 0.03 + RANDOM.nextDouble() * 0.02, (RANDOM.nextDouble() - 0.5) * 0.02);
        }
    }

    /** Three stacked particles above the position. */
    public static void spawnHeartIronic(Level level, Vec3 pos) {
        if (!level.f_46443_) return;
        for (int i = 0; i < 3; i++) {
            double ox = (RANDOM.nextDouble() - 0.5) * 0.5;
            // Heights of 2.2, 2.5 and 2.8 above pos stack the three particles vertically, each
            // with its own horizontal jitter of up to 0.25.
            level.m_7106_(ParticleTypes.f_123750_,
                pos.f_82479_ + ox, pos.f_82480_ + 2.2 + i * 0.3, pos.f_82481_ + (RANDOM.nextDouble() - 0.5) * 0.5,
                (RANDOM.nextDouble() - 0.5) * 0.05, 0.1, (RANDOM.nextDouble() - 0.5) * 0.05);
        }
    }

    /** Rising particles scattered around the position. */
    public static void spawnBubbles(Level level, Vec3 pos) {
        if (!level.f_46443_) return;
        for (int i = 0; i < 8; i++) {
            // Eight particles at pos height, within one block horizontally, rising at 0.05 to
            // 0.15.
            double bx = pos.f_82479_ + (RANDOM.nextDouble() - 0.5) * 2.0;
            double bz = pos.f_82481_ + (RANDOM.nextDouble() - 0.5) * 2.0;
            level.m_7106_(ParticleTypes.f_123795_,
                bx, pos.f_82480_, bz,
                (RANDOM.nextDouble() - 0.5) * 0.1, 0.05 + RANDOM.nextDouble() * 0.1, (RANDOM.nextDouble() - 0.5) * 0.1);
        }
    }

    /** Straight green dust line between two points. */
    public static void spawnScanBeam(Level level, Vec3 from, Vec3 to) {
        if (!level.f_46443_) return;
        DustParticleOptions greenDust = new DustParticleOptions(new Vector3f(0.0f, 1.0f, 0.0f), 0.6f);
        int steps = 16;
        // Seventeen evenly spaced points including both ends (t = i/16), with no jitter or
        // velocity, so the line stays straight and still, unlike spawnElectricArc.
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            double px = from.f_82479_ + (to.f_82479_ - from.f_82479_) * t;
            double py = from.f_82480_ + (to.f_82480_ - from.f_82480_) * t;
            double pz = from.f_82481_ + (to.f_82481_ - from.f_82481_) * t;
            level.m_7106_(greenDust, px, py, pz, 0, 0, 0);
        }
    }
}
