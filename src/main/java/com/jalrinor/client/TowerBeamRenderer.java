package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Renders rotating light beams from social-credit towers at night.
 * Each beam is a line of white dust particles, 20 blocks long and tilted slightly downward,
 * that slowly sweeps around the tower (one revolution per 4 s).
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class TowerBeamRenderer {

    // Minimum time between particle spawns
    private static final long SPAWN_INTERVAL_MS = 100L;
    /**
     * This is shared by all towers, so one spawn burst covers every beam.
     */
    private static long lastSpawnMs = 0L;

    // Beam length in blocks and particles per beam
    private static final int BEAM_LENGTH = 20;
    private static final int PARTICLE_COUNT = 10;

    // Rotation speed in rad/ms: one full revolution every 4000 ms
    private static final double ROTATION_SPEED = 0.0015707963267948967;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Only render during night (beams should be visible at night)
        if (!isNight(mc.f_91073_)) return;

        long now = System.currentTimeMillis();
        // This caps spawning at 10 bursts per second whatever the frame rate. The beam turns about
        // 0.157 rad between bursts.
        if (now - lastSpawnMs < SPAWN_INTERVAL_MS) return;
        lastSpawnMs = now;

        // The value is expected as x,y,z entries separated by ';'. Fields past the third are
        // ignored and malformed entries are skipped.
        String raw = mc.f_91074_.getPersistentData().m_128461_("jalrinor_tower_positions");
        if (raw.isEmpty()) return;

        // The angle comes from wall-clock time, so every tower points the same way at once.
        double angle = now * ROTATION_SPEED;

        DustParticleOptions dust = new DustParticleOptions(new Vector3f(1.0f, 1.0f, 1.0f), 1.2f);

        for (String entry : raw.split(";")) {
            entry = entry.trim();
            if (entry.isEmpty()) continue;
            String[] parts = entry.split(",");
            if (parts.length < 3) continue;
            double tx, ty, tz;
            try {
                tx = Double.parseDouble(parts[0].trim());
                ty = Double.parseDouble(parts[1].trim());
                tz = Double.parseDouble(parts[2].trim());
            } catch (NumberFormatException e) {
                continue;
            }

            // Beam direction: rotating in the horizontal plane, slightly downward
            double dirX = Math.cos(angle);
            double dirZ = Math.sin(angle);
            // The XZ part is a unit vector, so over 20 blocks the beam drops 3 blocks.
            double dirY = -0.15;

            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Distances are 0, 2, ..., 18, so the last particle sits 2 blocks short of
                // BEAM_LENGTH.
                double t = (double) i / PARTICLE_COUNT * BEAM_LENGTH;
                double px = tx + dirX * t;
                double py = ty + dirY * t;
                double pz = tz + dirZ * t;
                mc.f_91073_.m_7106_(dust, px, py, pz, 0.0, 0.0, 0.0);
            }
        }
    }

    private static boolean isNight(Level level) {
        long time = level.m_46468_() % 24000L;
        // Night is roughly 13000–23000
        return time >= 13000 && time <= 23000;
    }
}
