/*
 * Drives client-side screen effects: grey ash drifting down while the player's persistent-data
 * flag jalrinor_acid_rain is set, rotating paper sheets while jalrinor_falling_papers is set, and
 * two one-shot effects started through the public trigger methods, a burst of coloured shards and
 * a striped barcode band. onClientTick moves all particles and runs all countdowns once per client
 * tick in the END phase. onRenderOverlay only draws the current state after the chat panel layer,
 * so render calls never move anything. All state lives in static lists and counters that both
 * handlers share.
 */
package com.jalrinor.client;

import com.mojang.math.Axis;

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

/**
 * Renders atmospheric particle overlays on the screen based on player NBT flags.
 * All particles are drawn on Post RenderGuiOverlayEvent via GuiGraphics.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class ScreenParticleOverlay {

    /**
     * Single generator shared by every spawn, trigger and respawn in this class.
     */
    private static final Random RANDOM = new Random();

    // ── Acid rain (ash particles) ─────────────────────────────────────────────
    private static class AshParticle {
        /**
         * Position and per-tick velocity in screen units; phase offsets the sine wobble so
         * particles do not sway in step.
         */
        float x, y, vx, vy;
        int phase;
        AshParticle(float x, float y, float vx, float vy, int phase) {
            this.x = x; this.y = y; this.vx = vx; this.vy = vy; this.phase = phase;
        }
    }
    /**
     * Live ash particles, capped at 30 by the spawn logic in onClientTick and recycled rather than
     * replaced while acid rain stays on.
     */
    private static final List<AshParticle> ashParticles = new ArrayList<>();
    /**
     * Ticks until the next ash batch; it is reset to 0 while the flag is off, so ash spawns on the
     * first tick the flag returns.
     */
    private static int ashSpawnCooldown = 0;

    // ── Falling papers ────────────────────────────────────────────────────────
    private static class PaperParticle {
        /**
         * rotation is in degrees and grows by rotSpeed each tick; vy is the fall distance per
         * tick.
         */
        float x, y, vy, rotation, rotSpeed;
        int phaseOffset;
        PaperParticle(float x, float y, float vy, float rotation, float rotSpeed, int phaseOffset) {
            this.x = x; this.y = y; this.vy = vy; this.rotation = rotation;
            this.rotSpeed = rotSpeed; this.phaseOffset = phaseOffset;
        }
    }
    /**
     * Topped up to 10 papers each tick while the flag is set; nothing adds papers otherwise.
     */
    private static final List<PaperParticle> paperParticles = new ArrayList<>();

    // ── Broken pixels ──────────────────────────────────────────────────────────
    private static class PixelShard {
        float x, y;
        float vx, vy;
        int life;
        /**
         * life counts down from maxLife each tick, and the ratio of the two gives the fade alpha
         * when rendering.
         */
        final int maxLife;
        /**
         * Full ARGB colour; only its RGB part is used at render time, because the alpha is rebuilt
         * from life.
         */
        final int color;
        PixelShard(float x, float y, float vx, float vy, int maxLife, int color) {
            this.x = x; this.y = y; this.vx = vx; this.vy = vy;
            this.life = maxLife; this.maxLife = maxLife; this.color = color;
        }
    }
    /**
     * Shards live independently of any flag and are removed once their life runs out.
     */
    private static final List<PixelShard> pixelShards = new ArrayList<>();

    /**
     * Adds count shards at the centre, each with a random direction and a speed of 1 to 5 per
     * tick; calls stack, so two quick triggers give twice as many shards, and a count of zero or
     * less adds none.
     */
    public static void triggerBrokenPixels(int count) {
        Minecraft mc = Minecraft.m_91087_();
        float cx = mc.m_91268_().m_85445_() / 2f;
        float cy = mc.m_91268_().m_85446_() / 2f;
        for (int i = 0; i < count; i++) {
            // angle spans a full turn so shards spread in every direction; cos and sin of it times
            // speed split the speed into x and y parts.
            float angle = RANDOM.nextFloat() * (float)(Math.PI * 2);
            float speed = 1.0f + RANDOM.nextFloat() * 4.0f;
            float vx = (float) Math.cos(angle) * speed;
            float vy = (float) Math.sin(angle) * speed;
            int r = RANDOM.nextInt(256), g = RANDOM.nextInt(256), b = RANDOM.nextInt(256);
            // Opaque alpha goes in the top byte, e.g. r=255, g=0, b=16 gives 0xFFFF0010.
            int color = (0xFF << 24) | (r << 16) | (g << 8) | b;
            // Each shard lives 30 ticks.
            pixelShards.add(new PixelShard(cx, cy, vx, vy, 30, color));
        }
    }

    // ── Barcode ────────────────────────────────────────────────────────────────
    private static int barcodeTicksRemaining = 0;
    /**
     * Total barcode lifetime in ticks; the render fades it over the last 40.
     */
    private static final int BARCODE_DURATION = 60;
    /**
     * Each entry is {x offset, width, 0 for black or 1 for white}, with x measured from the left
     * of the 200-wide band.
     */
    private static final List<int[]> barcodeStripes = new ArrayList<>();

    /**
     * Restarts the barcode with a fresh random pattern; calling it while one is showing replaces
     * the stripes and resets the countdown to full.
     */
    public static void triggerBarcode() {
        barcodeTicksRemaining = BARCODE_DURATION;
        barcodeStripes.clear();
        int totalWidth = 200;
        int x = 0;
        boolean black = true;
        // Stripes alternate black and white starting with black, each 1 to 3 wide; the last width
        // is clamped so the pattern ends exactly at 200, e.g. at x=199 a drawn width of 3 is
        // stored as 1.
        while (x < totalWidth) {
            int w = 1 + RANDOM.nextInt(3);
            barcodeStripes.add(new int[]{x, Math.min(w, totalWidth - x), black ? 0 : 1});
            x += w;
            black = !black;
        }
    }

    // ── Tick ───────────────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so each client tick advances the effects once.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without f_91074_ there is no persistent data to read, and all effects freeze until it
        // exists.
        if (mc.f_91074_ == null) return;

        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        CompoundTag pd = mc.f_91074_.getPersistentData();

        // Flags are read every tick, so toggling them takes effect on the next tick.
        boolean acidRain    = pd.m_128471_("jalrinor_acid_rain");
        boolean fallingPapers = pd.m_128471_("jalrinor_falling_papers");

        // ── Acid rain ash ──────────────────────────────────────────────────────
        if (acidRain) {
            ashSpawnCooldown--;
            // Spawns up to 2 ash particles every 2 ticks until 30 exist; with 29 alive, for
            // example, spawnCount is 1.
            if (ashSpawnCooldown <= 0 && ashParticles.size() < 30) {
                ashSpawnCooldown = 2;
                int spawnCount = Math.min(2, 30 - ashParticles.size());
                for (int i = 0; i < spawnCount; i++) {
                    float x = RANDOM.nextFloat() * screenW;
                    float vx = (RANDOM.nextFloat() - 0.5f) * 0.4f;
                    float vy = 0.5f + RANDOM.nextFloat() * 0.8f;
                    // 0..627 times 0.01 gives about 0 to 6.27 radians, a full sine cycle of phase
                    // offsets.
                    int phase = RANDOM.nextInt(628);
                    ashParticles.add(new AshParticle(x, -2, vx, vy, phase));
                }
            }
        } else {
            ashSpawnCooldown = 0;
        }
        Iterator<AshParticle> ashIter = ashParticles.iterator();
        while (ashIter.hasNext()) {
            AshParticle a = ashIter.next();
            long nowMs = System.currentTimeMillis();
            // The wobble follows wall-clock time rather than ticks and adds up to 0.3 sideways per
            // tick.
            float wobble = (float) Math.sin(nowMs / 500.0 + a.phase * 0.01) * 0.3f;
            a.x += a.vx + wobble;
            a.y += a.vy;
            // Once past the bottom edge, a particle is moved back above the top while rain
            // continues, or removed otherwise, so the list drains after the flag clears.
            if (a.y > screenH + 4) {
                if (acidRain) { a.x = RANDOM.nextFloat() * screenW; a.y = -2; a.phase = RANDOM.nextInt(628); }
                else ashIter.remove();
            }
        }

        // ── Falling papers ─────────────────────────────────────────────────────
        if (fallingPapers) {
            while (paperParticles.size() < 10) spawnNewPaper(screenW, screenH);
        }
        // Papers fall and sway but, unlike ash, have no base horizontal velocity; the sway is up
        // to 0.6 per tick.
        Iterator<PaperParticle> paperIter = paperParticles.iterator();
        while (paperIter.hasNext()) {
            PaperParticle p = paperIter.next();
            long nowMs = System.currentTimeMillis();
            float wobble = (float) Math.sin(nowMs / 600.0 + p.phaseOffset * 0.02) * 0.6f;
            p.x += wobble;
            p.y += p.vy;
            p.rotation += p.rotSpeed;
            // Same recycle-or-remove rule as ash, with a 10-unit margin that matches the spawn
            // height of -10.
            if (p.y > screenH + 10) {
                if (fallingPapers) { p.x = RANDOM.nextFloat() * screenW; p.y = -10; p.rotation = RANDOM.nextFloat() * 360; }
                else paperIter.remove();
            }
        }

        // ── Broken pixels update ───────────────────────────────────────────────
        Iterator<PixelShard> shardIter = pixelShards.iterator();
        while (shardIter.hasNext()) {
            PixelShard s = shardIter.next();
            s.life--;
            // life is decremented before the check, so a shard with maxLife 30 moves on 29 ticks
            // and is removed on the 30th.
            if (s.life <= 0) { shardIter.remove(); continue; }
            // Position moves before gravity is added, so the new vy applies from the next tick.
            s.x += s.vx;
            s.y += s.vy;
            s.vy += 0.15f; // slight gravity
        }

        // Counts down to 0 and stops there; renderBarcode treats 0 as hidden.
        if (barcodeTicksRemaining > 0) barcodeTicksRemaining--;
    }

    // ── Render overlay ─────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Hooks only the Post event of the chat panel layer, so the effects are painted once per
        // frame at that layer.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Nothing is drawn while f_92062_ of f_91066_ is set, though ticking still continues.
        if (mc.f_91066_.f_92062_) return;

        GuiGraphics gfx = event.getGuiGraphics();
        int screenW = event.getWindow().m_85445_();
        int screenH = event.getWindow().m_85446_();

        // Call order sets the layering: ash at the back, then papers, shards, and the barcode on
        // top.
        renderAshParticles(gfx);
        renderPaperParticles(gfx);
        renderPixelShards(gfx);
        renderBarcode(gfx, screenW, screenH);
    }

    // ── Render: ash particles ──────────────────────────────────────────────────
    private static void renderAshParticles(GuiGraphics gfx) {
        // ARGB: medium grey, ~53% opaque
        int color = 0x88888888;
        // Each ash particle is a 2x2 square at its truncated position.
        for (AshParticle a : ashParticles) {
            int ix = (int) a.x, iy = (int) a.y;
            gfx.m_280509_(ix, iy, ix + 2, iy + 2, color);
        }
    }

    // ── Render: paper particles ────────────────────────────────────────────────
    // ARGB: white, ~80% opaque → 0xCCFFFFFF
    private static final int PAPER_COLOR = 0xCCFFFFFF;

    private static void renderPaperParticles(GuiGraphics gfx) {
        int color = PAPER_COLOR;
        for (PaperParticle p : paperParticles) {
            // Push, translate and rotate so the 6x8 rectangle below is centred on the paper and
            // spins about that centre; the pop restores the pose so the next paper starts
            // untransformed.
            gfx.m_280168_().m_85836_();
            gfx.m_280168_().m_252880_(p.x, p.y, 0);
            gfx.m_280168_().m_252781_(Axis.f_252403_.m_252977_(p.rotation));
            gfx.m_280509_(-3, -4, 3, 4, color);
            gfx.m_280168_().m_85849_();
        }
    }

    // ── Render: broken pixel shards ────────────────────────────────────────────
    private static void renderPixelShards(GuiGraphics gfx) {
        for (PixelShard s : pixelShards) {
            // Fade out linearly
            float alpha = (float) s.life / s.maxLife;
            // For example, life 15 of 30 gives alpha 0.5 and a = 127.
            int a = (int)(alpha * 255);
            if (a <= 0) continue;
            // The shard's own alpha byte is masked off and replaced with the faded one.
            int finalColor = (a << 24) | (s.color & 0x00FFFFFF);
            int ix = (int) s.x, iy = (int) s.y;
            gfx.m_280509_(ix, iy, ix + 3, iy + 3, finalColor);
        }
    }

    // ── Render: barcode ────────────────────────────────────────────────────────
    private static void renderBarcode(GuiGraphics gfx, int screenW, int screenH) {
        // Hidden once the countdown reaches 0, and also before any trigger has built stripes.
        if (barcodeTicksRemaining <= 0 || barcodeStripes.isEmpty()) return;
        float alpha;
        // Fully shown for the first 20 of 60 ticks, then fades linearly: with 20 ticks left, alpha
        // is 0.5, so a = 110 out of a maximum of 220.
        if (barcodeTicksRemaining > 40) alpha = 1.0f;
        else alpha = barcodeTicksRemaining / 40.0f;
        int a = (int)(alpha * 220);
        if (a <= 0) return;

        int bandW = 200, bandH = 40;
        int originX = (screenW - bandW) / 2;
        // The 200x40 band is centred on the screen, and stripe x offsets are added to originX.
        int originY = (screenH - bandH) / 2;
        // White background
        gfx.m_280509_(originX, originY, originX + bandW, originY + bandH, (a << 24) | 0xFFFFFF);
        // Black stripes
        for (int[] stripe : barcodeStripes) {
            int sx = stripe[0], sw = stripe[1];
            // White stripes draw nothing, so the white background shows through between the black
            // ones.
            boolean isBlack = stripe[2] == 0;
            if (isBlack) {
                int stripeColor = (a << 24) | 0x000000;
                gfx.m_280509_(originX + sx, originY, originX + sx + sw, originY + bandH, stripeColor);
            }
        }
    }

    // ── Helpers ────────────────────────────────────────────────────────────────
    private static void spawnNewPaper(int screenW, int screenH) {
        // Papers spawn at y = -10 above the top edge, fall 0.8 to 2 per tick and turn up to 1.5
        // degrees per tick either way.
        float x = RANDOM.nextFloat() * screenW;
        float vy = 0.8f + RANDOM.nextFloat() * 1.2f;
        float rotation = RANDOM.nextFloat() * 360f;
        float rotSpeed = (RANDOM.nextFloat() - 0.5f) * 3f;
        // 0..313 times 0.02 gives about 0 to 6.26 radians of wobble phase.
        int phaseOffset = RANDOM.nextInt(314);
        paperParticles.add(new PaperParticle(x, -10, vy, rotation, rotSpeed, phaseOffset));
    }
}
