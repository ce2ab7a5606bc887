/*
 * Runs a random inspection when a player moves from Level.f_46429_ to Level.f_46428_, fining them
 * for three kinds of carried item. onDimensionChange marks the player's UUID in a static set on
 * arrival in Level.f_46429_. On the move from there to Level.f_46428_ it removes the mark, and
 * only if a mark was found does it call performCustomsCheck. cleanupOnLogout drops a player's
 * mark.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor")
public class CustomsHandler {

    /**
     * Holds membership, not a count: arriving twice stores one entry. A move between two other
     * dimensions leaves the entry untouched.
     */
    private static final Set<UUID> playersInNether = new HashSet<>();

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        if (event.getTo() == Level.f_46429_) {
            playersInNether.add(sp.m_20148_());
        }

        if (event.getFrom() == Level.f_46429_ && event.getTo() == Level.f_46428_) {
            // remove returns true only when a mark was present. A player who was never marked on
            // arrival, or whose mark was dropped at logout, skips the inspection.
            if (playersInNether.remove(sp.m_20148_())) {
                performCustomsCheck(sp);
            }
        }
    }

    private static void performCustomsCheck(ServerPlayer sp) {
        sp.m_213846_(Component.m_237113_("§e🛃 ТАМОЖЕННЫЙ КОНТРОЛЬ"));
        // About a 40% chance of inspection per crossing; otherwise the player only gets the pass
        // message.
        if (sp.m_217043_().m_188501_() < 0.4f) {
            sp.m_213846_(Component.m_237113_("§7Досмотр... Пожалуйста, подождите..."));
            int contraband = 0;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                var stack = sp.m_150109_().m_8020_(i);
                // Each matching slot adds its full count, and its label is added once per slot.
                // Repeated labels are collapsed below by LinkedHashSet, which keeps first-found
                // order.
                if (stack.m_150930_(Items.f_42585_)) { contraband += stack.m_41613_(); found.add("Огненные стержни"); }
                if (stack.m_150930_(Items.f_42586_)) { contraband += stack.m_41613_(); found.add("Слёзы гаста"); }
                if (stack.m_150930_(Items.f_42588_)) { contraband += stack.m_41613_(); found.add("Незерский нарост"); }
            }
            if (contraband > 0 && !found.isEmpty()) {
                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                // The fine is 5 per item: 16 of one kind plus 3 of another gives 19 × 5 = 95. It
                // is charged as a negative money change, with a single violation whatever the
                // amount.
                int fine = contraband * 5;
                data.addMoney(sp.m_20148_(), -fine);
                data.addViolation(sp.m_20148_(), 1);
                sp.m_213846_(Component.m_237113_("§c⚠ Обнаружена контрабанда: " + String.join(", ", new LinkedHashSet<>(found))));
                sp.m_213846_(Component.m_237113_("§c Штраф: " + fine + "₽. +1 нарушение."));
            } else {
                sp.m_213846_(Component.m_237113_("§a✓ Досмотр пройден. Добро пожаловать домой."));
            }
        } else {
            sp.m_213846_(Component.m_237113_("§a✓ Проходите."));
        }
    }

    // Drops tracking state for a player who logged out
    public static void cleanupOnLogout(UUID uuid) {
        playersInNether.remove(uuid);
    }
}
