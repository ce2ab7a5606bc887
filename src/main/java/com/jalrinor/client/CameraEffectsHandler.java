/*
 * Runs client-side camera effects (shake, roll, dolly zoom, zoom and a slow-motion FOV squeeze) as
 * countdowns kept in static fields. The trigger methods set a duration and a parameter. They are
 * called directly or from boolean flags that the client tick reads off the local player's
 * persistent data. The tick handler counts every active effect down by one per tick and ends the
 * letterbox overlay when slow motion runs out. The two viewport handlers read the same counters on
 * each camera and FOV computation and turn the remaining/max ratio into an offset.
 */
package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class CameraEffectsHandler {
    private static final Random RANDOM = new Random();

    /**
     * Each effect pairs a remaining count with a max count that starts at 1, so the remaining/max
     * division in the viewport handlers never divides by zero.
     */
    private static int shakeTicksRemaining = 0;
    private static int shakeMaxTicks = 1;
    private static float shakeIntensity = 0.5f;

    private static int rollTicksRemaining = 0;
    private static int rollMaxTicks = 1;
    private static float rollMaxAngle = 10f;

    private static int dollyTicksRemaining = 0;
    private static int dollyMaxTicks = 1;

    private static int zoomTicksRemaining = 0;
    private static int zoomMaxTicks = 1;
    private static float zoomTargetFov = 30f;
    private static float originalFov = 70f;

    private static int slowmoTicksRemaining = 0;

    public static void triggerShake(int durationTicks, float intensity) {
        // Durations below 1 are raised to 1 and the intensity is clamped to 0..1, which keeps the
        // shake bounded to a few degrees.
        shakeMaxTicks = Math.max(1, durationTicks);
        shakeTicksRemaining = shakeMaxTicks;
        shakeIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public static void triggerRoll(int durationTicks, float maxAngle) {
        rollMaxTicks = Math.max(1, durationTicks);
        rollTicksRemaining = rollMaxTicks;
        rollMaxAngle = maxAngle;
    }

    public static void triggerDollyZoom(int durationTicks) {
        dollyMaxTicks = Math.max(1, durationTicks);
        dollyTicksRemaining = dollyMaxTicks;
    }

    public static void triggerZoom(int durationTicks, float targetFov) {
        Minecraft mc = Minecraft.m_91087_();
        // The current FOV option is captured at trigger time; the zoom later sets absolute values
        // relative to it instead of adding to the event's FOV.
        originalFov = mc.f_91066_.m_231837_().m_231551_().floatValue();
        zoomMaxTicks = Math.max(1, durationTicks);
        zoomTicksRemaining = zoomMaxTicks;
        zoomTargetFov = targetFov;
    }

    public static void triggerSlowmo(int durationTicks) {
        // The counter is floored at 1 but the letterbox receives the raw duration.
        slowmoTicksRemaining = Math.max(1, durationTicks);
        LetterboxOverlay.activate(durationTicks);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        // Each flag is reset with false as soon as it is seen, so one request starts its effect
        // exactly once; the parameter keys fall back to defaults when unset or non-positive (roll
        // only when exactly 0).
        if (player.getPersistentData().m_128471_("jalrinor_cam_shake")) {
            player.getPersistentData().m_128379_("jalrinor_cam_shake", false);
            float intensity = player.getPersistentData().m_128457_("jalrinor_cam_shake_intensity");
            triggerShake(30, intensity > 0 ? intensity : 0.5f);
        }

        if (player.getPersistentData().m_128471_("jalrinor_cam_roll")) {
            player.getPersistentData().m_128379_("jalrinor_cam_roll", false);
            float angle = player.getPersistentData().m_128457_("jalrinor_cam_roll_angle");
            triggerRoll(40, angle != 0 ? angle : 10f);
        }

        if (player.getPersistentData().m_128471_("jalrinor_cam_dolly")) {
            player.getPersistentData().m_128379_("jalrinor_cam_dolly", false);
            triggerDollyZoom(60);
        }

        if (player.getPersistentData().m_128471_("jalrinor_cam_zoom")) {
            player.getPersistentData().m_128379_("jalrinor_cam_zoom", false);
            float targetFov = player.getPersistentData().m_128457_("jalrinor_cam_zoom_fov");
            triggerZoom(40, targetFov > 0 ? targetFov : 30f);
        }

        // Counters are decremented after the flag checks, so an effect triggered this tick already
        // loses one tick: a 30-tick shake has 29 left when the frame renders.
        if (shakeTicksRemaining > 0) shakeTicksRemaining--;
        if (rollTicksRemaining > 0) rollTicksRemaining--;
        if (dollyTicksRemaining > 0) dollyTicksRemaining--;
        if (zoomTicksRemaining > 0) zoomTicksRemaining--;
        if (slowmoTicksRemaining > 0) {
            slowmoTicksRemaining--;
            // The letterbox is switched off only on the transition to zero, not on every idle
            // tick.
            if (slowmoTicksRemaining == 0) {
                LetterboxOverlay.deactivate();
            }
        }
    }

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        if (shakeTicksRemaining > 0) {
            // Shake decays linearly: intensity 0.5 with 15 of 30 ticks left gives 0.25, so yaw
            // varies within ±0.75 degrees and pitch within ±0.5.
            float progress = (float) shakeTicksRemaining / shakeMaxTicks;
            float intensity = shakeIntensity * progress;
            float shakeYaw = (RANDOM.nextFloat() - 0.5f) * intensity * 6f;
            float shakePitch = (RANDOM.nextFloat() - 0.5f) * intensity * 4f;
            event.setYaw(event.getYaw() + shakeYaw);
            event.setPitch(event.getPitch() + shakePitch);
        }

        if (rollTicksRemaining > 0) {
            // Progress runs from 0 to 1 and sin(progress·π) peaks at the midpoint, so with 20 of
            // 40 ticks left the roll equals the full max angle and returns to 0 at the end.
            float progress = 1f - (float) rollTicksRemaining / rollMaxTicks;
            float roll = rollMaxAngle * (float) Math.sin(progress * Math.PI);
            event.setRoll(event.getRoll() + roll);
        }
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // The early returns set priority: a dolly zoom hides an active zoom, and either one hides
        // the slow-motion reduction.
        if (dollyTicksRemaining > 0) {
            float progress = 1f - (float) dollyTicksRemaining / dollyMaxTicks;
            // The FOV narrows by up to 40 degrees at mid-effect and widens back.
            float fovOffset = -40f * (float) Math.sin(progress * Math.PI);
            event.setFOV(event.getFOV() + fovOffset);
            return;
        }

        if (zoomTicksRemaining > 0) {
            float progress = 1f - (float) zoomTicksRemaining / zoomMaxTicks;
            // ease-in-out, then zoom towards the target and back out again
            float eased = progress < 0.5f ? 2f * progress * progress : 1f - (-2f * progress + 2f) * (-2f * progress + 2f) / 2f;
            // The factor 1 - |2e - 1| rises from 0 to 1 and back: at progress 0.5 the eased value
            // is 0.5, giving exactly zoomTargetFov; at progress 0 it gives the original FOV.
            float fov = originalFov + (zoomTargetFov - originalFov) * (1f - Math.abs(2f * eased - 1f));
            event.setFOV(fov);
            return;
        }

        if (slowmoTicksRemaining > 0) {
            float reduction = 5f;
            event.setFOV(event.getFOV() - reduction);
        }
    }
}
