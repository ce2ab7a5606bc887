/*
 * Runs on the server when a player changes dimension. Entering the dimension held in
 * Level.f_46430_ sends a framed block of chat lines and sets two persistent-data flags; leaving it
 * writes false to both flags. The event-bus annotation registers the static listener. isInEnd
 * compares the player's current level instead of reading those flags.
 */
package com.jalrinor.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor")
public class EndDimensionHandler {

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        if (event.getEntity() instanceof ServerPlayer sp) {
            // Entered the End
            if (event.getTo() == Level.f_46430_) {
                // The empty component prints a blank line, and the one after the last text line
                // closes the frame.
                sp.m_213846_(Component.m_237113_(""));
                sp.m_213846_(Component.m_237113_("§d§l✦ СВОБОДНЫЙ ИНТЕРНЕТ ✦"));
                sp.m_213846_(Component.m_237113_("§7Вы вышли за пределы юрисдикции Роскомнадзора."));
                sp.m_213846_(Component.m_237113_("§7Здесь нет банов. Нет инспекторов. Нет штрафов."));
                sp.m_213846_(Component.m_237113_("§7Но есть кое-что похужее..."));
                sp.m_213846_(Component.m_237113_(""));

                // Store freedom zone state
                sp.getPersistentData().m_128379_("jalrinor_in_end", true);
                sp.getPersistentData().m_128379_("jalrinor_freedom_zone", true);
            }

            // Left the End
            if (event.getFrom() == Level.f_46430_) {
                // Writes false under both keys rather than removing them, so later reads find the
                // keys still present.
                sp.getPersistentData().m_128379_("jalrinor_in_end", false);
                sp.getPersistentData().m_128379_("jalrinor_freedom_zone", false);
            }
        }
    }

    /**
     * Runtime check — is this player in the End? (supplements PlayerChangedDimensionEvent)
     */
    public static boolean isInEnd(ServerPlayer sp) {
        // Uses the same constant as the listener, so the answer stays current even when the stored
        // flags are stale.
        return sp.m_9236_().m_46472_() == Level.f_46430_;
    }
}
