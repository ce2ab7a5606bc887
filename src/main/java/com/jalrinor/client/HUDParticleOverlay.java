/*
 * Animates short-lived HUD particles: floating text labels and one-pixel sparkles, each type kept
 * in its own static list. Particles come from the spawn methods, called directly or driven by
 * one-shot values that the tick handler reads from the persistent data of f_91074_ and then
 * clears. Each client tick moves and ages every particle and removes those whose life has run out.
 * The render handler runs after the hotbar overlay and draws both lists, with alpha fading as life
 * falls.
 */
package com.jalrinor.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class HUDParticleOverlay {

    private static final Random RANDOM = new Random();

    /**
     * A floating label: life counts down from maxLife and drives both removal and fade, while
     * scale is recomputed on each tick.
     */
    private static class HUDParticle {
        float x, y;
        float vx, vy;
        int life;
        final int maxLife;
        final String text;
        final int color;
        float scale;

        HUDParticle(float x, float y, float vx, float vy, int maxLife, String text, int color, float scale) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.life = maxLife;
            this.maxLife = maxLife;
            this.text = text;
            this.color = color;
            this.scale = scale;
        }
    }

    /**
     * A single dot that follows the same life and fade rules as HUDParticle, with no text or
     * scale.
     */
    private static class SparkleParticle {
        float x, y;
        float vx, vy;
        int life;
        final int maxLife;
        final int color;

        SparkleParticle(float x, float y, float vx, float vy, int maxLife, int color) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.life = maxLife;
            this.maxLife = maxLife;
            this.color = color;
        }
    }

    private static final List<HUDParticle> textParticles = new ArrayList<>();
    private static final List<SparkleParticle> sparkleParticles = new ArrayList<>();

    public static void spawnTextParticle(String text, int color, float x, float y) {
        // Text drifts sideways by up to ±0.2 px per tick and rises 0.8 px per tick, lives 40 ticks
        // and starts at scale 1.3.
        float vx = (RANDOM.nextFloat() - 0.5f) * 0.4f;
        float vy = -0.8f;
        textParticles.add(new HUDParticle(x, y, vx, vy, 40, text, color, 1.3f));
    }

    public static void spawnSparkles(float x, float y, int count, int color) {
        for (int i = 0; i < count; i++) {
            // Each sparkle flies in a random direction at 0.5 to 3.0 px per tick and lives 20
            // ticks; a count of 0 or less adds nothing.
            float angle = RANDOM.nextFloat() * (float)(Math.PI * 2);
            float speed = 0.5f + RANDOM.nextFloat() * 2.5f;
            float vx = (float) Math.cos(angle) * speed;
            float vy = (float) Math.sin(angle) * speed;
            sparkleParticles.add(new SparkleParticle(x, y, vx, vy, 20, color));
        }
    }

    public static void spawnMoneyChange(int amount) {
        if (amount == 0) return;
        Minecraft mc = Minecraft.m_91087_();
        // Position: center-x, above hotbar
        float centerX = mc.m_91268_().m_85445_() / 2f;
        // Spawns at the horizontal center, 50 px above the bottom edge.
        float hotbarY = mc.m_91268_().m_85446_() - 50f;
        // Positive amounts get an explicit plus, negative ones keep their own minus: 25 gives
        // "+25₽" in green, -10 gives "-10₽" in red.
        String text = (amount > 0 ? "+" : "") + amount + "₽";
        int color = amount > 0 ? 0xFF55FF55 : 0xFFFF5555;
        spawnTextParticle(text, color, centerX, hotbarY);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        CompoundTag pd = mc.f_91074_.getPersistentData();

        // Check money change trigger
        int moneyChange = pd.m_128451_("jalrinor_money_change");
        if (moneyChange != 0) {
            // Writing 0 back consumes the change, so each stored amount spawns one label.
            pd.m_128405_("jalrinor_money_change", 0);
            spawnMoneyChange(moneyChange);
        }

        // Check text particle trigger
        String textParticleStr = pd.m_128461_("jalrinor_text_particle");
        if (!textParticleStr.isEmpty()) {
            // Clearing the string consumes the trigger; a stored color of 0 counts as unset and
            // becomes opaque white, and the label starts 20 px above screen center.
            pd.m_128359_("jalrinor_text_particle", "");
            int col = pd.m_128451_("jalrinor_text_particle_color");
            if (col == 0) col = 0xFFFFFFFF;
            // Center of screen
            Minecraft mcInst = Minecraft.m_91087_();
            float cx = mcInst.m_91268_().m_85445_() / 2f;
            float cy = mcInst.m_91268_().m_85446_() / 2f - 20f;
            spawnTextParticle(textParticleStr, col, cx, cy);
        }

        // Update text particles
        Iterator<HUDParticle> textIter = textParticles.iterator();
        while (textIter.hasNext()) {
            HUDParticle p = textIter.next();
            // Life drops before the check, so a 40-tick particle is moved 39 times and removed on
            // its 40th tick.
            p.life--;
            if (p.life <= 0) {
                textIter.remove();
                continue;
            }
            p.x += p.vx;
            p.y += p.vy;
            // Scale decays over time
            int elapsed = p.maxLife - p.life;
            if (elapsed < 10) {
                // Pop in: scale from 1.3 down to 1.0 over first 10 ticks
                float t = (float) elapsed / 10f;
                // elapsed is taken after the decrement, so the first update gives elapsed 1 and
                // scale 1.27; from elapsed 10 the else branch holds it at 1.0.
                p.scale = 1.3f + (1.0f - 1.3f) * t;
            } else {
                p.scale = 1.0f;
            }
        }

        // Update sparkle particles
        Iterator<SparkleParticle> sparkIter = sparkleParticles.iterator();
        while (sparkIter.hasNext()) {
            SparkleParticle s = sparkIter.next();
            s.life--;
            if (s.life <= 0) {
                sparkIter.remove();
                continue;
            }
            s.x += s.vx;
            s.y += s.vy;
            // Gravity effect on sparkles
            s.vy += 0.1f;
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Skipped while f_91074_ is null or mc.f_91066_.f_92062_ is set, though ticking goes on,
        // so particles still age unseen.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        GuiGraphics gfx = event.getGuiGraphics();

        // Render text particles
        renderTextParticles(gfx, mc);

        // Render sparkle particles
        renderSparkleParticles(gfx);
    }

    private static void renderTextParticles(GuiGraphics gfx, Minecraft mc) {
        for (HUDParticle p : textParticles) {
            // Alpha falls linearly with life: a text particle at life 20 of 40 draws at 127.
            float alpha = (float) p.life / p.maxLife;
            int a = (int) (alpha * 255);
            if (a <= 0) continue;

            int baseRgb = p.color & 0x00FFFFFF;
            int finalColor = (a << 24) | baseRgb;

            int textW = mc.f_91062_.m_92895_(p.text);

            gfx.m_280168_().m_85836_();
            // Translating first, then scaling, makes the label scale about its own anchor; drawing
            // at -textW/2 centers it on x with its top at y.
            gfx.m_280168_().m_252880_(p.x, p.y, 0.0F);
            gfx.m_280168_().m_85841_(p.scale, p.scale, 1f);
            // Center text at origin
            gfx.m_280056_(mc.f_91062_, p.text, -(textW / 2), 0, finalColor, true);
            gfx.m_280168_().m_85849_();
        }
    }

    private static void renderSparkleParticles(GuiGraphics gfx) {
        for (SparkleParticle s : sparkleParticles) {
            float alpha = (float) s.life / s.maxLife;
            int a = (int) (alpha * 255);
            if (a <= 0) continue;

            int baseRgb = s.color & 0x00FFFFFF;
            int finalColor = (a << 24) | baseRgb;

            int ix = (int) s.x;
            int iy = (int) s.y;
            // Each sparkle is a 1×1 fill at its truncated position.
            gfx.m_280509_(ix, iy, ix + 1, iy + 1, finalColor);
        }
    }
}
