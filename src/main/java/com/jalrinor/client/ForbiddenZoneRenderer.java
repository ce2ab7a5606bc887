/*
 * After translucent blocks are rendered, draws red translucent outlines around zone centres stored
 * as text in the local player's persistent data. Each "x,y,z" entry gets stacked circles and four
 * vertical pillars, all placed relative to the player's current height. Depth testing is turned
 * off so the lines show through terrain. The render state and pose changed at the start are
 * restored after the loop.
 */
package com.jalrinor.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class ForbiddenZoneRenderer {

    /**
     * The radius is in blocks and is used both for the circles and for the pillar offsets.
     */
    private static final int ZONE_RADIUS = 15;
    /**
     * With 36 segments, each step covers 10 degrees.
     */
    private static final int SEGMENTS = 36;
    /**
     * Rings are drawn for dy from -5 to +5, which gives 11 rings one block apart.
     */
    private static final int WALL_HALF_HEIGHT = 5;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages, so this filter keeps the drawing to once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        String zoneCentersRaw = mc.f_91074_.getPersistentData().m_128461_("jalrinor_zone_centers");
        // An empty list returns before any render state is touched.
        if (zoneCentersRaw.isEmpty()) return;

        // Entries are separated by semicolons, for example "10,64,-20;0,70,5".
        String[] zones = zoneCentersRaw.split(";");

        Vec3 cam = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();

        // Пульсирующая анимация
        long nowMs = System.currentTimeMillis();
        // The alpha oscillates between 0.30 and 0.60 with a period of about 4.4 seconds.
        float pulse = (float)(0.45 + 0.15 * Math.sin(nowMs / 700.0));

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.lineWidth(1.5f);

        pose.m_85836_();
        // Translating by the negative camera position lets world coordinates be sent directly as
        // vertex positions.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        Tesselator tess = Tesselator.m_85913_();

        for (String zone : zones) {
            zone = zone.trim();
            if (zone.isEmpty()) continue;
            String[] parts = zone.split(",");
            // Entries with fewer than three fields are skipped, and any fields after the third are
            // ignored.
            if (parts.length < 3) continue;
            double centerX, centerZ;
            try {
                centerX = Double.parseDouble(parts[0].trim());
                // Y не используется, но должен быть числом
                Double.parseDouble(parts[1].trim());
                centerZ = Double.parseDouble(parts[2].trim());
            } catch (NumberFormatException e) {
                // One malformed number skips only that entry; the rest of the list is still drawn.
                continue;
            }

            // Кольца рисуются относительно высоты игрока
            double playerY = mc.f_91074_.m_20186_();

            // Рисуем кольца стены по высоте ±5 через каждый блок
            for (int dy = -WALL_HALF_HEIGHT; dy <= WALL_HALF_HEIGHT; dy++) {
                // Rings follow the player's height, so the stored Y value never affects placement.
                double y = playerY + dy;
                drawCircle(tess, pose, centerX, y, centerZ, ZONE_RADIUS, pulse);
            }

            // Четыре вертикальных столбика по сторонам света
            double[][] pillars = {
                    {centerX, centerZ + ZONE_RADIUS},
                    {centerX, centerZ - ZONE_RADIUS},
                    {centerX + ZONE_RADIUS, centerZ},
                    {centerX - ZONE_RADIUS, centerZ}
            };
            for (double[] pillar : pillars) {
                // Each pillar runs from playerY - 5 up 10 blocks, at north, south, east and west
                // on the circle.
                drawVerticalPillar(tess, pose, pillar[0], playerY - WALL_HALF_HEIGHT, pillar[1], WALL_HALF_HEIGHT * 2, pulse);
            }
        }

        // The pop matches the earlier push; depth test and blending are then set back on and off.
        pose.m_85849_();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        // The line width is set to 1.0 rather than to whatever value it had before.
        RenderSystem.lineWidth(1.0f);
    }

    private static void drawCircle(Tesselator tess, PoseStack pose,
                                   double cx, double y, double cz,
                                   int radius, float alpha) {
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // The loop runs from 0 to SEGMENTS inclusive, giving 37 vertices, so the last vertex
        // repeats the first and closes the strip; at i = 9 the angle is 90°, giving (cx, cz + 15).
        for (int i = 0; i <= SEGMENTS; i++) {
            double angle = Math.toRadians(i * (360.0 / SEGMENTS));
            double x = cx + radius * Math.cos(angle);
            double z = cz + radius * Math.sin(angle);
            buf.m_252986_(matrix, (float) x, (float) y, (float) z)
                    .m_85950_(1f, 0f, 0f, alpha)
                    .m_5752_();
        }
        // Each ring is finished and drawn as its own draw call before the next buffer begins.
        BufferUploader.m_231202_(buf.m_231175_());
    }

    private static void drawVerticalPillar(Tesselator tess, PoseStack pose,
                                           double x, double yBottom, double z,
                                           int height, float alpha) {
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // A height of 10 gives 11 vertices, one per block, all in the same red at the pulsing
        // alpha.
        for (int i = 0; i <= height; i++) {
            buf.m_252986_(matrix, (float) x, (float)(yBottom + i), (float) z)
                    .m_85950_(1f, 0f, 0f, alpha)
                    .m_5752_();
        }
        BufferUploader.m_231202_(buf.m_231175_());
    }
}
