/*
 * Runs a server-wide, time-limited freedom state. /rkn_konami turns it on for 600 ticks and
 * records it in RKNSavedData; tick ends it and messages every online player. The static fields are
 * shared by all players. syncFromData must copy the saved values in after loading, or tick sees
 * the defaults and never ends a window that was saved while active.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.AchievementHandler;
import com.jalrinor.event.OneTimeEventHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

public class KonamiCommand {
    private static long konamiFreedomUntil = 0;
    public static boolean konamiActive = false;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("rkn_konami")
                .executes(ctx -> {
                    Entity entity = ctx.getSource().m_81373_();
                    if (entity instanceof ServerPlayer sp) {
                        activate(sp);
                    }
                    return 1;
                })
        );
    }

    private static void activate(ServerPlayer sp) {
        // A second use while active does nothing, so the window is never extended and the reward
        // is granted only once per window.
        if (konamiActive) return;
        konamiActive = true;
        // Freedom lasts 600 ticks
        konamiFreedomUntil = sp.m_9236_().m_46467_() + 600L;

        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        data.setKonamiActive(true);
        data.setKonamiFreedomUntil(konamiFreedomUntil);

        OneTimeEventHandler.notifyAction(sp.m_20194_(), "konami_discovered");

        // Remove all effects
        sp.m_21219_();

        sp.m_213846_(Component.m_237113_("§a§l🕊 СВОБОДА! §7(временная)"));
        AchievementHandler.grantAchievement(sp, "freedom");
    }

    public static void syncFromData(RKNSavedData data) {
        konamiActive = data.isKonamiActive();
        konamiFreedomUntil = data.getKonamiFreedomUntil();
    }

    public static void tick(long gameTime) {
        if (!konamiActive) return;
        if (gameTime >= konamiFreedomUntil) {
            konamiActive = false;
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // Without a server, the static flag still clears but the saved flag stays true. A
            // later syncFromData restores it, and the next tick clears it again because the end
            // time has passed.
            if (server != null) {
                RKNSavedData data = RKNSavedData.get(server);
                data.setKonamiActive(false);
                for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                    sp.m_213846_(Component.m_237113_(
                        "§c Свобода аннулирована. Было хорошо, правда?"
                    ));
                }
            }
        }
    }
}
