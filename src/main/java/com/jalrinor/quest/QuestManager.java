/*
 * Holds a fixed catalog of daily quests plus per-player in-memory progress and completion sets.
 * Players get up to three shuffled uncompleted quests and accept them, with at most three active
 * at once. Progress arrives through reportProgress, through onEntityKill for KILL quests, or
 * through checkGatherQuests for GATHER quests, which counts and consumes inventory items. Reaching
 * the target runs completeQuest, which records the id, pays the rewards and drops the active
 * entry. Logout discards active progress, while completions last until resetDaily.
 */
package com.jalrinor.quest;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.SocialRatingHandler;
import com.jalrinor.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class QuestManager {

    /**
     * Catalog searched linearly by findQuest; ids are unique here, so findFirst is unambiguous.
     */
    private static final List<Quest> DAILY_QUESTS = new ArrayList<>();
    /**
     * Player UUID to quest id to accumulated progress; having the key means the quest is accepted
     * and unfinished.
     */
    private static final Map<UUID, Map<String, Integer>> activeQuests = new HashMap<>();
    /**
     * Quest ids each player finished since the last resetDaily; it blocks both offering and
     * re-accepting them.
     */
    private static final Map<UUID, Set<String>> completedToday = new HashMap<>();
    private static final Random RANDOM = new Random();

    static {
        // targetItem holds an item id for GATHER and CRAFT and an entity id for KILL, matched as
        // strings against registry keys.
        DAILY_QUESTS.add(new Quest("gather_stone", "Камень для госнужд", "Добудьте 32 камня",
            Quest.QuestType.GATHER, "minecraft:cobblestone", 32, 30, 2, null));
        DAILY_QUESTS.add(new Quest("gather_wood", "Древесина для бюрократии", "Добудьте 16 дуба",
            Quest.QuestType.GATHER, "minecraft:oak_log", 16, 25, 1, null));
        DAILY_QUESTS.add(new Quest("gather_iron", "Железо для вышек", "Добудьте 8 железных слитков",
            Quest.QuestType.GATHER, "minecraft:iron_ingot", 8, 50, 3, null));
        DAILY_QUESTS.add(new Quest("gather_coal", "Топливо для генераторов", "Добудьте 16 угля",
            Quest.QuestType.GATHER, "minecraft:coal", 16, 20, 1, null));
        DAILY_QUESTS.add(new Quest("gather_wheat", "Зерно для народа", "Соберите 32 пшеницы",
            Quest.QuestType.GATHER, "minecraft:wheat", 32, 35, 2, null));
        DAILY_QUESTS.add(new Quest("gather_paper", "Бумага для документов", "Сделайте 16 бумаги",
            Quest.QuestType.GATHER, "minecraft:paper", 16, 40, 2, null));

        DAILY_QUESTS.add(new Quest("kill_zombies", "Зачистка территории", "Уничтожьте 10 зомби",
            Quest.QuestType.KILL, "minecraft:zombie", 10, 40, 2, null));
        DAILY_QUESTS.add(new Quest("kill_skeletons", "Борьба с нежитью", "Уничтожьте 8 скелетов",
            Quest.QuestType.KILL, "minecraft:skeleton", 8, 35, 2, null));

        // With a null target, onEntityKill and checkGatherQuests never touch these; they advance
        // only through reportProgress calls with their id.
        DAILY_QUESTS.add(new Quest("read_posters", "Изучение агитации", "Прочитайте 3 плаката",
            Quest.QuestType.READ, null, 3, 15, 3, null));

        DAILY_QUESTS.add(new Quest("earn_money", "Пополнить казну", "Заработайте 100₽",
            Quest.QuestType.EARN, null, 100, 20, 2, null));

        // 30 minutes in ticks
        DAILY_QUESTS.add(new Quest("survive_30", "Стойкий гражданин", "Проведите 30 минут на сервере",
            Quest.QuestType.SURVIVE, null, 30 * 60 * 20, 50, 5, null));

        DAILY_QUESTS.add(new Quest("craft_bread", "Хлеб насущный", "Испеките 8 хлебов",
            Quest.QuestType.CRAFT, "minecraft:bread", 8, 25, 1, null));
    }

    public static List<Quest> getDailyQuests(UUID playerUUID) {
        List<Quest> available = new ArrayList<>(DAILY_QUESTS);
        Set<String> completed = completedToday.getOrDefault(playerUUID, Set.of());
        // Filters a fresh copy, so the catalog itself is never reordered or shrunk.
        available.removeIf(q -> completed.contains(q.id));

        Collections.shuffle(available, RANDOM);
        // Returns fewer than three when fewer remain and an empty list once all twelve are done;
        // the view is backed by a throwaway list.
        return available.subList(0, Math.min(3, available.size()));
    }

    public static boolean acceptQuest(ServerPlayer sp, String questId) {
        UUID uuid = sp.m_20148_();
        Quest q = findQuest(questId);
        if (q == null) {
            sp.m_213846_(Component.m_237113_("§cНеизвестное задание: " + questId));
            return false;
        }
        // The empty map is created even when the checks below refuse the quest.
        Map<String, Integer> quests = activeQuests.computeIfAbsent(uuid, k -> new HashMap<>());

        // The cap is checked first, so with three active a duplicate request gets the cap message.
        if (quests.size() >= 3) {
            sp.m_213846_(Component.m_237113_("§cМаксимум 3 активных задания!"));
            return false;
        }

        if (quests.containsKey(questId)) {
            sp.m_213846_(Component.m_237113_("§cЭто задание уже принято!"));
            return false;
        }

        if (completedToday.getOrDefault(uuid, Set.of()).contains(questId)) {
            sp.m_213846_(Component.m_237113_("§cЭто задание уже выполнено сегодня!"));
            return false;
        }

        // Progress starts at zero; completion needs targetCount more units.
        quests.put(questId, 0);
        sp.m_213846_(Component.m_237113_("§a✓ Задание принято: " + q.title));
        return true;
    }

    public static void reportProgress(ServerPlayer sp, String questId, int amount) {
        UUID uuid = sp.m_20148_();
        Map<String, Integer> quests = activeQuests.get(uuid);
        // Progress for quests the player has not accepted is silently dropped.
        if (quests == null || !quests.containsKey(questId)) return;

        // With 5 of 8 loaves recorded, crafting 3 gives 8 >= 8 and completes; any overshoot is
        // discarded.
        int current = quests.get(questId) + amount;
        Quest q = findQuest(questId);
        if (q == null) return;

        if (current >= q.targetCount) {
            completeQuest(sp, q);
            quests.remove(questId);
        } else {
            quests.put(questId, current);
            sp.m_213846_(Component.m_237113_("§e📋 " + q.title + ": " + current + "/" + q.targetCount));
        }
    }

    public static void checkGatherQuests(ServerPlayer sp) {
        UUID uuid = sp.m_20148_();
        Map<String, Integer> quests = activeQuests.get(uuid);
        if (quests == null) return;

        // Iterates over a copy because completed quests are removed from the live map inside the
        // loop.
        for (Map.Entry<String, Integer> entry : new ArrayList<>(quests.entrySet())) {
            Quest q = findQuest(entry.getKey());
            if (q == null || q.type != Quest.QuestType.GATHER) continue;

            // Sums every matching slot, for example stacks of 20 and 15 cobblestone give 35 >= 32.
            int count = 0;
            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                ItemStack stack = sp.m_150109_().m_8020_(i);
                if (!stack.m_41619_()) {
                    String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
                    if (id.equals(q.targetItem)) {
                        count += stack.m_41613_();
                    }
                }
            }

            if (count >= q.targetCount) {
                // Takes exactly targetCount from the earliest slots: from 20 and 15 it takes 20
                // then 12, leaving 3.
                int toRemove = q.targetCount;
                for (int i = 0; i < sp.m_150109_().m_6643_() && toRemove > 0; i++) {
                    ItemStack stack = sp.m_150109_().m_8020_(i);
                    if (!stack.m_41619_()) {
                        String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
                        if (id.equals(q.targetItem)) {
                            int take = Math.min(toRemove, stack.m_41613_());
                            stack.m_41774_(take);
                            toRemove -= take;
                        }
                    }
                }
                completeQuest(sp, q);
                quests.remove(entry.getKey());
            }
        }
    }

    private static void completeQuest(ServerPlayer sp, Quest q) {
        UUID uuid = sp.m_20148_();

        // Recorded before the rewards so the id stays blocked for the rest of the day.
        completedToday.computeIfAbsent(uuid, k -> new HashSet<>()).add(q.id);

        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        // Money is paid only when positive, while any nonzero rating, negative included, is
        // applied.
        if (q.rewardMoney > 0) data.addMoney(uuid, q.rewardMoney);
        if (q.rewardRating != 0) SocialRatingHandler.changeRating(sp, q.rewardRating);
        if (q.rewardItem != null) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(q.rewardItem));
            if (item != null) {
                ItemUtil.safeGive(sp, new ItemStack(item));
            }
        }

        sp.m_213846_(Component.m_237113_("§a§l✓ ЗАДАНИЕ ВЫПОЛНЕНО: " + q.title));
        // Money always appears in the summary, rating only when positive.
        sp.m_213846_(Component.m_237113_("§a+" + q.rewardMoney + "₽" +
            (q.rewardRating > 0 ? " +" + q.rewardRating + " рейтинг" : "")));
        com.jalrinor.faction.FactionIntegration.onGovQuestComplete(sp);
    }

    public static Map<String, Integer> getActiveQuests(UUID uuid) {
        // Gives the live map, so changes by callers alter stored progress; unknown players get an
        // immutable empty map.
        return activeQuests.getOrDefault(uuid, Map.of());
    }

    public static void onEntityKill(ServerPlayer sp, String entityType) {
        Map<String, Integer> quests = activeQuests.get(sp.m_20148_());
        if (quests == null) return;

        // Iterates over a copy because reportProgress may remove a finished quest.
        for (Map.Entry<String, Integer> entry : new ArrayList<>(quests.entrySet())) {
            Quest q = findQuest(entry.getKey());
            // Every active KILL quest on the same entity type gets +1 from one kill.
            if (q != null && q.type == Quest.QuestType.KILL && q.targetItem != null && q.targetItem.equals(entityType)) {
                reportProgress(sp, q.id, 1);
            }
        }
    }

    private static Quest findQuest(String id) {
        // Null for unknown ids, which each caller checks.
        return DAILY_QUESTS.stream().filter(q -> q.id.equals(id)).findFirst().orElse(null);
    }

    public static void cleanupOnLogout(UUID uuid) {
        // Only progress is dropped; completedToday survives, so relogging cannot repeat a finished
        // quest.
        activeQuests.remove(uuid);
    }

    public static void resetDaily() {
        // Reopens every quest for every player, but leaves accepted quests and their progress
        // untouched.
        completedToday.clear();
    }

}
