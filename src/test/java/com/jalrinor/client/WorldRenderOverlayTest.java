/*
 * Sets a persistent-data key, a forbidden zone or towers, then reads the extra lines hud returns
 * for the camera, world buffers drawn, particles and fog.
 */
package com.jalrinor.client;

import static com.jalrinor.client.HudSupport.hud;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.RKNTowerHandler;

import host.Host;
import net.minecraft.core.BlockPos;

/** What the world render stages, the camera, the fog and client ticks show of the server's state. */
class WorldRenderOverlayTest {

    @Test
    void aCameraRollTiltsTheView() {
        Host host = Host.start();
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_cam_roll", true);
        host.act("tick 10");
        // (?s) lets .* cross line ends, and roll must start with a digit from 1 to 9, so a zero
        // roll fails.
        assertTrue(hud(host).matches("(?s).*camera: yaw .* roll [1-9].*"));
    }

    @Test
    void anInspectorIsOutlinedThroughWalls() {
        Host host = Host.start();
        HudSupport.inspectorArrives(host);
        host.act("tick");
        host.act("wait 300");
        String seen = hud(host);
        assertTrue(seen.contains("world: 1 buffers drawn") && seen.contains("particles: DustParticleOptions"), seen);
        host.act("logout");
    }

    @Test
    void aForbiddenZoneStandsAsRingsAndPillars() {
        Host host = Host.start();
        RKNSavedData.get(host.server).addForbiddenZone(new BlockPos(30, 64, 0));
        host.act("tick");
        // A zone at 30,64,0 must yield 15 buffers drawn after one tick.
        assertTrue(hud(host).contains("world: 15 buffers drawn"));
    }

    @Test
    void towersSweepBeamsAtNight() {
        Host host = Host.start();
        RKNTowerHandler.triggerTowerSpawn();
        // Time 15000 falls in the game's night, when the beams sweep; clearTowers at the end
        // removes the towers spawned here.
        host.act("time 15000");
        host.act("tick");
        host.act("wait 150");
        assertTrue(hud(host).contains("particles: DustParticleOptions"));
        RKNTowerHandler.clearTowers();
    }

    @Test
    void censorshipFogClosesIn() {
        Host host = Host.start();
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_fog_censorship", true);
        assertTrue(hud(host).contains("fog: near 2.0 far 50.0"));
    }

    @Test
    void aConfettiBurstSpawnsAroundThePlayer() {
        Host host = Host.start();
        host.mc.f_91074_.getPersistentData().m_128379_("jalrinor_particle_confetti", true);
        // The tick's own output must include a line starting with the dust particle name followed
        // by an x count.
        assertTrue(host.act("tick").stream().anyMatch(s -> s.startsWith("particles: DustParticleOptions x")));
    }
}
