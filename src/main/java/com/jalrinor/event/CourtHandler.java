package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * При 7–9 нарушениях (Предупреждение) игрок может быть вызван в суд.
 * Суд появляется в случайном месте поблизости. Если не успеваешь —
 * автоматический иск с штрафом. Во время суда открывается экран с выбором
 * ответа (диалоговое окно), ответ даётся через /verdict 1|2.
 */
public class CourtHandler {

    private static final Random RANDOM = new Random();

    /**
     * Sessions are keyed by player UUID, so there is at most one per player. tick replaces values
     * while it iterates, and ConcurrentHashMap allows this without a concurrent-modification
     * failure.
     */
    private static final Map<UUID, CourtSession> activeSessions = new ConcurrentHashMap<>();

    /**
     * questionStep 0 means summoned but not yet arrived. Steps 1–3 are the question now waiting
     * for an answer. The record cannot change, so progress is made by putting a new one.
     */
    private record CourtSession(BlockPos courtPos, long expiresAt, int questionStep) {}

    /**
     * Пытается вызвать в суд игрока с нарушениями 7–9.
     * Возвращает true если суд был создан.
     */
    public static boolean tryTriggerCourt(ServerPlayer sp, RKNSavedData data) {
        int violations = data.getViolations(sp.m_20148_());
        // Only players with 7, 8 or 9 violations qualify, and then only about 30% of calls go on.
        if (violations < 7 || violations >= 10) return false;
        if (RANDOM.nextFloat() > 0.3f) return false;

        // Не вызываем суд если один уже активен
        if (activeSessions.containsKey(sp.m_20148_())) return false;
        // Не вызываем суд если уже идёт другое крупное событие
        if (!EventQueueManager.tryStartMajorEvent("court")) return false;

        // Выбираем точку суда в радиусе 30–50 блоков
        int dist = 30 + RANDOM.nextInt(20);
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        int x = (int)(sp.m_20185_() + Math.cos(angle) * dist);
        int z = (int)(sp.m_20189_() + Math.sin(angle) * dist);
        int y = (int)sp.m_20186_();

        if (sp.m_9236_() instanceof ServerLevel sl) {
            // The height is replaced only when the player's level is a ServerLevel. Otherwise the
            // player's own height is used.
            y = com.jalrinor.util.SpawnUtil.findStandY(sl, sp.m_20186_(), x, z);
        }
        BlockPos courtPos = new BlockPos(x, y, z);

        // 2 минуты на то чтобы явиться (2400 тиков)
        long expiresAt = sp.m_9236_().m_46467_() + 2400;
        activeSessions.put(sp.m_20148_(), new CourtSession(courtPos, expiresAt, 0));

        // Таймаут крупного события
        EventQueueManager.setMajorEventTimeout(3000); // 2.5 минуты
        OneTimeEventHandler.notifyAction(sp.m_20194_(), "first_court");

        sp.m_213846_(Component.m_237113_(
            "§c⚖ ВАС ВЫЗЫВАЮТ В СУД! Явитесь в течение 2 минут."));
        sp.m_213846_(Component.m_237113_(
            "§7Координаты суда: X:" + x + " Y:" + y + " Z:" + z));
        return true;
    }

    /**
     * Обрабатывает активные сессии суда: частицы, явку и окончание срока.
     */
    public static void tick() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        long gameTime = server.m_129783_().m_46467_();

        Iterator<Map.Entry<UUID, CourtSession>> it = activeSessions.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            UUID uuid = entry.getKey();
            CourtSession session = entry.getValue();

            ServerPlayer sp = server.m_6846_().m_11259_(uuid);
            // Sessions of players not in the player list are dropped here.
            if (sp == null) { it.remove(); continue; }

