package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Авторская задумка: Полноценная реализация битвы с «Великим Файрволом».
 * Отдельный обработчик боя с драконом — фазы, спецатаки.
 */
@Mod.EventBusSubscriber(modid = "jalrinor")
public class DragonFightHandler {

    /**
     * This state is static, so one set of counters serves every dragon in every level. Only
     * onDragonDeath resets it.
     */
    private static boolean fightActive = false;
    /**
     * Lookups match because the same float literals from the thresholds array are added and
     * tested. Each threshold fires at most once until the reset on death.
     */
    private static final Set<Float> phaseTriggered = new HashSet<>();
    private static int tickCounter = 0;
    private static int crystalCounter = 0;
    private static final Random RANDOM = new Random();

    /**
     * Авторская задумка: Тик дракона — фазы по HP и спецатака каждые 10 секунд.
     * Блокировка, DDoS-атака, Цензура. Выбирается случайно из трёх вариантов.
     */
    @SubscribeEvent
    public static void onDragonTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof EnderDragon dragon) || !dragon.m_6084_() || dragon.m_21224_()) return;

        ServerLevel level = (ServerLevel) dragon.m_9236_();
        // Авторская задумка: В Новой Игре Плюс бой не обрабатываем
        RKNSavedData ngpCheck = RKNSavedData.get(level.m_7654_());
        // This check comes before the increment, so the attack timer does not advance while New
        // Game Plus is on.
        if (ngpCheck.isNewGamePlus()) return;
        // This counts handled dragon ticks, not world ticks. Two live dragons would advance it
        // twice per tick.
        tickCounter++;

        // Первый тик боя: имя дракона и предупреждение
        if (!fightActive) {
            // The flag is set before the warnings go out, so they are sent once per fight until a
            // death clears it.
            fightActive = true;
            dragon.m_6593_(Component.m_237113_("§4§lВеликий Файрвол"));
            dragon.m_20340_(true);

            // Предупреждение игрокам
            for (ServerPlayer sp : level.m_6907_()) {
                sp.m_213846_(Component.m_237113_("§4§l⚠ СИСТЕМА КОНТРОЛЯ АКТИВИРОВАНА"));
                sp.m_213846_(Component.m_237113_("§c'Вы не можете уничтожить систему!'"));
            }
        }

        // Проверка фаз по HP
        float healthPercent = dragon.m_21223_() / dragon.m_21233_();
        float[] thresholds = {0.75f, 0.50f, 0.25f};

        // Every threshold is checked on every tick. A single hit from 0.8 down to 0.2 fires all
        // three phases in one tick, in 75, 50, 25 order.
        for (float threshold : thresholds) {
            if (healthPercent <= threshold && !phaseTriggered.contains(threshold)) {
                // The threshold is recorded before triggering, so a phase never runs twice.
                phaseTriggered.add(threshold);
                triggerPhase(dragon, level, threshold);
            }
        }

        // Спецатаки каждые 10 секунд (200 тиков)
        if (tickCounter % 200 == 0) {
            performSpecialAttack(dragon, level);
        }
    }

    /**
     * Авторская задумка: Триггер фазы — уведомление, эффекты, флаги постобработки
     * и спавн кристалла Сервера РКН.
     */
    private static void triggerPhase(EnderDragon dragon, ServerLevel level, float threshold) {
        String phaseMsg;
        // 0.75, 0.5 and 0.25 are exact binary fractions, so the cast yields exactly 75, 50 and 25.
        // Any new threshold needs its own case here, or its players get an empty message.
        switch ((int)(threshold * 100)) {
            case 75 -> phaseMsg = "§c'УСИЛЕНИЕ БЛОКИРОВОК! Вам не пройти!'";
            case 50 -> phaseMsg = "§c'АКТИВИРОВАН РЕЗЕРВНЫЙ ПРОТОКОЛ!'";
            case 25 -> phaseMsg = "§c'СИСТЕМА... НЕСТАБИЛЬНА... НО НЕ СДАЁТСЯ!'";
            default -> phaseMsg = "";
        }

        for (ServerPlayer sp : level.m_6907_()) {
            sp.m_213846_(Component.m_237113_("§4§l⚡ ФАЗА ПЕРЕХОДА — " + (int)(threshold * 100) + "% HP"));
            sp.m_213846_(Component.m_237113_(phaseMsg));

            // Эффекты
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0)); // Слепота
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0)); // Тошнота

            // Постобработка
            sp.getPersistentData().m_128379_("jalrinor_trigger_crt", true);
            sp.getPersistentData().m_128379_("jalrinor_trigger_shake", true);
        }

        // Спавн Сервера РКН (Ender Crystal с меткой)
        spawnBureaucracyCrystal(level, dragon.m_20183_());
    }

    /**
     * Авторская задумка: Спецатаки босса — три типа:
     * 1. Блокировка — эффекты медлительности и усталости
     * 2. DDoS-атака — спавнит волну эндермитов
     * 3. Цензура — эффект тьмы + глитч-постобработка
     */
    private static void performSpecialAttack(EnderDragon dragon, ServerLevel level) {
        List<ServerPlayer> players = level.m_6907_();
        // With nobody in the level, no attack happens and no random draw is made.
        if (players.isEmpty()) return;

        // The draw gives 0, 1 or 2, and each value has a case below.
        int attack = RANDOM.nextInt(3);
        switch (attack) {
            case 0 -> {
                // Блокировка — медлительность и усталость
                for (ServerPlayer sp : players) {
                    // The Blocking cut-off is 50, and Censorship uses 60.
                    if (sp.m_20270_(dragon) < 50) {
                        // Both effects last 100 ticks (5 seconds), at amplifiers 1 and 2, which
                        // are levels II and III.
                        sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
                        sp.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, 2));
                        sp.m_213846_(Component.m_237113_("§c🔒 АТАКА 'БЛОКИРОВКА' — Ваши действия ограничены!"));
                    }
                }
            }
            case 1 -> {
                // DDoS-атака — спавн эндермитов
                for (int i = 0; i < 5; i++) {
                    Endermite mite = new Endermite(EntityType.f_20567_, level);
                    // A draw of 0.9 gives (0.9 - 0.5) * 10 = +4 blocks from the dragon. Each mite
                    // gets fresh draws for X and Z and spawns at the dragon's height.
                    double x = dragon.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 10;
                    double z = dragon.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 10;
                    mite.m_6034_(x, dragon.m_20186_(), z);
                    mite.m_6593_(Component.m_237113_("§7Пакет данных"));
                    level.m_7967_(mite);
                }
                // Unlike the other attacks, this message reaches every player in the level
                // regardless of distance.
                for (ServerPlayer sp : players) {
                    sp.m_213846_(Component.m_237113_("§c📡 АТАКА 'DDoS' — Пакеты данных атакуют!"));
                }
            }
            case 2 -> {
                // Цензура — тьма + постобработка
                for (ServerPlayer sp : players) {
                    if (sp.m_20270_(dragon) < 60) {
                        // 80 ticks is 4 seconds.
                        sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0)); // Тьма
                        sp.getPersistentData().m_128379_("jalrinor_trigger_glitch", true);
                        sp.m_213846_(Component.m_237113_("§c████ АТАКА 'ЦЕНЗУРА' ████"));
                    }
                }
            }
        }
    }

    /**
     * Авторская задумка: Спавн кристалла Сервера РКН.
     * Визуально отличается от обычного — с именованной меткой.
     */
    private static void spawnBureaucracyCrystal(ServerLevel level, BlockPos near) {
        // The counter is incremented before naming, so the first crystal is #1.
        crystalCounter++;
        // For example, an X draw of 15 gives an offset of 15 - 10 = +5, and a Y draw of 3 gives 10
        // + 3 = +13.
        EndCrystal crystal = new EndCrystal(level,
            near.m_123341_() + level.f_46441_.m_188503_(20) - 10,
            near.m_123342_() + 10 + level.f_46441_.m_188503_(10),
            near.m_123343_() + level.f_46441_.m_188503_(20) - 10);

        crystal.m_6593_(Component.m_237113_("§cСервер РКН #" + crystalCounter));
        crystal.m_20340_(true);
        level.m_7967_(crystal);

        for (ServerPlayer sp : level.m_6907_()) {
            sp.m_213846_(Component.m_237113_("§c🖥 Активирован резервный Сервер РКН #" + crystalCounter + "!"));
        }
    }

    /**
     * Авторская задумка: Победа над драконом — финальный текст-эндинг,
     * снятие ВСЕХ блокировок, выдача денег и запуск фазы Новой Игры Плюс.
     */
    @SubscribeEvent
    public static void onDragonDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof EnderDragon dragon)) return;

        ServerLevel level = (ServerLevel) dragon.m_9236_();

        // Сбрасываем состояние боя
        fightActive = false;
        // The reset runs on the death of any EnderDragon, in any level.
        phaseTriggered.clear();
        tickCounter = 0;
        crystalCounter = 0;

        // Авторская задумка: Текст эндинга в чате игроков измерения
        for (ServerPlayer sp : level.m_6907_()) {
            sp.m_213846_(Component.m_237113_(""));
            sp.m_213846_(Component.m_237113_("§a§l═══════════════════════════════"));
            sp.m_213846_(Component.m_237113_("§a§l   СИСТЕМА УНИЧТОЖЕНА"));
            sp.m_213846_(Component.m_237113_("§a§l═══════════════════════════════"));
            sp.m_213846_(Component.m_237113_(""));
            sp.m_213846_(Component.m_237113_("§f  Великий Файрвол пал."));
            sp.m_213846_(Component.m_237113_("§f  Интернет свободен."));
            sp.m_213846_(Component.m_237113_("§f  ...но ваши данные всё ещё у них."));
            sp.m_213846_(Component.m_237113_(""));

            // Авторская задумка: Финальный бонус к балансу
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            // Every player in the dragon's level gets the bonus, not only the killer.
            data.addMoney(sp.m_20148_(), 1000);
            sp.m_213846_(Component.m_237113_("§a+1000₽ за освобождение интернета!"));

            // Постобработка — переход в светлые тона
            sp.getPersistentData().m_128379_("jalrinor_trigger_fade", true);
            sp.getPersistentData().m_128359_("jalrinor_fade_text", "СВОБОДА");
            sp.getPersistentData().m_128379_("jalrinor_letterbox", true);

            // Сводная статистика
            int violations = data.getViolations(sp.m_20148_());
            int money = data.getMoney(sp.m_20148_());
            sp.m_213846_(Component.m_237113_("§7Нарушений за игру: " + violations));
            sp.m_213846_(Component.m_237113_("§7Баланс: " + money + "₽"));

            // Снимаем с игрока все эффекты
            sp.m_21219_();

            // Авторская задумка: Достижение «Убийца дракона»
            AchievementHandler.grantAchievement(sp, "dragon_slayer");
        }

        // Авторская задумка: Снимаем ВСЕ блокировки РКН при убийстве дракона
        RKNSavedData data = RKNSavedData.get(level.m_7654_());
        data.clearAllBans();

        // This list comes from the server rather than from the level, unlike the loops above.
        for (ServerPlayer sp : level.m_7654_().m_6846_().m_11314_()) {
            sp.m_213846_(Component.m_237113_("§a§l🌐 Великий Файрвол уничтожен! Все блокировки РКН сняты! Интернет свободен!"));
        }

        // Авторская задумка: Активируем Новую Игру Плюс
        data.setNewGamePlus(true);
    }

    @SubscribeEvent
    public static void onCrystalDamage(LivingDamageEvent event) {}

    /**
     * Авторская задумка: защита от повторного спауна дракона, если NG+ активна.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof EnderDragon)) return;
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        RKNSavedData data = RKNSavedData.get(sl.m_7654_());
        // The join is cancelled for every EnderDragon in any server level while the flag is set.
        if (data.isNewGamePlus()) {
            // НГП уже активирован — дракона не спавним
            event.setCanceled(true);
        }
    }
}
