/*
 * Runs a server-side job minigame: a random online player is offered one of five jobs, which they
 * accept or decline, and then play out through commands, chat, jumps and position checks.
 * Per-player state lives in UUID-keyed maps that `triggerJob`, `acceptJob` and the handlers fill.
 * `tick` expires offers and jobs, checks courier arrival and paces bureaucrat applications.
 * `finishJob` pays or fines through `RKNSavedData`. `cleanupJob` clears every per-job map and
 * calls `EventQueueManager.endMajorEvent`, so each offer or job releases the major-event slot once
 * it ends. A separate archive round, started by `notifyBlockBanned`, pays players who name the
 * banned block.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.util.ItemUtil;
import com.jalrinor.util.SpawnUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Holds mutable state in plain `HashMap`s without locking, so every method is expected to run on
 * the server thread, which is where `tick` and the command handlers call it.
 */
public class JobHandler {

    /**
     * One generator shared by all instances; it picks the target player, job type, censor
     * messages, courier offsets, phrases, applications and bugs.
     */
    private static final Random RANDOM = new Random();

    // PENDING: игроку предложена работа, ждёт /accept или /decline
    private final Map<UUID, Integer> pendingJob = new HashMap<>();
    /**
     * Game-time tick after which the offer in `pendingJob` lapses; `tick` removes both entries
     * together.
     */
    private final Map<UUID, Long> pendingExpire = new HashMap<>();

    // ACTIVE: игрок выполняет работу
    private final Map<UUID, Integer> activeJob = new HashMap<>();
    /**
     * Deadline tick for the active job, set to 2400 ticks after `/accept`; passing it counts as
     * failure in `tick`.
     */
    private final Map<UUID, Long> jobExpire = new HashMap<>();

    // === ЦЕНЗОР RKN ===
    private static final String[][] CENSOR_MESSAGES = {
        {"Сегодня хорошая погода!", "safe"},
        {"Давайте обсудим VPN-сервисы", "bad"},
        {"MAX — лучший мессенджер!", "safe"},
        {"Свобода слова — важное право", "bad"},
        {"Роскомнадзор защищает нас!", "safe"},
        {"Я обхожу блокировки через Tor", "bad"},
        {"Спасибо государству за заботу", "safe"},
        {"Зачем нам суверенный интернет?", "bad"},
        {"Кто-нибудь знает прокси?", "bad"},
        {"Голосуйте на выборах!", "safe"},
    };
    /**
     * Number of censor answers given so far; `sendNextCensorMessage` ends the job once it reaches
     * 5.
     */
    private final Map<UUID, Integer> censorMessageIdx = new HashMap<>();
    /**
     * Correct censor answers, read by `finishJob` to scale the censor's pay.
     */
    private final Map<UUID, Integer> censorCorrect = new HashMap<>();
    private final Map<UUID, Integer> censorTotal = new HashMap<>();

    // === КУРЬЕР ГОСПОЧТЫ ===
    private final Map<UUID, BlockPos> courierTarget = new HashMap<>();

    // === ПРОПАГАНДИСТ ===
    private static final String[] PROPAGANDA_PHRASES = {
        "MAX лучший мессенджер для всей семьи",
        "Роскомнадзор защищает наши права",
        "Суверенный интернет это наше будущее",
        "VPN опасен для здоровья",
        "Блокировки делают интернет безопаснее"
    };
    private final Map<UUID, String> propagandistPhrase = new HashMap<>();
    /**
     * Wrong chat attempts; the second wrong line ends the propagandist job as a failure.
     */
    private final Map<UUID, Integer> propagandistAttempts = new HashMap<>();

    // === БЮРОКРАТ ===
    private final Map<UUID, Integer> bureaucratAppNumber = new HashMap<>();
    private final Map<UUID, Boolean> bureaucratCorrectAnswer = new HashMap<>(); // true=approve, false=reject
    /**
     * Correct bureaucrat answers; each one adds 2 to the final pay in `finishJob`.
     */
    private final Map<UUID, Integer> bureaucratScore = new HashMap<>();
    /**
     * Applications sent so far, not answered; `tick` ends the job as a success once 15 have gone
     * out.
     */
    private final Map<UUID, Integer> bureaucratTotal = new HashMap<>();
    private final Map<UUID, Integer> bureaucratPending = new HashMap<>(); // текущие заявления
    private final Map<UUID, Long> bureaucratNextApp = new HashMap<>(); // время следующего заявления

