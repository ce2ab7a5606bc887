/*
 * Draws solid black bars at the top and bottom of the screen, each growing to 12% of the screen
 * height. The bars open when the player's persistent-data boolean "jalrinor_letterbox" turns true.
 * They close when it turns false, or when the time passed to activate runs out. All state is
 * static and advances only inside the render handler, once per hotbar overlay frame.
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
public class LetterboxOverlay {

    /**
     * Counted in handled render frames, not game ticks, so opening or closing takes 20 frames
     * whatever the frame rate.
     */
    private static final int ANIM_TICKS = 20;

    private static boolean active = false;
    private static boolean animatingIn = false;
    private static boolean animatingOut = false;
    private static int animTick = 0;
    /**
     * Holds the previous frame's flag, so only changes in the flag act. A flag that stays true
     * does not reopen the bars after the timer has closed them.
     */
    private static boolean lastServerFlag = false;
    private static long closeAtMs = 0;

    public static void activate(int durationTicks) {
        // Ticks become wall-clock time at 50 ms each; for example, 200 ticks closes the bars after
        // 10 s.
        closeAtMs = System.currentTimeMillis() + durationTicks * 50L;
        active = true;
        animatingIn = true;
        animatingOut = false;
        // Resetting to 0 means a call made during closing reopens the bars from zero height.
        animTick = 0;
    }

    public static void deactivate() {
        // Ignored when nothing is shown or a close is already running, so the close animation
        // never restarts midway.
        if (!active || animatingOut) return;
        animatingIn = false;
        animatingOut = true;
        animTick = 0;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        boolean serverFlag = mc.f_91074_.getPersistentData().m_128471_("jalrinor_letterbox");
        if (serverFlag && !lastServerFlag) {
            activate(200);
        } else if (!serverFlag && lastServerFlag) {
            deactivate();
        }
        lastServerFlag = serverFlag;
        if (active && !animatingOut && System.currentTimeMillis() >= closeAtMs) deactivate();

        if (!active && !animatingOut) return;

        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        int barH = (int)(h * 0.12f);

        float progress;
        if (animatingIn) {
            animTick++;
            // At animTick 1, progress is 0.05. Once animTick reaches 20, the opening ends and
            // later frames hold the bars at full height.
            progress = Math.min((float) animTick / ANIM_TICKS, 1.0f);
            if (animTick >= ANIM_TICKS) {
                animatingIn = false;
            }
        } else if (animatingOut) {
            animTick++;
            progress = 1.0f - Math.min((float) animTick / ANIM_TICKS, 1.0f);
            if (animTick >= ANIM_TICKS) {
                animatingOut = false;
                active = false;
                // On the 20th closing frame the state clears and nothing more is drawn.
                return;
            }
        } else {
            progress = 1.0f;
        }

        // Smoothstep easing: progress 0.25 gives 0.156 and 0.5 gives 0.5. With h = 240, barH is
        // 28, and the first opening frame yields 28·0.007, which casts to 0 and is skipped below.
        float t = progress * progress * (3.0f - 2.0f * progress);
        int currentH = (int)(barH * t);

        if (currentH <= 0) return;

        gui.m_280509_(0, 0, w, currentH, 0xFF000000);
        gui.m_280509_(0, h - currentH, w, h, 0xFF000000);
    }
}
