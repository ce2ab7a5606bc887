/*
 * Runs on the server for each player on passes where a player counter is a multiple of 20. It
 * mirrors values from RKNSavedData into the player's persistent data, and compares the balance and
 * violation count with values saved on the previous pass to record money deltas and red-frame
 * triggers. It then hands off to the debuff, document-expiry and court handlers. At 10 or more
 * violations a carried passport is spent to reset the count; without one the player is teleported
 * far from world spawn and the count is reset. Court attempts are rate-limited per UUID in a
 * static map that cleanupOnLogout clears.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModItems;
import com.jalrinor.util.SpawnUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Обработчик штрафов: МАКС save/restore, список запрещённого + итоги,
 * КРАСНАЯ РАМКА ПРИ ШТРАФЕ, ДЕПОРТАЦИЯ при 10 нарушениях
 */
public class PenaltyHandler {

    /**
     * One shared generator supplies both the sign and the magnitude of the deportation offsets.
     */
    private static final Random RANDOM = new Random();

    // Кулдаун для попыток судебного разбирательства
    private static final Map<UUID, Long> lastCourtAttempt = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the checks run once per tick and not twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer sp)) return;
        if (sp.f_19797_ % 20 != 0) return;

        RKNSavedData data = RKNSavedData.get(sp.m_20194_());

        int violations = data.getViolations(sp.m_20148_());

        // МАКС save/restore
        sp.getPersistentData().m_128379_("jalrinor_has_max", data.hasMax(sp.m_20148_()));

        // Список запрещённого + итоги
        sp.getPersistentData().m_128405_("jalrinor_banned_count", data.getBannedBlocks().size());
        sp.getPersistentData().m_128405_("jalrinor_total_fines",
            data.getBannedBlocks().size() + data.getBannedTools().size());

        // Отслеживание изменений баланса
        int currentMoney = data.getMoney(sp.m_20148_());
        // This value is used only inside the key check below, so whatever is read when no previous
        // balance was stored is ignored.
        int prevMoney = sp.getPersistentData().m_128451_("jalrinor_prev_money");
        // On the first pass there is no baseline yet, so no delta is reported; otherwise the whole
        // balance would count as new earnings.
        if (sp.getPersistentData().m_128441_("jalrinor_prev_money")) {
            if (currentMoney != prevMoney) {
                int delta = currentMoney - prevMoney;
                sp.getPersistentData().m_128405_("jalrinor_last_money_change", delta);
                // Only gains count toward the earn_money quest, so spending never subtracts
                // progress.
                if (delta > 0) com.jalrinor.quest.QuestManager.reportProgress(sp, "earn_money", delta);
                sp.getPersistentData().m_128405_("jalrinor_money_change", delta);
                // The id is incremented on every change, so two changes with the same delta can
                // still be told apart.
                int changeId = sp.getPersistentData().m_128451_("jalrinor_money_change_id") + 1;
                sp.getPersistentData().m_128405_("jalrinor_money_change_id", changeId);
            }
        }
        // The baseline is written after the comparison, so the next pass measures only what
        // changed since this one.
        sp.getPersistentData().m_128405_("jalrinor_prev_money", currentMoney);

        // КРАСНАЯ РАМКА при новом нарушении
        int prevViolations = sp.getPersistentData().m_128451_("jalrinor_prev_violations");
        // Warnings fire only when the count rises across 5 or 8. A reset to 0 is never an
        // increase, so it triggers neither the messages nor the frame.
        if (violations > prevViolations) {
            // Сообщения о близости к депортации
            if (violations >= 5 && prevViolations < 5) {
                // If the count jumps from below 5 straight to 8 or more, this warning is sent
                // and the critical one below follows it.
                sp.m_213846_(Component.m_237113_(
                    "§c§l⚠ ПРЕДУПРЕЖДЕНИЕ: У вас 5 нарушений из 10!"
                ));
                sp.m_213846_(Component.m_237113_(
                    "§7Купите Паспорт в магазине телефона для защиты от депортации."
                ));
            }
            if (violations >= 8 && prevViolations < 8) {
                sp.m_213846_(Component.m_237113_(
                    "§4§l⚠ КРИТИЧЕСКОЕ ПРЕДУПРЕЖДЕНИЕ: 8 нарушений из 10!"
                ));
                sp.m_213846_(Component.m_237113_(
                    "§cДепортация неминуема! Срочно купите Паспорт!"
                ));
            }

            // Триггерим красную рамку
            sp.getPersistentData().m_128379_("jalrinor_trigger_red_frame", true);
            // Больше новых нарушений = сильнее эффект (1-3)
            int increase = violations - prevViolations;
            // Severity caps at 3. For example, going from 2 to 3 violations gives increase 1 and
            // severity 1, 2 to 4 gives 2, and 2 to 7 gives 3.
            int severity = increase >= 3 ? 3 : increase >= 2 ? 2 : 1;
            sp.getPersistentData().m_128405_("jalrinor_red_frame_severity", severity);
        }
        // The count is stored on every pass, including passes with no increase, so each rise
        // triggers the frame only once.
        sp.getPersistentData().m_128405_("jalrinor_prev_violations", violations);

        // МАКС дебаффы
        MaxDebuffHandler.tickPlayer(sp, data);

        // Истечение документов РКН
        DocumentEnforcementHandler.tickExpiry(sp);

        // Судебное разбирательство при 7-9 нарушениях
        if (violations >= 7 && violations < 10) {
            long now = sp.m_9236_().m_46467_();
            UUID uuid = sp.m_20148_();
            // КД 30 секунд (600 тиков) между попытками
            if (!lastCourtAttempt.containsKey(uuid) || (now - lastCourtAttempt.get(uuid)) >= 600) {
                lastCourtAttempt.put(uuid, now);
                CourtHandler.tryTriggerCourt(sp, data);
            }
        }

        // ДЕПОРТАЦИЯ при 10 нарушениях
        if (violations >= 10) {
            // Проверяем, есть ли паспорт в инвентаре
            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                ItemStack stack = sp.m_150109_().m_8020_(i);
                if (stack.m_150930_(ModItems.PASSPORT_ITEM.get())) {
                    // Паспорт сгорает и спасает от депортации
                    stack.m_41774_(1);
                    data.resetViolations(sp.m_20148_());
                    sp.m_213846_(Component.m_237113_(
                        "§a🛂 Паспорт использован! Депортация отменена. Счётчик обнулён."
                    ));
                    return; // Выходим, паспорт сработал
                }
            }

            // Паспорта нет, депортируем
            OneTimeEventHandler.notifyAction(sp.m_20194_(), "first_deportation");
            sp.m_213846_(Component.m_237113_(
                "§c🚨 Накоплено 10 нарушений! Депортация в отдалённый регион..."
            ));
            
            // Телепортация на случайное смещение 3000-5000 блоков по каждой оси от точки спавна
            if (sp.m_9236_() instanceof ServerLevel sl) {
                // nextInt(2000) yields 0 to 1999, so each axis moves between 3000 and 4999 blocks,
                // in a random direction. For example, a false sign with 500 gives -3500.
                int offsetX = (RANDOM.nextBoolean() ? 1 : -1) * (3000 + RANDOM.nextInt(2000));
                int offsetZ = (RANDOM.nextBoolean() ? 1 : -1) * (3000 + RANDOM.nextInt(2000));
                BlockPos spawnPos = sl.m_220360_();
                int newX = spawnPos.m_123341_() + offsetX;
                int newZ = spawnPos.m_123343_() + offsetZ;
                // The target X and Z are fixed first, and the standing height is then worked out
                // from them and the player's current Y.
                int newY = SpawnUtil.findStandY(sl, sp.m_20186_(), newX, newZ);
                sp.m_6021_(newX, newY, newZ);
            }
            
            // Обнуляем нарушения и увеличиваем счётчик депортаций
            data.resetViolations(sp.m_20148_());
            AchievementHandler.incrementStat(sp, "jalrinor_stat_deportations", 1);
            sp.m_213846_(Component.m_237113_(
                "§7📍 Вы были депортированы. Счётчик нарушений обнулён. Ведите себя прилично."
            ));
        }
    }

    /**
     * Очищает состояние для игрока при выходе с сервера
     */
    public static void cleanupOnLogout(java.util.UUID uuid) {
        // Dropping the entry keeps the map from holding players who left. After rejoining, a court
        // attempt can fire at once.
        lastCourtAttempt.remove(uuid);
    }
}