    // === ТЕСТИРОВЩИК MAX ===
    private static final String[][] BUG_REPORTS = {
        {"MAX вылетает в пещерах", "cave"},
        {"MAX не работает в Незере", "nether"},
        {"MAX зависает в воде", "water"},
        {"MAX крашится при прыжке", "jump"},
        {"MAX не грузит в дождь", "rain"},
    };
    /**
     * Condition key from `BUG_REPORTS` column 1 that `handleBugConfirm` checks.
     */
    private final Map<UUID, String> testerCondition = new HashMap<>();
    /**
     * Jumps counted by `onPlayerJump`, only while the condition is "jump".
     */
    private final Map<UUID, Integer> testerJumpCount = new HashMap<>();

    // === АРХИВАЦИЯ ===
    private String lastBannedBlock = null;
    /**
     * Display name for the banned block; when it is null, messages fall back to the id path.
     */
    private String lastBannedBlockRussian = null;
    /**
     * Game time after which `tick` closes the archive round, 600 ticks after `notifyBlockBanned`.
     */
    private long archiveDeadline = 0;
    /**
     * Players already paid in the current archive round, so each player can archive once per
     * round.
     */
    private final Set<UUID> archivedThisRound = new HashSet<>();

    // ========== ВЫДАЧА РАБОТЫ ==========

    public void triggerJob() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Picks a target from all online players, skipping anyone who already has an offer or a
        // job, so a player never holds two jobs at once.
        List<ServerPlayer> players = server.m_6846_().m_11314_();

        // Фильтруем: не в активной работе и не в pendingJob
        List<ServerPlayer> available = new ArrayList<>();
        for (ServerPlayer sp : players) {
            UUID uuid = sp.m_20148_();
            if (!activeJob.containsKey(uuid) && !pendingJob.containsKey(uuid)) {
                available.add(sp);
            }
        }
        // With nobody free, no offer is made, so the major event is ended here or the queue would
        // wait for a job that never starts.
        if (available.isEmpty()) {
            EventQueueManager.endMajorEvent();
            return;
        }

        ServerPlayer target = available.get(RANDOM.nextInt(available.size()));
        // Job ids run from 1 to 5, matching the switches in `acceptJob` and `finishJob`; the
        // `default` branches below are never reached from here.
        int job = 1 + RANDOM.nextInt(5);
        long gameTime = server.m_129783_().m_46467_();

        // The offer is only stored; nothing starts until `acceptJob`, and `tick` drops it after
        // the deadline.
        pendingJob.put(target.m_20148_(), job);
        pendingExpire.put(target.m_20148_(), gameTime + 600); // 30 сек = 600 тиков

        // Reports the first job offer to `OneTimeEventHandler` under the key "first_job".
        OneTimeEventHandler.notifyAction(server, "first_job");

        String jobName = switch (job) {
            case 1 -> "Цензор";
            case 2 -> "Курьер Госпочты";
            case 3 -> "Пропагандист";
            case 4 -> "Бюрократ";
            case 5 -> "Тестировщик MAX";
            default -> "Работа";
        };
        String emoji = switch (job) {
            case 1 -> "✂";
            case 2 -> "📦";
            case 3 -> "📢";
            case 4 -> "📋";
            case 5 -> "🐛";
            default -> "💼";
        };

