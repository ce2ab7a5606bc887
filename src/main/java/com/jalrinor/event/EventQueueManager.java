package com.jalrinor.event;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Ensures only ONE major event is active at a time.
 * Also manages the cooldown between events.
 */
public class EventQueueManager {

    private static final Random RANDOM = new Random();

    // ── State ─────────────────────────────────────────────────────────────────
    private static boolean majorEventActive     = false;
    private static String  majorEventName       = "";
    private static long    majorEventEndTime    = 0L;   // game tick when event expires
    private static long    cooldownUntil        = 0L;   // game tick when cooldown expires

    // Minor events can stack but have their own cooldown
    private static long    lastMinorEventTime   = 0L;
    private static final int MINOR_EVENT_COOLDOWN = 1200; // 60 seconds in ticks

    // Chat messages rate-limited: max 3 per minute
    private static int     chatMessagesThisMinute = 0;
    private static long    chatMinuteStart        = 0L;
    private static final int CHAT_LIMIT           = 3;

    // ── Major event control ───────────────────────────────────────────────────

    /**
     * Try to start a major event. Returns false if one is already active
     * or cooldown hasn't expired.
     */
    public static boolean tryStartMajorEvent(String eventName) {
        long now = getGameTime();
        if (majorEventActive) return false;
        if (now < cooldownUntil) return false;
        majorEventActive  = true;
        majorEventName    = eventName;
        // 12000 ticks is 10 minutes at 20 ticks per second; setMajorEventTimeout can replace this
        // end time.
        majorEventEndTime = getGameTime() + 12000; // default 10 minutes max
        return true;
    }

    /**
     * Call when a major event ends. Sets cooldown before next major event.
     * Cooldown is 2-3 minutes randomly.
     */
    public static void endMajorEvent() {
        majorEventActive = false;
        majorEventName   = "";
        majorEventEndTime = 0;
        // Yields 2400 to 3599 ticks, so from 2 minutes up to just under 3.
        long cooldownTicks = 2400 + RANDOM.nextInt(1200); // 2-3 min
        cooldownUntil = getGameTime() + cooldownTicks;
    }

    public static boolean isMajorEventActive() {
        return majorEventActive;
    }

    public static String getActiveMajorEventName() {
        return majorEventName;
    }

    /** Returns true if we're in the inter-event cooldown period */
    public static boolean isInCooldown() {
        // False while an event is running, even if an older cooldown tick is still ahead.
        return !majorEventActive && getGameTime() < cooldownUntil;
    }

    // ── Minor event control ───────────────────────────────────────────────────

    /**
     * Try to start a minor event. Returns false if a major event is active or
     * if both the major-event cooldown and the minor cooldown are still running.
     */
    public static boolean tryMinorEvent() {
        long now = getGameTime();
        if (majorEventActive) return false;
        // Refuses only while both clocks run; once the major cooldown has passed, every call
        // succeeds. On success the minor clock restarts from now.
        if (now < cooldownUntil && now - lastMinorEventTime < MINOR_EVENT_COOLDOWN) return false;
        lastMinorEventTime = now;
        return true;
    }

    // ── Chat rate limiting ────────────────────────────────────────────────────

    /**
     * Returns false if we've exceeded the chat message rate limit (3/min).
     * Call this before broadcasting any random chat message.
     */
    public static boolean tryChatMessage() {
        // Messages sent during a major event are not counted toward the current minute.
        if (majorEventActive) {
            // During major events, bypass rate limit
            return true;
        }
        long now = getGameTime();
        // The window is fixed, not sliding, and opens at the first call after the last one closed.
        // For example, sends at ticks 0, 10 and 20 fill it, a call at 1199 is refused, and one at
        // 1200 opens a new window.
        if (now - chatMinuteStart >= 1200) {
            chatMinuteStart = now;
            chatMessagesThisMinute = 0;
        }
        if (chatMessagesThisMinute >= CHAT_LIMIT) return false;
        chatMessagesThisMinute++;
        return true;
    }

    /**
     * Convenience: broadcast a message to all players ONLY if rate limit allows.
     * Returns true if sent, false if suppressed.
     */
    public static boolean broadcastRateLimited(Component message) {
        if (!tryChatMessage()) return false;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return false;
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            sp.m_213846_(message);
        }
        return true;
    }

    // ── Utility ───────────────────────────────────────────────────────────────

    /** Ends the active major event, if any */
    public static void forceEndMajorEvent() {
        // The guard keeps a call with no running event from restarting the cooldown.
        if (majorEventActive) {
            endMajorEvent();
        }
    }

    /** A new world starts with no major event and no cooldown (its clock starts again at 0). */
    public static void reset() {
        majorEventActive = false;
        majorEventName = "";
        majorEventEndTime = 0L;
        cooldownUntil = 0L;
        lastMinorEventTime = 0L;
        chatMessagesThisMinute = 0;
        chatMinuteStart = 0L;
    }

    /** Call on server tick to clean up expired events */
    public static void tick() {
        // An end time of 0 means no timeout applies.
        if (majorEventActive && majorEventEndTime > 0 && getGameTime() >= majorEventEndTime) {
            forceEndMajorEvent();
        }
    }

    public static void setMajorEventTimeout(int ticks) {
        // Counts from now and overwrites the default; tick ignores it while no event is active.
        majorEventEndTime = getGameTime() + ticks;
    }

    private static long getGameTime() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return Long.MAX_VALUE; // no server = never block
        return server.m_129783_().m_46467_();
    }
}
