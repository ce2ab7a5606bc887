/*
 * Draws a ten-slot violation meter in the top-right corner of the screen whenever the player-list
 * overlay posts, reading the count from the player's persistent data and clamping it to 0..10.
 * Filled slots are red circles and empty slots are grey outlines. Static fields keep the previous
 * count between frames, so when the count rises, the newest filled circle briefly shrinks from
 * enlarged to normal size. At 7 to 9 violations the filled circles pulse, and at 10 they flash
 * faster. The two helpers turn each circle into 1-pixel rectangles.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class ViolationCounterOverlay {

    private static final int CIRCLE_DIAMETER = 6;
    private static final int CIRCLE_GAP = 3;
    /**
     * Ten 6 px slots with 3 px gaps give a row of 10*9-3 = 87 px, because the last slot has no
     * trailing gap.
     */
    private static final int TOTAL_CIRCLES = 10;
    // Animation tracking
    private static int lastViolations = -1;
    /**
     * 0 means no grow animation is running, and the draw loop checks for that.
     */
    private static long newCircleFillStartMs = 0;
    /**
     * -1 means no slot is animating; otherwise this is the slot filled by the latest increase.
     */
    private static int newCircleIndex = -1;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_LIST.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        // Without the key nothing is drawn, so an absent value is not shown as zero violations.
        if (!mc.f_91074_.getPersistentData().m_128441_("jalrinor_prev_violations")) return;
        int violations = mc.f_91074_.getPersistentData().m_128451_("jalrinor_prev_violations");
        // Clamp to the drawn slots; for example 13 becomes 10 and -2 becomes 0.
        violations = Math.max(0, Math.min(10, violations));

        long now = System.currentTimeMillis();

        // Detect new violation for animation
        if (lastViolations >= 0 && violations > lastViolations) {
            // Only slot violations-1 animates, even after a jump of several; a rise from 3 to 4
            // animates slot 3. Starting lastViolations at -1 makes the first frame set a baseline
            // without animating.
            newCircleIndex = violations - 1;
            newCircleFillStartMs = now;
        }
        // Set every frame, so a drop just lowers the baseline with no animation.
        lastViolations = violations;

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();

        // Position: top-right corner
        int rowWidth = TOTAL_CIRCLES * (CIRCLE_DIAMETER + CIRCLE_GAP) - CIRCLE_GAP; // ~87
        int labelWidth = mc.f_91062_.m_92895_("Нарушения:");
        // The box fits the wider of the label and the circle row, plus 6 px of padding.
        int boxWidth = Math.max(rowWidth, labelWidth) + 6;
        // 9 is the font line height
        int boxHeight = 9 + 4 + CIRCLE_DIAMETER + 4;

        int boxX = screenW - boxWidth - 5;
        int boxY = 25;

        // Background panel
        gui.m_280509_(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0xAA0A0A0A); // semi-transparent dark
        // Border
        gui.m_280509_(boxX, boxY, boxX + boxWidth, boxY + 1, 0x33FFFFFF); // top
        gui.m_280509_(boxX, boxY, boxX + 1, boxY + boxHeight, 0x22FFFFFF); // left

        // Label
        gui.m_280056_(mc.f_91062_, "Нарушения:", boxX + 3, boxY + 2, 0xFFAAAAAA, false);

        // Circles row
        int circlesY = boxY + 9 + 4;
        // Centres the row when the label is wider than 87 px.
        int circlesStartX = boxX + (boxWidth - rowWidth) / 2;

        // Calculate pulsation factor for 7+ violations
        int pulseAlpha = 255;
        if (violations >= 7 && violations < 10) {
            double phase = Math.sin(now * 0.006);
            // The sine term maps to 0..1, so alpha swings between 0x88 and 0xFF, one cycle about
            // every 1047 ms.
            pulseAlpha = (int)(0x88 + 0x77 * (0.5 + 0.5 * phase));
        }

        // 10 violations flash
        int allRedAlpha = 255;
        if (violations == 10) {
            double phase = Math.sin(now * 0.02);
            // Alpha runs from 0x44 to 0xFF, with a cycle of about 314 ms, faster than the 7 to 9
            // pulse.
            allRedAlpha = (int)(0x44 + 0xBB * (0.5 + 0.5 * phase));
        }

        for (int i = 0; i < TOTAL_CIRCLES; i++) {
            int cx = circlesStartX + i * (CIRCLE_DIAMETER + CIRCLE_GAP);
            int cy = circlesY;
            boolean filled = i < violations;

            // Check if this is the newly registered violation - animate scale
            float scale = 1.0f;
            if (filled && i == newCircleIndex && newCircleFillStartMs > 0) {
                float t = (float)(now - newCircleFillStartMs) / 200f; // 200ms fill animation
                if (t < 1.0f) {
                    // 100 ms in gives t=0.5 and scale 1.2.
                    scale = 1.4f - t * 0.4f; // scale from 1.4 to 1.0
                } else {
                    // After 200 ms the state is cleared, so later frames skip the animation.
                    newCircleIndex = -1;
                    newCircleFillStartMs = 0;
                    scale = 1.0f;
                }
            }

            if (filled) {
                // Determine fill color alpha
                int alpha = 255;
                if (violations == 10) {
                    alpha = allRedAlpha;
                } else if (violations >= 7) {
                    alpha = pulseAlpha;
                }
                int color = (alpha << 24) | 0xFF3333; // always red

                // Extra pixels per side: at scale 1.4, 0.4*6/2=1.2 truncates to 1, so the circle
                // grows to 8 px and shifts up-left to stay centred. Below about 1.34 (the first
                // ~33 ms only) this is 0.
                int expand = (int)((scale - 1.0f) * CIRCLE_DIAMETER / 2f);
                drawCircle(gui, cx - expand, cy - expand, CIRCLE_DIAMETER + expand * 2, color);
            } else {
                // Empty circle — outline only
                drawCircleOutline(gui, cx, cy, CIRCLE_DIAMETER, 0xFF444444);
            }
        }
    }

    /**
     * Draw a filled circle (approximation via horizontal scanlines).
     */
    private static void drawCircle(GuiGraphics gui, int cx, int cy, int diameter, int color) {
        float r = diameter / 2f;
        float centerX = cx + r;
        float centerY = cy + r;
        for (int row = 0; row < diameter; row++) {
            // dy is measured from each row's pixel centre; for a 6 px circle, row 0 has half-width
            // sqrt(9-6.25)≈1.66, giving a 3 px span.
            float dy = row + 0.5f - r;
            float halfWidth = (float) Math.sqrt(Math.max(0, r * r - dy * dy));
            int x1 = (int)(centerX - halfWidth);
            int x2 = (int)(centerX + halfWidth);
            // Rows whose truncated span is empty are skipped.
            if (x2 > x1) {
                gui.m_280509_(x1, cy + row, x2, cy + row + 1, color);
            }
        }
    }

    /**
     * Draw a circle outline.
     */
    private static void drawCircleOutline(GuiGraphics gui, int cx, int cy, int diameter, int color) {
        float r = diameter / 2f;
        float centerX = cx + r;
        float centerY = cy + r;
        // 45 points, one every 8 degrees, sit at radius r-0.5 to stay inside the square; after
        // truncation some angles land on the same pixel.
        for (int angle = 0; angle < 360; angle += 8) {
            double rad = Math.toRadians(angle);
            int px = (int)(centerX + Math.cos(rad) * (r - 0.5f));
            int py = (int)(centerY + Math.sin(rad) * (r - 0.5f));
            gui.m_280509_(px, py, px + 1, py + 1, color);
        }
    }
}
