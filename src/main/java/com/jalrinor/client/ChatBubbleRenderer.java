/*
 * Turns incoming player chat lines into up to three floating bubbles near the left edge of the
 * screen. Received messages are parsed and queued into one static list; the client tick ages each
 * bubble and drops it after its lifetime, and the overlay render draws whatever is left. The tick
 * and the render both read the bubble's age, which drives both its slide-in and its fade-out.
 */
package com.jalrinor.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class ChatBubbleRenderer {

    private static final int MAX_BUBBLES = 3;
    /**
     * Lifetime and fade are counted in client ticks, with the fade covering the last 20 of the
     * 100.
     */
    private static final int BUBBLE_LIFETIME = 100;
    private static final int FADE_TICKS = 20;
    private static final int MAX_TEXT_LENGTH = 35;

    private static final List<ChatBubble> activeBubbles = new ArrayList<>();
    private static class ChatBubble {
        final String playerName;
        final String message;
        int ticksAlive;
        /**
         * Slide-in progress, from 0 to 1.
         */
        float slideIn;

        ChatBubble(String playerName, String message) {
            this.playerName = playerName;
            // Messages over 35 characters are cut to 35 and get "..." appended, so a shown message
            // is at most 38 characters.
            this.message = message.length() > MAX_TEXT_LENGTH ? message.substring(0, MAX_TEXT_LENGTH) + "..." : message;
            this.ticksAlive = 0;
            this.slideIn = 0f;
        }

    }

    @SubscribeEvent
    public static void onChatReceived(ClientChatReceivedEvent event) {
        String raw = event.getMessage().getString();
        // player chat has the form "<name> message"
        if (raw.startsWith("<") && raw.contains(">")) {
            int end = raw.indexOf('>');
            // For "<Steve> hi" end is 6, the name is "Steve" and the message starts at index 8;
            // "<Steve>" alone yields an empty message and no bubble is added.
            String name = raw.substring(1, end);
            String msg = end + 2 <= raw.length() ? raw.substring(end + 2).trim() : "";
            if (!msg.isEmpty()) {
                addBubble(name, msg);
            }
        }
    }

    public static void addBubble(String playerName, String message) {
        activeBubbles.add(new ChatBubble(playerName, message));
        // The oldest bubble sits at index 0 and is dropped first once a fourth arrives.
        while (activeBubbles.size() > MAX_BUBBLES) {
            activeBubbles.remove(0);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only the END phase advances each bubble once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<ChatBubble> it = activeBubbles.iterator();
        while (it.hasNext()) {
            ChatBubble b = it.next();
            b.ticksAlive++;
            // Progress rises 0.1 per tick, so the slide finishes after 10 ticks.
            b.slideIn = Math.min(1f, b.slideIn + 0.1f);
            if (b.ticksAlive >= BUBBLE_LIFETIME) it.remove();
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Draws only after the chat panel overlay, and not when the local player is missing, the
        // f_92062_ option flag is set or no bubbles remain.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || activeBubbles.isEmpty()) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenH = mc.m_91268_().m_85446_();
        int baseY = screenH / 2 - 60;

        for (int i = 0; i < activeBubbles.size(); i++) {
            ChatBubble b = activeBubbles.get(i);
            float alpha = 1f;
            // Past tick 80 alpha falls linearly; at tick 90 it is 0.5, making the background alpha
            // 110 and the text alpha 127.
            if (b.ticksAlive > BUBBLE_LIFETIME - FADE_TICKS)
                alpha = (BUBBLE_LIFETIME - b.ticksAlive) / (float) FADE_TICKS;

            // slides in from the left edge
            float slideOffset = (1f - AnimationUtils.easeOutCubic(b.slideIn)) * -120f;
            int x = 5 + (int) slideOffset;
            // Bubbles are 24 px tall and spaced 32 px apart, leaving 8 px gaps with the oldest on
            // top.
            int y = baseY + i * 32;

            int nameWidth = mc.f_91062_.m_92895_(b.playerName);
            int msgWidth = mc.f_91062_.m_92895_(b.message);
            // 7 px of padding on each side: a 3 px accent strip plus 4 px on the left, and 7 px on
            // the right.
            int bubbleWidth = Math.max(nameWidth, msgWidth) + 14;
            int bubbleHeight = 24;

            int bgAlpha = (int) (alpha * 0xDD);
            int textAlpha = (int) (alpha * 0xFF);
            int bgColor = (bgAlpha << 24) | 0x1A1A2E;
            int accentColor = (bgAlpha << 24) | 0x4ECDC4;

            gui.m_280509_(x, y, x + bubbleWidth, y + bubbleHeight, bgColor);

            gui.m_280509_(x, y, x + 3, y + bubbleHeight, accentColor);

            gui.m_280056_(mc.f_91062_, b.playerName, x + 7, y + 3, (textAlpha << 24) | 0x4ECDC4, false);

            gui.m_280056_(mc.f_91062_, b.message, x + 7, y + 13, (textAlpha << 24) | 0xCCCCCC, false);

            // A 4 x 4 square centred on the right edge acts as the bubble's tail, in the same
            // colour as the background.
            gui.m_280509_(x + bubbleWidth, y + bubbleHeight / 2 - 2, x + bubbleWidth + 4, y + bubbleHeight / 2 + 2, bgColor);
        }
    }

}
