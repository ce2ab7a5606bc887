/*
 * Runs a random "data leak" event on roughly one call in twenty. It picks a random online player,
 * broadcasts their block coordinates to every player and spawns three mobs around them. Nothing
 * happens without a server or players. If the chosen player has an active tinfoil hat, the event
 * stops and no other player is tried.
 */
package com.jalrinor.event;

import com.jalrinor.item.TinfoilHatItem;
import com.jalrinor.util.SpawnUtil;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.server.ServerLifecycleHooks;

public class DataLeakHandler {

    private static final Random RANDOM = new Random();

    public void triggerLeak() {
        // nextFloat returns a value in [0,1), so the event proceeds only when the draw is at most
        // 0.05.
        float chance = RANDOM.nextFloat();
        if (chance > 0.05f) return; // 5% шанс за вызов

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));

        if (TinfoilHatItem.isTinfoilActive(target)) return;

        // Floored to the containing block, so -3.7 is shown as -4.
        int x = (int) Math.floor(target.m_20185_());
        int y = (int) Math.floor(target.m_20186_());
        int z = (int) Math.floor(target.m_20189_());

        OneTimeEventHandler.notifyAction(server, "first_data_leak");
        for (ServerPlayer p : players) {
            p.m_213846_(Component.m_237113_(
                "§c⚠ УТЕЧКА ПЕРСОНАЛЬНЫХ ДАННЫХ! Игрок " + target.m_7755_().getString() +
                " обнаружен на координатах X: " + x + " Y: " + y + " Z: " + z
            ));
            p.m_213846_(Component.m_237113_(
                "§8Данные переданы третьим лицам. Приносим извинения за неудобства."
            ));
        }

        // 3 враждебных моба рядом с целью
        if (target.m_9236_() instanceof ServerLevel sl) {
            for (int i = 0; i < 3; i++) {
                // nextInt(10) - 5 gives offsets from -5 to 4. At x 100.5, a draw of 7 gives 102.5.
                double mx = target.m_20185_() + RANDOM.nextInt(10) - 5;
                double mz = target.m_20189_() + RANDOM.nextInt(10) - 5;
                // The int cast truncates toward zero, unlike the floor used for the message. For
                // example, -3.7 becomes -3, so for negative coordinates the spawn column can
                // differ from the reported block.
                int my = SpawnUtil.findStandY(sl, target.m_20186_(), (int) mx, (int) mz);
                // Each of the three spawns picks its type independently with a coin flip.
                EntityType<?> mobType = RANDOM.nextBoolean()
                    ? EntityType.f_20501_
                    : EntityType.f_20524_;
                mobType.m_262496_(sl, new BlockPos((int) mx, my, (int) mz),
                    MobSpawnType.EVENT);
            }
        }
    }
}
