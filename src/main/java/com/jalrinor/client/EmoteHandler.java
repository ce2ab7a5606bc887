/*
 * Adds three client-side emote commands that show a coloured emoji above the hotbar and release
 * dust particles. A command sets one shared emote state (emoji, colour and a 60-tick timer). The
 * client tick counts the timer down, and the hotbar overlay draws the emoji while the timer is
 * positive, so a new emote replaces the current one.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class EmoteHandler {

    private static String activeEmoji = null;
    private static int emoteTicks = 0;
    private static int emoteColor = 0xFFFFFFFF;

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // Client commands: the client runs them itself, so nothing is sent to the server.
        for (String name : new String[] {"salute", "protest", "comply"}) {
            // Each name is passed back to emote with a leading slash, which must match the switch
            // cases there.
            event.getDispatcher().register(Commands.m_82127_(name).executes(ctx -> emote("/" + name)));
        }
    }

    /**
     * Returns 1 as the command result; an unmatched message changes nothing but still returns 1.
     */
    private static int emote(String msg) {
        switch (msg) {
            case "/salute" -> {
                activeEmoji = "\uD83C\uDF96"; // 🎖
                emoteColor = 0xFFD700;
                emoteTicks = 60;
                spawnEmoteParticles(1.0f, 0.84f, 0.0f);
            }
            case "/protest" -> {
                activeEmoji = "\u270A"; // ✊
                emoteColor = 0xFF4444;
                emoteTicks = 60;
                spawnEmoteParticles(1.0f, 0.2f, 0.2f);
            }
            case "/comply" -> {
                activeEmoji = "\u2714"; // ✔
                emoteColor = 0x44FF44;
                emoteTicks = 60;
                spawnEmoteParticles(0.2f, 1.0f, 0.2f);
            }
        }
        return 1;
    }

    /**
     * Spawns 10 dust particles in the given colour at f_91074_'s position, spread ±0.4 on x and z
     * and 1.8 to 2.3 upward, each with an upward speed of 0.05; does nothing if f_91074_ or
     * f_91073_ is null.
     */
    private static void spawnEmoteParticles(float r, float g, float b) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        Vec3 pos = mc.f_91074_.m_20182_();
        for (int i = 0; i < 10; i++) {
            double ox = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 0.8;
            double oy = mc.f_91073_.f_46441_.m_188500_() * 0.5 + 1.8;
            double oz = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 0.8;
            mc.f_91073_.m_7106_(
                new DustParticleOptions(new Vector3f(r, g, b), 1.0f),
                pos.f_82479_ + ox, pos.f_82480_ + oy, pos.f_82481_ + oz, 0, 0.05, 0
            );
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase lowers the timer by exactly one per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (emoteTicks > 0) emoteTicks--;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        if (emoteTicks <= 0 || activeEmoji == null) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();

        // Всплывает вверх
        float progress = 1.0f - emoteTicks / 60.0f;
        // progress runs from 0 to 1 as emoteTicks drops from 60 to 0, lifting the emoji 30 pixels;
        // alpha fades over the last 15 ticks, e.g. 6 ticks left gives 0.4, which is 102.
        int baseY = (int)(w * 0.3f - progress * 30);
        float alpha = emoteTicks < 15 ? emoteTicks / 15.0f : 1.0f;
        int alphaValue = (int)(alpha * 255);

        // Scale pulse
        float scale = 1.0f + (1.0f - progress) * 0.5f;

        // Scale shrinks from 1.5 to 1.0 as the timer runs out; translating first and drawing at
        // 0,0 makes the scale act around that anchor point.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(w / 2.0f, baseY, 0);
        gui.m_280168_().m_85841_(scale, scale, 1.0f);

        gui.m_280137_(mc.f_91062_, activeEmoji, 0, 0,
            (alphaValue << 24) | (emoteColor & 0xFFFFFF));

        gui.m_280168_().m_85849_();
    }
}
