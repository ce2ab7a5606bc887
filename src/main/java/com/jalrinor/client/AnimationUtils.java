package com.jalrinor.client;

/** Shared easing curves for overlays and screens. */
public final class AnimationUtils {

    private AnimationUtils() {}

    /**
     * Same curve as PropagandaOverlay's private copy. t is clamped to 0..1, so t = 0.5 gives 0.875.
     */
    public static float easeOutCubic(float t) {
        t = Math.max(0f, Math.min(1f, t));
        float inv = 1f - t;
        return 1f - inv * inv * inv;
    }
}