            // Частицы "правосудия" у точки суда
            if (gameTime % 20 == 0 && sp.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_,
                    session.courtPos.m_123341_() + 0.5,
                    session.courtPos.m_123342_() + 1,
                    session.courtPos.m_123343_() + 0.5,
                    10, 0, 3, 0, 0.02);
            }

            // Проверяем не истёк ли срок
            if (gameTime > session.expiresAt) {
                RKNSavedData data = RKNSavedData.get(server);
                if (session.questionStep == 0) {
                    // Даже не явился — авто-иск
                    sp.m_213846_(Component.m_237113_(
                        "§c⚖ Неявка! Обвинительный приговор: -100₽ +3 нарушения."));
                    data.addMoney(uuid, -100);
                    data.addViolation(uuid, 3);
                    // This clamp keeps a no-show at 9 at most, for example 8 + 3 = 11 becomes 9.
                    // The player stays in the 7–9 band that can be summoned again.
                    if (data.getViolations(uuid) >= 10) data.setViolations(uuid, 9);
                } else {
                    // Начал но не закончил
                    sp.m_213846_(Component.m_237113_(
                        "§c⚖ Заседание прервано за затягивание. +1 нарушение."));
                    data.addViolation(uuid, 1);
                }
                it.remove();
                // Освобождаем слот для других крупных событий
                EventQueueManager.endMajorEvent();
                continue;
            }

            // Проверяем не вошёл ли игрок в точку суда
            if (session.questionStep == 0 && sp.m_20183_().m_123314_(session.courtPos, 5.0)) {
                // Начинаем заседание
                activeSessions.put(uuid, new CourtSession(session.courtPos, session.expiresAt + 1200, 1));
                sendCourtQuestion(sp, 1);
            }
        }
    }

    /**
     * Steps outside 1–3 send nothing.
     */
    private static void sendCourtQuestion(ServerPlayer sp, int step) {
        String question;
        switch (step) {
            case 1 -> question = "Признаёте ли вы вину?";
            case 2 -> question = "Обязуетесь ли вы пользоваться MAX?";
            case 3 -> question = "Считаете ли вы Роскомнадзор необходимым?";
            default -> { return; }
        }
        // Отправляем пакет — клиент показывает диалоговый экран
        com.jalrinor.network.NetworkHandler.CHANNEL.send(
            net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> sp),
            new com.jalrinor.network.OpenCourtScreenPacket(step, question, "Да", "Нет")
        );
        // Также дублируем в чат
        sp.m_213846_(Component.m_237113_("§e⚖ " + question));
        sp.m_213846_(Component.m_237113_("§a[1] Да  §b[2] Нет"));
        sp.m_213846_(Component.m_237113_(
            "§7/verdict 1 или /verdict 2"));
    }

    /**
     * Обрабатывает ответ игрока на текущий вопрос суда (1 — да, иначе — нет).
     */
    public static void handleVerdict(ServerPlayer sp, int answer) {
        UUID uuid = sp.m_20148_();
        CourtSession session = activeSessions.get(uuid);
        // A summoned player who has not yet arrived cannot answer.
        if (session == null || session.questionStep == 0) {
            sp.m_213846_(Component.m_237113_("§cВы не находитесь на судебном заседании."));
            return;
        }

        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        // Each answer applies its effect, then stores the next step before asking the question.
        // Answers do not extend the deadline, so all three must fit in the time left.
        switch (session.questionStep) {
            case 1 -> {
                if (answer == 1) {
                    // Признал вину — -20₽, -3 нарушения
                    data.addMoney(uuid, -20);
                    // Violations are clamped at zero: 2 - 3 gives 0, not -1.
                    data.setViolations(uuid, Math.max(0, data.getViolations(uuid) - 3));
                    sp.m_213846_(Component.m_237113_("§e⚖ Признание принято. Штраф: 20₽, нарушения -3."));
                } else {
                    // Отказался — 40% шанс оправдательного вердикта
                    if (RANDOM.nextFloat() < 0.4f) {
                        data.setViolations(uuid, Math.max(0, data.getViolations(uuid) - 5));
                        sp.m_213846_(Component.m_237113_("§a⚖ Оправданы! Нарушения -5."));
                    } else {
                        data.addMoney(uuid, -50);
                        sp.m_213846_(Component.m_237113_("§c⚖ Виновен! Штраф: 50₽."));
                    }
                }
                // Следующий вопрос
                activeSessions.put(uuid, new CourtSession(session.courtPos, session.expiresAt, 2));
                sendCourtQuestion(sp, 2);
            }
            case 2 -> {
                if (answer == 1) {
                    data.setViolations(uuid, Math.max(0, data.getViolations(uuid) - 2));
                    sp.m_213846_(Component.m_237113_("§a⚖ Обязательство принято. Нарушения -2."));
                } else {
                    data.addViolation(uuid, 1);
                    sp.m_213846_(Component.m_237113_("§c⚖ Отказ. +1 нарушение."));
                }
                activeSessions.put(uuid, new CourtSession(session.courtPos, session.expiresAt, 3));
                sendCourtQuestion(sp, 3);
            }
            case 3 -> {
                if (answer == 1) {
                    SocialRatingHandler.changeRating(sp, 10);
                    sp.m_213846_(Component.m_237113_("§a⚖ Правильный ответ. +10 соц. рейтинг."));
                } else {
                    SocialRatingHandler.changeRating(sp, -20);
                    sp.m_213846_(Component.m_237113_("§c⚖ Ваш ответ занесён в дело. -20 соц. рейтинг."));
                }
                sp.m_213846_(Component.m_237113_("§e⚖ Заседание окончено. Вы свободны."));
                // The session is removed before the slot is released, so tick cannot time it out
                // as well.
                activeSessions.remove(uuid);
                // Освобождаем слот для других крупных событий
                EventQueueManager.endMajorEvent();
            }
        }
    }

    public static boolean hasActiveSession(UUID uuid) {
        return activeSessions.containsKey(uuid);
    }

    /**
     * Вызывается при выходе игрока — удаляет сессию и освобождает слот.
     */
    public static void cleanupOnLogout(UUID uuid) {
        // The slot is released only when a session existed. A logout without one leaves another
        // event's slot alone.
        CourtSession session = activeSessions.remove(uuid);
        if (session == null) {
            return;
        }
        
        // Освобождаем слот для других крупных событий
        EventQueueManager.endMajorEvent();
    }
}
