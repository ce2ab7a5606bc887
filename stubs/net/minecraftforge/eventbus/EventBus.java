// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, EventPriority priority, boolean receiveCanceled, Consumer<Event> action, int order) {}

    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, List<Listener>> byEventClass = new HashMap<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return; // registering the same object or class again adds nothing
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        Object receiver = statics ? null : target;
        List<Method> found = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (found.stream().anyMatch(f -> f.getName().equals(m.getName())
                        && Arrays.equals(f.getParameterTypes(), m.getParameterTypes()))) continue; // overridden
                found.add(m);
            }
        }
        for (Method m : found) {
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event argument");
            }
            m.setAccessible(true);
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            add(params[0], ann.priority(), ann.receiveCanceled(), event -> invoke(m, receiver, event));
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == null || type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Cannot find the event type of listener " + consumer);
        }
        addListener(EventPriority.NORMAL, false, (Class<T>) type, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(eventType, priority, receiveCanceled, event -> consumer.accept((T) event));
    }

    private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> action) {
        listeners.add(new Listener(type, priority, receiveCanceled, action, listeners.size()));
        byEventClass.clear();
    }

    private synchronized List<Listener> listenersFor(Class<?> eventClass) {
        return byEventClass.computeIfAbsent(eventClass, c -> listeners.stream()
                .filter(l -> l.eventType().isAssignableFrom(c))
                .sorted(Comparator.comparing(Listener::priority).thenComparingInt(Listener::order))
                .toList());
    }

    /**
     * Any event may be cancelled in this stub, so this returns the flag as set; Forge returns
     * false for events not marked cancelable.
     */
    @Override
    public boolean post(Event event) {
        for (Listener l : listenersFor(event.getClass())) {
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.action().accept(event);
        }
        return event.isCanceled();
    }

    // For the host: drops every listener, so a new load starts from an empty bus.
    public synchronized void clear() {
        listeners.clear();
        byEventClass.clear();
        registered.clear();
    }
}
