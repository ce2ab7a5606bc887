package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Авторская задумка: Автоматическое начисление валюты за убийство мобов и добычу блоков.
 * Чем круче моб, тем больше платят.
 */
public class EconomyHandler {

    /**
     * Счётчик добытых блоков каждого типа для каждого игрока.
     */
    private final Map<UUID, Map<String, Integer>> blocksMined = new HashMap<>();

    /**
     * Авторская задумка: награда игроку за убийство моба, сумма зависит от типа моба.
     */
    @SubscribeEvent
    public void onMobKill(LivingDeathEvent event) {
        // These are instance methods without the class-level subscriber annotation, so they fire
        // only once an instance is registered. The counters belong to that instance.
        if (event.getEntity().m_9236_().f_46443_) return;

        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            RKNSavedData data = RKNSavedData.get(player.m_20194_());
            LivingEntity entity = event.getEntity();

            // Types not listed keep a reward of 0, so they pay nothing and send no message.
            int reward = 0;
            EntityType<?> type = entity.m_6095_();

            if (type == EntityType.f_20501_) reward = 2;         // zombie
            else if (type == EntityType.f_20524_) reward = 2;      // skeleton
            else if (type == EntityType.f_20558_) reward = 3;      // creeper
            else if (type == EntityType.f_20479_) reward = 2;      // spider
            else if (type == EntityType.f_20566_) reward = 5;      // enderman
            else if (type == EntityType.f_20496_) reward = 100;    // wither
            else if (type == EntityType.f_20565_) reward = 500;    // ender dragon
            
            if (reward > 0) {
                data.addMoney(player.m_20148_(), reward);
                player.m_213846_(Component.m_237113_(
                    "§a💰 Получено: +" + reward + "₽ (баланс: " + data.getMoney(player.m_20148_()) + "₽)"
                ));
            }
        }
    }

    /**
     * Авторская задумка: за каждые 100 добытых блоков одного типа игрок получает 5₽.
     */
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;

        if (event.getPlayer() instanceof ServerPlayer player) {
            UUID uuid = player.m_20148_();
            // Breaks are counted per value of this string, so blocks that return the same string
            // share one counter.
            String blockName = event.getState().m_60734_().m_7705_();

            // Авторская задумка: Увеличиваем общий счётчик добытых блоков
            AchievementHandler.incrementStat(player, "jalrinor_stat_blocks_mined", 1);

            blocksMined.computeIfAbsent(uuid, k -> new HashMap<>());
            Map<String, Integer> playerBlocks = blocksMined.get(uuid);

            // Counts exist only in memory and cleanupOnLogout drops them. For example, after 250
            // breaks (bonuses at 100 and 200, +10 total), logging out means the next bonus needs a
            // fresh 100.
            int count = playerBlocks.getOrDefault(blockName, 0) + 1;
            playerBlocks.put(blockName, count);

            // Авторская задумка: каждые 100 блоков одного типа — бонус
            if (count % 100 == 0) {
                RKNSavedData data = RKNSavedData.get(player.m_20194_());
                data.addMoney(uuid, 5);
                player.m_213846_(Component.m_237113_(
                    "§a⚒ Стахановец! Добыто " + count + " блоков. +5₽ (баланс: " + data.getMoney(uuid) + "₽)"
                ));
            }
        }
    }

    /**
     * Сбрасывает счётчики блоков игрока при выходе.
     */
    public void cleanupOnLogout(UUID uuid) {
        blocksMined.remove(uuid);
    }
}