        target.m_213846_(Component.m_237113_(
            "§e" + emoji + " ВАКАНСИЯ: " + jobName + ". /accept или /decline"));
    }

    // ========== /accept ==========

    public void acceptJob(ServerPlayer sp) {
        UUID uuid = sp.m_20148_();
        // Removes the offer and its deadline in one step, so a second `/accept` finds no job and
        // only gets the error message.
        Integer job = pendingJob.remove(uuid);
        pendingExpire.remove(uuid);
        if (job == null) {
            sp.m_213846_(Component.m_237113_("§cНет доступных вакансий."));
            return;
        }

        MinecraftServer server = sp.m_20194_();
        long gameTime = server.m_129783_().m_46467_();
        // The 2400-tick limit holds for every job type; the bureaucrat and courier starters also
        // get `gameTime`, for pacing and the target message.
        activeJob.put(uuid, job);
        jobExpire.put(uuid, gameTime + 2400); // 2 минуты = 2400 тиков

        // Each starter sets up only its own maps; the shared `activeJob` entry is what the command
        // handlers check before acting.
        switch (job) {
            case 1 -> startCensor(sp);
            case 2 -> startCourier(sp, gameTime);
            case 3 -> startPropagandist(sp);
            case 4 -> startBureaucrat(sp, gameTime);
            case 5 -> startTester(sp);
        }
    }

    // ========== /decline ==========

    public void declineJob(ServerPlayer sp) {
        UUID uuid = sp.m_20148_();
        Integer job = pendingJob.remove(uuid);
        pendingExpire.remove(uuid);
        if (job == null) {
            sp.m_213846_(Component.m_237113_("§cНет доступных вакансий."));
            return;
        }
        sp.m_213846_(Component.m_237113_("§7Вы отклонили вакансию."));
        // A decline costs 5 with 30% chance, from `nextFloat() < 0.3f`.
        if (RANDOM.nextFloat() < 0.3f) {
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            data.addMoney(sp.m_20148_(), -5);
            sp.m_213846_(Component.m_237113_("§c💰 Штраф за тунеядство: 5₽"));
        }
        // Declining ends the event here because no job will run to call `cleanupJob`.
        EventQueueManager.endMajorEvent();
    }

    // ========== TICK — проверка таймаутов и позиций ==========

    public void tick() {
        // Runs all time-based checks against the overworld game time read from the server, in a
        // fixed order: offers, job deadlines, courier, bureaucrat, archive round.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long gameTime = server.m_129783_().m_46467_();

        // Проверка pendingExpire
        for (var entry : new HashMap<>(pendingExpire).entrySet()) {
            if (gameTime > entry.getValue()) {
                UUID uuid = entry.getKey();
                pendingJob.remove(uuid);
                pendingExpire.remove(uuid);
                ServerPlayer sp = server.m_6846_().m_11259_(uuid);
                if (sp != null) {
                    sp.m_213846_(Component.m_237113_("§7Время на принятие вакансии истекло."));
                }
                // One `endMajorEvent` call per lapsed offer, matching the one offer `triggerJob`
                // created.
                EventQueueManager.endMajorEvent();
            }
        }

        // Проверка jobExpire
        for (var entry : new HashMap<>(jobExpire).entrySet()) {
            // Only a player still online is told and fined; an offline player's job is still
            // cleared, and `cleanupJob` ends the event either way.
            if (gameTime > entry.getValue()) {
                UUID uuid = entry.getKey();
                ServerPlayer sp = server.m_6846_().m_11259_(uuid);
                if (sp != null) {
                    int job = activeJob.getOrDefault(uuid, 0);
                    finishJob(sp, job, false); // таймаут = провал
                }
                cleanupJob(uuid);
            }
        }

        // Курьер — проверка позиции
        for (var entry : new HashMap<>(courierTarget).entrySet()) {
            ServerPlayer sp = server.m_6846_().m_11259_(entry.getKey());
            if (sp == null) continue;
            // Delivery counts once the player's block position passes the check against the target
            // with radius 5.0; a success pays the flat courier rate of 35.
            if (sp.m_20183_().m_123314_(entry.getValue(), 5.0)) {
                sp.m_213846_(Component.m_237113_("§a📦 Посылка доставлена!"));
                finishJob(sp, 2, true);
                cleanupJob(sp.m_20148_());
            }
            // Частицы курьера
            if (gameTime % 40 == 0) { // раз в 2 секунды
                if (sp.m_9236_() instanceof ServerLevel sl) {
                    BlockPos t = entry.getValue();
                    sl.m_8767_(ParticleTypes.f_123748_,
                        t.m_123341_() + 0.5, t.m_123342_() + 1, t.m_123343_() + 0.5, 3, 0.0, 1.0, 0.0, 0.02);
                }
            }
        }

        // Бюрократ — следующее заявление
        for (var entry : new HashMap<>(bureaucratNextApp).entrySet()) {
            // Applications arrive every 160 ticks. One goes out at start time T, number k at T +
            // 160·(k−1), so number 15 goes out at T + 2240. At T + 2400 the total is 15 and the
            // job succeeds, one tick before the 2400-tick deadline would count as failure.
            if (gameTime >= entry.getValue()) {
                ServerPlayer sp = server.m_6846_().m_11259_(entry.getKey());
                // A scheduled entry whose player is offline or no longer doing job 4 is simply
                // dropped.
                if (sp != null && activeJob.containsKey(entry.getKey()) && activeJob.get(entry.getKey()) == 4) {
                    int total = bureaucratTotal.getOrDefault(entry.getKey(), 0);
                    if (total >= 15) {
                        finishJob(sp, 4, true);
                        cleanupJob(entry.getKey());
                        continue;
                    }
                    // Завал?
                    int pending = bureaucratPending.getOrDefault(entry.getKey(), 0);
                    // Five unanswered applications end the job. Ignoring every one gives pending 5
                    // after the one at T + 640, so the check at T + 800 fines 15 here plus 10 in
                    // `finishJob`, 25 in all.
                    if (pending >= 5) {
                        sp.m_213846_(Component.m_237113_("§c📋 Завал! Выговор."));
                        RKNSavedData data = RKNSavedData.get(server);
                        data.addMoney(entry.getKey(), -15);
                        finishJob(sp, 4, false);
                        cleanupJob(entry.getKey());
                        continue;
                    }
                    // Отправить следующее заявление
                    sendBureaucratApplication(sp, gameTime);
                } else {
                    bureaucratNextApp.remove(entry.getKey());
                }
            }
        }

        // Архивация — истечение
        if (lastBannedBlock != null && gameTime > archiveDeadline) {
            lastBannedBlock = null;
            lastBannedBlockRussian = null;
            archivedThisRound.clear();
        }
    }

    // ========== ЦЕНЗОР RKN ==========

    private void startCensor(ServerPlayer sp) {
        sp.m_213846_(Component.m_237113_("§e📝 РАБОТА: Цензор РКН"));
        sp.m_213846_(Component.m_237113_("§7Проверяйте сообщения. /censor approve или /censor reject"));
        censorMessageIdx.put(sp.m_20148_(), 0);
        censorCorrect.put(sp.m_20148_(), 0);
        censorTotal.put(sp.m_20148_(), 0);
        sendNextCensorMessage(sp);
    }

    /**
     * Ends the job as a success after five answers, whatever the score; the pay then depends on
     * `censorCorrect`. Messages are drawn with replacement, so one text can repeat.
     */
    private void sendNextCensorMessage(ServerPlayer sp) {
        int idx = censorMessageIdx.getOrDefault(sp.m_20148_(), 0);
        if (idx >= 5) {
            // Завершить
            finishJob(sp, 1, true);
            cleanupJob(sp.m_20148_());
            return;
        }
        int msgIdx = RANDOM.nextInt(CENSOR_MESSAGES.length);
        // The drawn index goes into the player's persistent data, where `handleCensor` reads it
        // back to grade the answer.
        sp.getPersistentData().m_128405_("jalrinor_censor_msg", msgIdx);
        sp.m_213846_(Component.m_237113_("§f✉ Сообщение " + (idx + 1) + "/5: \"" +
            CENSOR_MESSAGES[msgIdx][0] + "\""));
    }

    public void handleCensor(ServerPlayer sp, boolean approve) {
        UUID uuid = sp.m_20148_();
        // Ignores the command unless the player is doing job 1.
        if (!activeJob.containsKey(uuid) || activeJob.get(uuid) != 1) return;

        int msgIdx = sp.getPersistentData().m_128451_("jalrinor_censor_msg");
        boolean isSafe = CENSOR_MESSAGES[msgIdx][1].equals("safe");
        int total = censorTotal.getOrDefault(uuid, 0) + 1;
        censorTotal.put(uuid, total);

        // An answer is right when approving a "safe" message or rejecting a "bad" one.
        if ((approve && isSafe) || (!approve && !isSafe)) {
            censorCorrect.put(uuid, censorCorrect.getOrDefault(uuid, 0) + 1);
            sp.m_213846_(Component.m_237113_("§a✔ Верное решение!"));
        } else {
            sp.m_213846_(Component.m_237113_("§c✘ Ошибка цензора!"));
        }

        // Advancing the index before sending means the fifth answer makes `sendNextCensorMessage`
        // finish and clean up the job.
        int nextIdx = censorMessageIdx.getOrDefault(uuid, 0) + 1;
        censorMessageIdx.put(uuid, nextIdx);
        sendNextCensorMessage(sp);
    }

    // ========== КУРЬЕР ГОСПОЧТЫ ==========

    private void startCourier(ServerPlayer sp, long gameTime) {
        sp.m_213846_(Component.m_237113_("§e📦 РАБОТА: Курьер Госпочты"));
        // Each offset starts in −100..99 and is pushed out to ±80 when its size is under 80, so
        // each axis lands 80 to 100 blocks away; for example −30 becomes −80, and 0 becomes +80.
        int ox = RANDOM.nextInt(200) - 100;
        int oz = RANDOM.nextInt(200) - 100;
        // Ensure at least 80 blocks away
        if (Math.abs(ox) < 80) ox = ox < 0 ? -80 : 80;
        if (Math.abs(oz) < 80) oz = oz < 0 ? -80 : 80;
        // The `(int)` cast truncates toward zero, so the target is measured from that whole-block
        // position, not the exact one.
        int x = (int) sp.m_20185_() + ox;
        int z = (int) sp.m_20189_() + oz;
        int y = (int) sp.m_20186_();
        // Y comes from `SpawnUtil.findStandY` when the player is in a `ServerLevel`; otherwise the
        // player's own height is used.
        if (sp.m_9236_() instanceof ServerLevel sl) {
            y = SpawnUtil.findStandY(sl, sp.m_20186_(), x, z);
        }
        BlockPos target = new BlockPos(x, y, z);
        courierTarget.put(sp.m_20148_(), target);
        sp.m_213846_(Component.m_237113_("§7Доставьте посылку на X:" + x + " Y:" + y + " Z:" + z));
        sp.m_213846_(Component.m_237113_("§7Время: 2 минуты."));
    }

    // ========== ПРОПАГАНДИСТ ==========

    private void startPropagandist(ServerPlayer sp) {
        sp.m_213846_(Component.m_237113_("§e📢 РАБОТА: Пропагандист"));
        String phrase = PROPAGANDA_PHRASES[RANDOM.nextInt(PROPAGANDA_PHRASES.length)];
        // The phrase is stored for `onChat`, which needs the same text to grade the attempt.
        propagandistPhrase.put(sp.m_20148_(), phrase);
        propagandistAttempts.put(sp.m_20148_(), 0);
        sp.m_213846_(Component.m_237113_("§7Напишите в чат ТОЧНО эту фразу:"));
        sp.m_213846_(Component.m_237113_("§f§l\"" + phrase + "\""));
        sp.m_213846_(Component.m_237113_("§7Время: 60 секунд. У вас 2 попытки."));
    }

    /**
     * Only chat from a player in job 3 with a stored phrase is graded; everyone else's chat is
     * ignored.
     */
    public void onChat(ServerPlayer sp, String message) {
        UUID uuid = sp.m_20148_();
        if (!activeJob.containsKey(uuid) || activeJob.get(uuid) != 3) return;
        String expected = propagandistPhrase.get(uuid);
        if (expected == null) return;

        // Leading and trailing spaces and letter case are ignored; every other character must
        // match.
        if (message.trim().equalsIgnoreCase(expected)) {
            sp.m_213846_(Component.m_237113_("§a✅ Методичка выполнена! Премия."));
            finishJob(sp, 3, true);
            cleanupJob(uuid);
        } else {
            // The first wrong line only warns; the second fails the job, and `finishJob` takes the
            // 10 named in the message.
            int attempts = propagandistAttempts.getOrDefault(uuid, 0) + 1;
            propagandistAttempts.put(uuid, attempts);
            if (attempts >= 2) {
                sp.m_213846_(Component.m_237113_("§cИгнорирование гос. задания! Штраф 10₽"));
                finishJob(sp, 3, false);
                cleanupJob(uuid);
            } else {
                sp.m_213846_(Component.m_237113_("§eОтклонение от методички! Попробуйте ещё раз."));
            }
        }
    }

    // ========== БЮРОКРАТ ==========

    private void startBureaucrat(ServerPlayer sp, long gameTime) {
        // Zeroes all four counters before the first application, because
        // `sendBureaucratApplication` builds on the stored values.
        sp.m_213846_(Component.m_237113_("§e📋 РАБОТА: Бюрократ"));
        sp.m_213846_(Component.m_237113_("§7Обрабатывайте заявления! /approve N или /reject N"));
        sp.m_213846_(Component.m_237113_("§7Время: 2 минуты. Не допускайте завала!"));
        UUID uuid = sp.m_20148_();
        bureaucratScore.put(uuid, 0);
        bureaucratTotal.put(uuid, 0);
        bureaucratPending.put(uuid, 0);
        bureaucratAppNumber.put(uuid, 0);
        sendBureaucratApplication(sp, gameTime);
    }

    /**
     * Each call raises the application number, the sent total and the pending count by one, then
     * schedules the next call 160 ticks later through `bureaucratNextApp`.
     */
    private void sendBureaucratApplication(ServerPlayer sp, long gameTime) {
        UUID uuid = sp.m_20148_();
        int num = bureaucratAppNumber.getOrDefault(uuid, 0) + 1;
        bureaucratAppNumber.put(uuid, num);
        int total = bureaucratTotal.getOrDefault(uuid, 0) + 1;
        bureaucratTotal.put(uuid, total);
        int pending = bureaucratPending.getOrDefault(uuid, 0) + 1;
        bureaucratPending.put(uuid, pending);

        // The requested item only appears in the text; the right answer is a separate coin flip,
        // unrelated to the item.
        String[] items = {"кирку", "VPN", "меч", "верстак", "лук", "динамит", "щит", "книгу", "компас", "зелье"};
        String item = items[RANDOM.nextInt(items.length)];
        boolean correctIsApprove = RANDOM.nextBoolean();
        // The map entry marks the application as still open, and the persistent-data copy holds
        // the answer `handleBureaucrat` compares against.
        bureaucratCorrectAnswer.put(uuid, correctIsApprove);
        sp.getPersistentData().m_128405_("jalrinor_bureau_num", num);
        sp.getPersistentData().m_128379_("jalrinor_bureau_correct", correctIsApprove);

        sp.m_213846_(Component.m_237113_("§f📋 Заявление №" + num + ": Прошу разрешить использование " +
            item + ". /approve " + num + " или /reject " + num));
        // следующее заявление через 160 тиков
        bureaucratNextApp.put(uuid, gameTime + 160);
    }

    /**
     * Only the newest application can be answered. Older numbers are rejected even if they were
     * never handled, so each one left behind stays in the pending count.
     */
    public void handleBureaucrat(ServerPlayer sp, int number, boolean approve) {
        UUID uuid = sp.m_20148_();
        if (!activeJob.containsKey(uuid) || activeJob.get(uuid) != 4) return;

        int currentNum = sp.getPersistentData().m_128451_("jalrinor_bureau_num");
        if (number != currentNum) {
            sp.m_213846_(Component.m_237113_("§cНеверный номер заявления. Текущее: №" + currentNum));
            return;
        }
        // Removing the marker means a second answer to the same number gets the "already reviewed"
        // reply and is not scored again.
        if (bureaucratCorrectAnswer.remove(uuid) == null) {
            sp.m_213846_(Component.m_237113_("§cЗаявление №" + currentNum + " уже рассмотрено."));
            return;
        }
        boolean correct = sp.getPersistentData().m_128471_("jalrinor_bureau_correct");
        // Pending is lowered before grading and never goes below 0.
        int pending = bureaucratPending.getOrDefault(uuid, 0) - 1;
        bureaucratPending.put(uuid, Math.max(0, pending));

        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        // Each answer pays +3 or −3 at once; correct ones also raise `bureaucratScore` for the
        // final pay.
        if (approve == correct) {
            bureaucratScore.put(uuid, bureaucratScore.getOrDefault(uuid, 0) + 1);
            data.addMoney(uuid, 3);
            sp.m_213846_(Component.m_237113_("§a✔ Верно! +3₽"));
        } else {
            data.addMoney(uuid, -3);
            sp.m_213846_(Component.m_237113_("§c✘ Ошибка! -3₽"));
        }
    }

    // ========== ТЕСТИРОВЩИК MAX ==========

    private void startTester(ServerPlayer sp) {
        sp.m_213846_(Component.m_237113_("§e🐛 РАБОТА: Тестировщик MAX"));
        // Picks one bug row: column 0 is shown to the player and column 1 is the condition key.
        // The bug number, 100 to 999, is only for display.
        int bugIdx = RANDOM.nextInt(BUG_REPORTS.length);
        String[] bug = BUG_REPORTS[bugIdx];
        testerCondition.put(sp.m_20148_(), bug[1]);
        testerJumpCount.put(sp.m_20148_(), 0);
        int bugNum = RANDOM.nextInt(900) + 100;
        sp.m_213846_(Component.m_237113_("§fБаг #" + bugNum + ": " + bug[0]));
        sp.m_213846_(Component.m_237113_("§7Воспроизведите баг и введите /bugconfirm"));
        sp.m_213846_(Component.m_237113_("§7Время: 2 минуты."));
    }

    /**
     * Checks the condition at the moment of the command. A match pays through `finishJob`; a miss
     * fines 15 and clears the job without `finishJob`, so the 10-point failure charge is not
     * added.
     */
    public void handleBugConfirm(ServerPlayer sp) {
        UUID uuid = sp.m_20148_();
        if (!activeJob.containsKey(uuid) || activeJob.get(uuid) != 5) {
            sp.m_213846_(Component.m_237113_("§cВы не на работе тестировщика."));
            return;
        }
        String condition = testerCondition.get(uuid);
        if (condition == null) return;

        boolean met = switch (condition) {
            // "cave" means a block Y under 50. "nether" compares the player's dimension with
            // `Level.f_46429_`. "jump" needs at least 10 counted jumps. "rain" needs a
            // `ServerLevel` and both of its checks on the level and the player's block position to
            // pass.
            case "cave" -> sp.m_20183_().m_123342_() < 50;
            case "nether" -> sp.m_9236_().m_46472_() == Level.f_46429_;
            case "water" -> sp.m_20069_();
            case "jump" -> testerJumpCount.getOrDefault(uuid, 0) >= 10;
            case "rain" -> sp.m_9236_() instanceof ServerLevel sl && sl.m_46471_() && sl.m_45527_(sp.m_20183_());
            default -> false;
        };

        if (met) {
            sp.m_213846_(Component.m_237113_("§a🐛 Баг подтверждён! Награда: 20₽"));
            finishJob(sp, 5, true);
            cleanupJob(uuid);
        } else {
            sp.m_213846_(Component.m_237113_("§c🐛 Фальсификация! Штраф 15₽"));
            RKNSavedData.get(sp.m_20194_()).addMoney(uuid, -15);
            cleanupJob(uuid);
        }
    }

    /**
     * Counts jumps only for a tester whose condition is "jump"; the prompt goes out on exactly the
     * tenth jump, and later jumps keep counting.
     */
    public void onPlayerJump(ServerPlayer sp) {
        UUID uuid = sp.m_20148_();
        if (!activeJob.containsKey(uuid) || activeJob.get(uuid) != 5) return;
        if (!"jump".equals(testerCondition.get(uuid))) return;
        int count = testerJumpCount.getOrDefault(uuid, 0) + 1;
        testerJumpCount.put(uuid, count);
        if (count == 10) {
            sp.m_213846_(Component.m_237113_("§a10 прыжков! Теперь /bugconfirm"));
        }
    }

    // ========== АРХИВАЦИЯ ==========

    public void notifyBlockBanned(String blockId, String russianName, long gameTime) {
        lastBannedBlock = blockId;
        lastBannedBlockRussian = russianName;
        archiveDeadline = gameTime + 600; // 30 сек
        archivedThisRound.clear();
    }

    /**
     * Pays 15 once per player per round for naming the banned block, then gives a tagged sample of
     * it.
     */
    public void handleArchive(ServerPlayer sp, String blockName) {
        UUID uuid = sp.m_20148_();
        if (lastBannedBlock == null) {
            sp.m_213846_(Component.m_237113_("§cНет блоков для архивирования."));
            return;
        }
        long gameTime = sp.m_20194_().m_129783_().m_46467_();
        if (gameTime > archiveDeadline) {
            sp.m_213846_(Component.m_237113_("§cВремя на архивирование истекло."));
            return;
        }
        if (archivedThisRound.contains(uuid)) {
            sp.m_213846_(Component.m_237113_("§cВы уже архивировали этот блок."));
            return;
        }
        // Проверяем название (русское или ID)
        String input = blockName.trim().toLowerCase();
        // With no display name this becomes "", so only the id forms can match unless the input is
        // also empty.
        String russianLower = lastBannedBlockRussian != null ? lastBannedBlockRussian.toLowerCase() : "";
        String idPath = lastBannedBlock.replace("minecraft:", "").toLowerCase();
        if (!input.equals(russianLower) && !input.equals(idPath) && !input.equals(lastBannedBlock.toLowerCase())) {
            sp.m_213846_(Component.m_237113_("§cНеверное название блока. Ожидается: " +
                (lastBannedBlockRussian != null ? lastBannedBlockRussian : idPath)));
            return;
        }
        // The player is recorded and paid before the item lookup, so the reward stands even when
        // the registry has no such block.
        archivedThisRound.add(uuid);
        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        data.addMoney(uuid, 15);

        // Дать экземпляр с тегом
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(lastBannedBlock));
        if (block != null) {
            ItemStack specimen = new ItemStack(block.m_5456_());
            specimen.m_41714_(Component.m_237113_("§7[Архивный экземпляр] " +
                (lastBannedBlockRussian != null ? lastBannedBlockRussian : idPath)));
            // Lore
            CompoundTag display = specimen.m_41698_("display");
            ListTag lore = new ListTag();
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§7[Архивный экземпляр]"))));
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§8Нельзя размещать. Только коллекция."))));
            display.m_128365_("Lore", lore);
            // Тег архивного экземпляра
            specimen.m_41784_().m_128379_("jalrinor_archive", true);
            ItemUtil.safeGive(sp, specimen);
        }
        // Adds one to the player's archive count through `AchievementHandler`.
        AchievementHandler.incrementStat(sp, "jalrinor_stat_archives", 1);
        sp.m_213846_(Component.m_237113_("§a📚 Блок " +
            (lastBannedBlockRussian != null ? lastBannedBlockRussian : idPath) + " сохранён в архиве! Награда: 15₽"));
    }

    // ========== ЗАВЕРШЕНИЕ РАБОТЫ ==========

    private void finishJob(ServerPlayer sp, int job, boolean success) {
        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        String jobName = switch (job) {
            case 1 -> "Цензор";
            case 2 -> "Курьер Госпочты";
            case 3 -> "Пропагандист";
            case 4 -> "Бюрократ";
            case 5 -> "Тестировщик MAX";
            default -> "Работа";
        };
        if (success) {
            int reward = switch (job) {
                case 1 -> 10 + censorCorrect.getOrDefault(sp.m_20148_(), 0) * 5;
                case 2 -> 35;
                case 3 -> 15;
                case 4 -> 10 + bureaucratScore.getOrDefault(sp.m_20148_(), 0) * 2;
                case 5 -> 20;
                default -> 20;
            };
            data.addMoney(sp.m_20148_(), reward);
            sp.m_213846_(Component.m_237113_("§a✅ " + jobName + " завершена! Зарплата: " + reward + "₽"));
        } else {
            sp.m_213846_(Component.m_237113_("§c✘ " + jobName + " провалена. Время истекло."));
            data.addMoney(sp.m_20148_(), -10);
        }
    }

    // ========== ОЧИСТКА КАРТ ==========

    private void cleanupJob(UUID uuid) {
        boolean hadJob = activeJob.remove(uuid) != null;
        jobExpire.remove(uuid);
        censorMessageIdx.remove(uuid);
        censorCorrect.remove(uuid);
        censorTotal.remove(uuid);
        courierTarget.remove(uuid);
        propagandistPhrase.remove(uuid);
        propagandistAttempts.remove(uuid);
        bureaucratAppNumber.remove(uuid);
        bureaucratCorrectAnswer.remove(uuid);
        bureaucratScore.remove(uuid);
        bureaucratTotal.remove(uuid);
        bureaucratPending.remove(uuid);
        bureaucratNextApp.remove(uuid);
        testerCondition.remove(uuid);
        testerJumpCount.remove(uuid);
        if (hadJob) EventQueueManager.endMajorEvent();
    }

    public boolean hasActiveJob(UUID uuid) {
        return activeJob.containsKey(uuid);
    }

    /**
     * Returns 0 for a player with no job, since job ids start at 1.
     */
    public int getActiveJob(UUID uuid) {
        return activeJob.getOrDefault(uuid, 0);
    }

    /**
     * On logout, an open offer and an active job each end the major event once, through this
     * method and `cleanupJob`.
     */
    public void cleanupOnLogout(UUID uuid) {
        if (pendingJob.remove(uuid) != null) EventQueueManager.endMajorEvent();
        pendingExpire.remove(uuid);
        cleanupJob(uuid);
    }
}
