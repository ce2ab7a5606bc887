package com.jalrinor.client;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import com.jalrinor.event.SoundHandler;

import host.Host;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;

/** What the overlay tests share: one frame's text or fills, and the mod's handler objects. */
final class HudSupport {
    private HudSupport() {}

    /** What one frame drew, one line each, as the host prints it. */
    static String hud(Host host) {
        return String.join("\n", host.act("hud"));
    }

    /** The fills of one HUD frame. */
    static List<GuiGraphics.Fill> fills(Host host) {
        GuiGraphics gui = new GuiGraphics();
        for (VanillaGuiOverlay layer : VanillaGuiOverlay.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(host.mc.m_91268_(), gui, layer.type()));
        }
        return gui.fills();
    }

    /** Whether one HUD frame made a fill of exactly that colour. */
    static boolean filled(Host host, int color) {
        return fills(host).stream().anyMatch(f -> f.color() == color);
    }

    /** Sets a private field of the mod's (static when target is a class), where no typed line reaches it. */
    static void set(Object target, String field, Object value) throws ReflectiveOperationException {
        Field f = (target instanceof Class<?> c ? c : target.getClass()).getDeclaredField(field);
        f.setAccessible(true);
        f.set(target instanceof Class<?> ? null : target, value);
    }

    /** An inspector comes for the player, as InspectorHandler sends one, and stands 8 blocks off each way. */
    static void inspectorArrives(Host host) {
        SoundHandler.inspectorHandler.spawnInspector(host.player);
        for (Entity e : host.player.m_9236_().entities()) if (e instanceof Vindicator) e.m_6034_(8.5, 64, 8.5);
    }

    /** The mod's handler object of that class, as JalriNor registered it on the Forge bus. */
    static <T> T handler(Class<T> type) throws ReflectiveOperationException {
        Field registered = EventBus.class.getDeclaredField("registered");
        registered.setAccessible(true);
        for (Object o : (Set<?>) registered.get(MinecraftForge.EVENT_BUS)) if (type.isInstance(o)) return type.cast(o);
        throw new IllegalStateException("no " + type.getSimpleName() + " on the bus");
    }
}
