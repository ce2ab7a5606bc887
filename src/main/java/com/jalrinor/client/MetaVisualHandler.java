/*
 * Turns values in the player's persistent data into window-level effects. Each client tick sets or
 * restores the window title from a string entry, consumes three one-shot boolean flags, and counts
 * down the effect timers. The render handler runs after the hotbar overlay and reads those same
 * static counters. It draws a fake "not responding" screen, then a recovery message, and black
 * borders that grow and then shrink.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class MetaVisualHandler {

    /**
     * Never read from the window. It is set to the literal "Minecraft" the first time a custom
     * title is applied and is used to restore the title when the entry is cleared.
     */
    private static String originalTitle = null;
    /**
     * The last title pushed to the window, or null when none is active. It stops the same title
     * being sent to GLFW every tick.
     */
    private static String currentTitle = null;

    // ── Fake Lag ──────────────────────────────────────────────────────
    private static int fakeLagTicks = 0;
    /**
     * After the lag screen ends, the recovery message stays up for its own 40-tick countdown.
     */
    private static boolean fakeLagRecovery = false;
    private static int fakeLagRecoveryTicks = 0;

    // ── Resolution shrink ─────────────────────────────────────────────
    private static int shrinkTicks = 0;
    private static final int SHRINK_DURATION = 100;
    /**
     * Also used as half of SHRINK_DURATION in the render ramp, so the border grows for 50 ticks
     * and shrinks for 50.
     */
    private static final int SHRINK_MAX_BORDER = 50;

    // ─────────────────────────────────────────────────────────────────
    // Client tick: обработка NBT-флагов
    // ─────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both phases, and handling only END gives one pass per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        CompoundTag data = mc.f_91074_.getPersistentData();

        // — Заголовок окна —
        String newTitle = data.m_128461_("jalrinor_meta_title");
        // An empty string means no custom title, and the window is updated only when the wanted
        // title changes.
        if (!newTitle.isEmpty() && !newTitle.equals(currentTitle)) {
            if (originalTitle == null) originalTitle = "Minecraft";
            currentTitle = newTitle;
            GLFW.glfwSetWindowTitle(mc.m_91268_().m_85439_(), newTitle);
        } else if (newTitle.isEmpty() && currentTitle != null) {
            currentTitle = null;
            if (originalTitle != null)
                GLFW.glfwSetWindowTitle(mc.m_91268_().m_85439_(), originalTitle);
        }

        // — Fake Lag —
        if (data.m_128471_("jalrinor_fake_lag")) {
            // Each flag is reset before its effect starts, so one setting fires once. Setting it
            // again restarts the timer.
            data.m_128379_("jalrinor_fake_lag", false);
            triggerFakeLag();
        }

        // — Flash Taskbar —
        if (data.m_128471_("jalrinor_flash_taskbar")) {
            data.m_128379_("jalrinor_flash_taskbar", false);
            // Asks GLFW to draw the user's attention to the window.
            GLFW.glfwRequestWindowAttention(mc.m_91268_().m_85439_());
        }

        // — Resolution shrink glitch —
        if (data.m_128471_("jalrinor_resolution_shrink")) {
            data.m_128379_("jalrinor_resolution_shrink", false);
            triggerResolutionShrink();
        }

        // — Таймеры —
        if (fakeLagTicks > 0) {
            fakeLagTicks--;
            // The same tick also runs the next line, so recovery drops to 39 at once and clears 39
            // ticks later.
            if (fakeLagTicks == 0) { fakeLagRecovery = true; fakeLagRecoveryTicks = 40; }
        }
        if (fakeLagRecoveryTicks > 0) { fakeLagRecoveryTicks--; if (fakeLagRecoveryTicks == 0) fakeLagRecovery = false; }
        if (shrinkTicks > 0) shrinkTicks--;
    }

    /**
     * Public so that other code can start the effects without going through the data flags.
     */
    public static void triggerFakeLag() { fakeLagTicks = 60; }
    public static void triggerResolutionShrink() { shrinkTicks = SHRINK_DURATION; }

    // ─────────────────────────────────────────────────────────────────
    // Render overlay
    // ─────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawing only after the hotbar overlay keeps each effect to one pass per frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        if (fakeLagTicks > 0) {
            gui.m_280509_(0, 0, w, h, 0x88888888);
            String msg = "Minecraft (Не отвечает)";
            int mw = mc.f_91062_.m_92895_(msg);
            // The dark box extends 5 px past the text on each side and from 15 px above to 5 px
            // below the centre line.
            gui.m_280509_(w/2 - mw/2 - 5, h/2 - 15, w/2 + mw/2 + 5, h/2 + 5, 0xDD000000);
            gui.m_280137_(mc.f_91062_, msg, w/2, h/2 - 10, 0xFFFFFFFF);
        }

        if (fakeLagRecovery) {
            String msg = "Восстановление соединения...";
            int mw = mc.f_91062_.m_92895_(msg);
            gui.m_280509_(w/2 - mw/2 - 5, h/2 - 15, w/2 + mw/2 + 5, h/2 + 5, 0xAA000000);
            gui.m_280137_(mc.f_91062_, msg, w/2, h/2 - 10, 0xFF00FF00);
        }

        if (shrinkTicks > 0) {
            float progress;
            // Elapsed runs from 0 to 99 while shrinkTicks counts down from 100 to 1. At elapsed 25
            // the progress is 0.5 and the border is 25; at 50 it is 1.0 and the border is 50; at
            // 75 it is 0.5 again.
            int elapsed = SHRINK_DURATION - shrinkTicks;
            int halfDuration = SHRINK_MAX_BORDER;
            if (elapsed < halfDuration) {
                progress = (float) elapsed / halfDuration;
            } else {
                progress = 1.0f - (float)(elapsed - halfDuration) / halfDuration;
            }
            int border = (int)(SHRINK_MAX_BORDER * progress);
            // At elapsed 0 the border is 0, so nothing is drawn.
            if (border > 0) {
                gui.m_280509_(0, 0, w, border, 0xFF000000);
                gui.m_280509_(0, h - border, w, h, 0xFF000000);
                // The side bars span only between the top and bottom bars, so no area is filled
                // twice.
                gui.m_280509_(0, border, border, h - border, 0xFF000000);
                gui.m_280509_(w - border, border, w, h - border, 0xFF000000);
            }
        }
    }
}
