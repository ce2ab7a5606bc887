/*
 * Watches five inputs once per client tick and passes "rkn_konami" to a call on the player when
 * the last nine recorded presses equal KONAMI_SEQUENCE. Each tick compares the current states with
 * the was* flags to find rising edges and appends at most one action to a sliding nine-entry
 * buffer. A match clears the buffer and starts a 100-tick cooldown.
 */
package com.jalrinor.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class KonamiCodeHandler {

    private static final List<String> KONAMI_SEQUENCE = Arrays.asList(
        "CROUCH", "JUMP", "CROUCH", "JUMP", "LEFT", "RIGHT", "LEFT", "RIGHT", "USE"
    );
    private static final int BUFFER_SIZE = 9;

    private static final List<String> actionBuffer = new ArrayList<>();

    private static boolean wasShifting = false;
    private static boolean wasJumping  = false;
    private static boolean wasLeft     = false;
    private static boolean wasRight    = false;
    private static boolean wasUsing    = false;

    private static int cooldown = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each tick is counted once.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91066_ == null) return;

        // During the cooldown the was* flags are not refreshed, so a key that was up at the match
        // and is held when the cooldown ends counts as a new press.
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        boolean isShifting = player.m_6144_();
        boolean isJumping  = mc.f_91066_.f_92089_.m_90857_();
        boolean isLeft     = mc.f_91066_.f_92086_.m_90857_();
        boolean isRight    = mc.f_91066_.f_92088_.m_90857_();
        boolean isUsing    = mc.f_91066_.f_92095_.m_90857_();

        // Only the first rising edge in this order is recorded; if JUMP and LEFT start on the same
        // tick, LEFT is lost because every was* flag is updated below anyway.
        if (isShifting && !wasShifting) {
            addAction("CROUCH");
        } else if (isJumping && !wasJumping) {
            addAction("JUMP");
        } else if (isLeft && !wasLeft) {
            addAction("LEFT");
        } else if (isRight && !wasRight) {
            addAction("RIGHT");
        } else if (isUsing && !wasUsing) {
            addAction("USE");
        }

        wasShifting = isShifting;
        wasJumping  = isJumping;
        wasLeft     = isLeft;
        wasRight    = isRight;
        wasUsing    = isUsing;

        if (actionBuffer.size() == BUFFER_SIZE && actionBuffer.equals(KONAMI_SEQUENCE)) {
            actionBuffer.clear();
            cooldown = 100;
            player.f_108617_.m_246623_("rkn_konami");
        }
    }

    /**
     * Keeps only the newest nine actions: after ten presses the buffer holds presses two to ten.
     */
    private static void addAction(String action) {
        actionBuffer.add(action);
        if (actionBuffer.size() > BUFFER_SIZE) {
            actionBuffer.remove(0);
        }
    }
}
