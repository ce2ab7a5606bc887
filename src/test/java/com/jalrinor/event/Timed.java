package com.jalrinor.event;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import com.jalrinor.JalriNor;
import com.jalrinor.client.AchievementToastOverlay;

import host.Host;
import net.minecraftforge.common.MinecraftForge;

/**
 * Reaches the scheduler's private countdowns and the handlers' private rolls as the game's own
 * ticks would: a countdown set to 1 falls due on the next tick; a seeded Random gives the roll.
 */
final class Timed {

    /** A new world; the sound and toast queues start as in a new JVM (they outlive a world). */
    static Host start() {
        ((Collection<?>) get(SoundHandler.class, "delayedSounds")).clear();
        ((Collection<?>) get(AchievementToastOverlay.class, "QUEUE")).clear();
        set(AchievementToastOverlay.class, "current", null);
        Host host = Host.start();
        host.act("op");
        return host;
    }

    /** The one instance of a handler that JalriNor made. */
    @SuppressWarnings("unchecked")
    static <T> T mod(Class<T> type) {
        Set<Object> bus = (Set<Object>) get(MinecraftForge.EVENT_BUS, "registered");
        Object mod = bus.stream().filter(o -> o instanceof JalriNor).findFirst().orElseThrow();
        for (Field f : JalriNor.class.getDeclaredFields()) {
            if (f.getType() == type) return (T) get(mod, f.getName());
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** Makes the scheduler's countdown (e.g. "inspector") fall due on the next tick. */
    static void due(String countdown) {
        set(mod(MasterTickHandler.class), countdown + "Countdown", 1);
    }

    static int countdown(String countdown) {
        return (int) get(mod(MasterTickHandler.class), countdown + "Countdown");
    }

    /** Seeds owner's RANDOM so that its next draws pass the test (e.g. r -> r.nextInt(23) == 4). */
    static void roll(Class<?> owner, Predicate<Random> draws) {
        long seed = 0;
        while (!draws.test(new Random(seed))) seed++;
        ((Random) get(owner, "RANDOM")).setSeed(seed);
    }

    static Object get(Object target, String name) {
        try {
            Class<?> c = target instanceof Class<?> k ? k : target.getClass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Class<?> c = target instanceof Class<?> k ? k : target.getClass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target instanceof Class ? null : target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
