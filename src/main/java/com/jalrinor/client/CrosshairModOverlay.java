/*
 * Draws a marker at the screen centre after the hotbar overlay when one of three persistent-data
 * flags is set and f_91080_ is null. A banned block gives a red ring with a text label, an NPC
 * gives a yellow ring inside corner brackets, and a forbidden zone gives a pulsing orange ring
 * with a small triangle above it. drawCircleRing plots every ring as single-pixel dots.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Кастомный прицел — отображается когда:
 * - Игрок смотрит на запрещённый блок
 * - Игрок смотрит на NPC
 * - Игрок стоит на запрещённой зоне
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class CrosshairModOverlay {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        // Nothing is drawn while f_91080_ is non-null.
        if (mc.f_91080_ != null) return;

        // Флаги из persistent data игрока
        boolean banned  = mc.f_91074_.getPersistentData().m_128471_("jalrinor_looking_at_banned");
        boolean npcMsg  = mc.f_91074_.getPersistentData().m_128471_("jalrinor_looking_at_npc");
        boolean zone    = mc.f_91074_.getPersistentData().m_128471_("jalrinor_in_forbidden_zone");

        // Only one marker is drawn. jalrinor_looking_at_banned takes priority over the NPC flag, and
        // that flag over the zone flag.
        if (!banned && !npcMsg && !zone) return;

        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        int cx = sw / 2;
        int cy = sh / 2;

        // Wall-clock time drives the zone pulse, so its speed does not depend on frame rate.
        long now = System.currentTimeMillis();

        if (banned) {
            // Красное кольцо — запрещённый блок
            drawCircleRing(g, cx, cy, 8, 0xFFFF3333);
            // Текст под прицелом
            String msg = "\u0417\u0410\u041f\u0420\u0415\u0429\u0415\u041d\u041e";
            int mw = mc.f_91062_.m_92895_(msg);
            // The label starts 12 pixels below centre, 4 pixels under the ring of radius 8, and is
            // centred by its measured width.
            g.m_280056_(mc.f_91062_, msg, cx - mw / 2, cy + 12, 0xFFFF3333, true);

        } else if (npcMsg) {
            // Жёлтое кольцо — NPC
            drawCircleRing(g, cx, cy, 8, 0xFFFFFF00);
            // Уголки рамки
            int sz = 10;
            // Brackets sit at ±10 around the centre with 4-pixel, 1-pixel-thick arms. The bottom
            // vertical arms are shifted down by one so they end on the same row as the bottom
            // horizontal arms at cy+sz.
            int arm = 4;
            g.m_280509_(cx - sz, cy - sz, cx - sz + arm, cy - sz + 1, 0xFFFFFF00);
            g.m_280509_(cx - sz, cy - sz, cx - sz + 1, cy - sz + arm, 0xFFFFFF00);
            g.m_280509_(cx + sz - arm, cy - sz, cx + sz, cy - sz + 1, 0xFFFFFF00);
            g.m_280509_(cx + sz - 1, cy - sz, cx + sz, cy - sz + arm, 0xFFFFFF00);
            g.m_280509_(cx - sz, cy + sz, cx - sz + arm, cy + sz + 1, 0xFFFFFF00);
            g.m_280509_(cx - sz, cy + sz - arm + 1, cx - sz + 1, cy + sz + 1, 0xFFFFFF00);
            g.m_280509_(cx + sz - arm, cy + sz, cx + sz, cy + sz + 1, 0xFFFFFF00);
            g.m_280509_(cx + sz - 1, cy + sz - arm + 1, cx + sz, cy + sz + 1, 0xFFFFFF00);

        } else if (zone) {
            // Оранжевый треугольник — запрещённая зона
            double pulse = 0.5 + 0.5 * Math.sin(now * 0.007);
            // Alpha runs from 0xAA (170) to 0xFF (255). At pulse 1 this gives 170+85 = 255, so it
            // never overflows the top byte.
            int alpha = (int)(0xAA + pulse * 0x55);
            int color = (alpha << 24) | 0x00FF8800;
            drawCircleRing(g, cx, cy, 9, color);
            // Треугольник сверху
            int tsize = 5;
            int ty = cy - 14;
            // Rows 0 to 4 are 1, 3, 5, 7 and 9 pixels wide, starting 14 pixels above centre, which
            // forms a triangle with its tip at the top.
            for (int i = 0; i < tsize; i++) {
                g.m_280509_(cx - i, ty + i, cx + i + 1, ty + i + 1, color);
            }
            // Two black marks in the centre column fall inside the triangle's lower rows.
            g.m_280509_(cx, ty + 1, cx + 1, ty + 3, 0xFF000000);
            g.m_280509_(cx, ty + 4, cx + 1, ty + 5, 0xFF000000);
        }
    }

    /**
     * Plots 72 single-pixel dots at 5° steps. The int cast truncates, which here floors each
     * coordinate because both stay positive on screen.
     */
    private static void drawCircleRing(GuiGraphics g, int cx, int cy, int r, int color) {
        for (int deg = 0; deg < 360; deg += 5) {
            double rad = Math.toRadians(deg);
            int px = (int)(cx + Math.cos(rad) * r);
            int py = (int)(cy + Math.sin(rad) * r);
            g.m_280509_(px, py, px + 1, py + 1, color);
        }
    }
}
