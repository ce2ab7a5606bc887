/*
 * Each frame after entities render, finds Vindicator entities near f_91074_ whose name contains
 * INSPECTOR_NAME, outlines their bounding box in red lines that show through other geometry, and
 * emits red dust around them. Box vertices are made relative to the camera position and go through
 * the event's pose matrix. One shared wall-clock timer throttles particles, so on a spawning frame
 * every matching entity gets one particle.
 */
package com.jalrinor.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

// ─── ЭФФЕКТ НА СУЩНОСТЬ: КАРКАС + ЧАСТИЦЫ ──────────────────────────────────
// Инспектор получает красный каркас вокруг хитбокса и частицы
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class EntityVisualOverlay {

    /**
     * Minimum gap between particle bursts: at most four bursts per second per inspector, whatever
     * the frame rate.
     */
    private static final long PARTICLE_INTERVAL_MS = 250;
    private static long lastParticleMs = 0;

    // Имя сущности которую будем подсвечивать
    private static final String INSPECTOR_NAME = "Инспектор";

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages; handling only AFTER_ENTITIES draws each box once per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        Vec3 cam = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();

        // Найти инспектора
        List<Vindicator> villagers = mc.f_91073_.m_45976_(
            Vindicator.class,
            mc.f_91074_.m_20191_().m_82400_(64)
        );

        long nowMs = System.currentTimeMillis();
        // One check per frame covers all inspectors; the timestamp is set before the loop, so the
        // next burst waits a full interval.
        boolean spawnParticles = (nowMs - lastParticleMs) >= PARTICLE_INTERVAL_MS;
        if (spawnParticles) lastParticleMs = nowMs;

        for (Vindicator villager : villagers) {
            if (!isInspector(villager)) continue;

            // Красное свечение через wireframe box
            AABB box = villager.m_20191_();
            renderWireframeBox(pose, cam, box, 1.0f, 0.0f, 0.0f, 0.8f);

            // Красные частицы вокруг инспектора
            if (spawnParticles) {
                DustParticleOptions dust = new DustParticleOptions(
                    new Vector3f(1.0f, 0.1f, 0.1f), 1.0f
                );
                // One particle per inspector per burst: within ±0.25 of its x and z, at a random
                // height up to m_20206_, with an upward speed of 0.05.
                double px = villager.m_20185_() + (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 0.5;
                double py = villager.m_20186_() + mc.f_91073_.f_46441_.m_188500_() * villager.m_20206_();
                double pz = villager.m_20189_() + (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 0.5;
                mc.f_91073_.m_7106_(dust, px, py, pz, 0, 0.05, 0);
            }
        }
    }

    /**
     * Returns false when m_8077_ is false; otherwise matches when the name text contains
     * INSPECTOR_NAME anywhere, so longer names that include it also count.
     */
    private static boolean isInspector(Vindicator villager) {
        if (!villager.m_8077_()) return false;
        String name = villager.m_7770_().getString();
        return name.contains(INSPECTOR_NAME);
    }

    private static void renderWireframeBox(PoseStack pose, Vec3 cam, AABB box,
                                           float r, float g, float b, float a) {
        RenderSystem.setShader(GameRenderer::m_172811_);
        // Depth test is off so the outline shows through blocks and entities; it is switched back
        // on after the upload, along with blend off and a 1.0 line width.
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.lineWidth(2.0f);

        // Subtracting the camera position makes the coordinates camera-relative: a box edge at x =
        // 100.3 seen from x = 98.0 becomes 2.3.
        float minX = (float)(box.f_82288_ - cam.f_82479_);
        float minY = (float)(box.f_82289_ - cam.f_82480_);
        float minZ = (float)(box.f_82290_ - cam.f_82481_);
        float maxX = (float)(box.f_82291_ - cam.f_82479_);
        float maxY = (float)(box.f_82292_ - cam.f_82480_);
        float maxZ = (float)(box.f_82293_ - cam.f_82481_);

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        // DEBUG_LINES takes vertex pairs, so each addLine call adds one segment: 4 bottom, 4 top
        // and 4 vertical edges, 24 vertices in all.
        buf.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);

        // 12 рёбер бокса
        addLine(buf, pose, minX, minY, minZ, maxX, minY, minZ, r, g, b, a);
        addLine(buf, pose, maxX, minY, minZ, maxX, minY, maxZ, r, g, b, a);
        addLine(buf, pose, maxX, minY, maxZ, minX, minY, maxZ, r, g, b, a);
        addLine(buf, pose, minX, minY, maxZ, minX, minY, minZ, r, g, b, a);

        addLine(buf, pose, minX, maxY, minZ, maxX, maxY, minZ, r, g, b, a);
        addLine(buf, pose, maxX, maxY, minZ, maxX, maxY, maxZ, r, g, b, a);
        addLine(buf, pose, maxX, maxY, maxZ, minX, maxY, maxZ, r, g, b, a);
        addLine(buf, pose, minX, maxY, maxZ, minX, maxY, minZ, r, g, b, a);

        addLine(buf, pose, minX, minY, minZ, minX, maxY, minZ, r, g, b, a);
        addLine(buf, pose, maxX, minY, minZ, maxX, maxY, minZ, r, g, b, a);
        addLine(buf, pose, maxX, minY, maxZ, maxX, maxY, maxZ, r, g, b, a);
        addLine(buf, pose, minX, minY, maxZ, minX, maxY, maxZ, r, g, b, a);

        // Finishing and uploading the buffer draws all 12 lines at once; the state resets below
        // must stay after this draw.
        BufferUploader.m_231202_(buf.m_231175_());
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.lineWidth(1.0f);
    }

    private static void addLine(BufferBuilder buf, PoseStack pose,
                                 float x1, float y1, float z1,
                                 float x2, float y2, float z2,
                                 float r, float g, float b, float a) {
        // Both ends go through the pose's current matrix and get the same colour.
        Matrix4f m = pose.m_85850_().m_252922_();
        buf.m_252986_(m, x1, y1, z1).m_85950_(r, g, b, a).m_5752_();
        buf.m_252986_(m, x2, y2, z2).m_85950_(r, g, b, a).m_5752_();
    }
}
