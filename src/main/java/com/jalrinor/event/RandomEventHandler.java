/*
 * Runs a server-side engine of random events: triggerRandomEvent picks one of 23 numbered events,
 * avoiding the last three picks, and the matching trigger method announces the event, applies
 * effects or inventory changes, and records its state as expiry ticks, per-player maps keyed by
 * UUID or static flags. tick is polled to keep running events in force and, once the server's game
 * time passes a stored expiry, to apply penalties or rewards through RKNSavedData and announce the
 * end. Player replies come in through onRightClickItem, handleAnswer, handleQuiz, handleVote and
 * handleQuizScreen, which move forward the per-player state the triggers set up, and
 * cleanupOnLogout drops a departing player's entries.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModItems;
import com.jalrinor.util.SpawnUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * RKN Mod — Full Random Events Engine (23 events)
 */
public class RandomEventHandler {

    /**
     * Shared by every instance for event choice, trap rolls, offsets and shuffles, so each draw
     * advances the same sequence.
     */
    private static final Random RANDOM = new Random();
    /**
     * Numbers of the most recent picks, oldest first; triggerRandomEvent keeps at most three and
     * redraws while a new draw is among them.
     */
    private final LinkedList<Integer> recentEvents = new LinkedList<>();

    // ===== STATE =====
    private int activeEvent = 0;
    private long eventExpire = 0;
    /**
     * Per-player marker for the document check: value 1 means a document is still owed, and both
     * onDocumentPresented and the expiry in tick remove the entry.
     */
    private final Map<UUID, Integer> eventState = new HashMap<>();

    // #1 Document Check
    private boolean documentCheckActive = false;
    /**
     * tick compares with a strict greater-than, so the check is still open on this exact tick and
     * closes on the one after.
     */
    private long documentCheckExpire = 0;

    // #4 Interrogation
    private final Map<UUID, int[]> interrogationQuestions = new HashMap<>();
    /**
     * How many of the player's three questions are answered, which is also the index of the next
     * one in the array held in interrogationQuestions; handleAnswer stops at 3.
     */
    private final Map<UUID, Integer> interrogationStep = new HashMap<>();
    /**
     * Count of correct answers, 0 to 3, read once the third answer arrives.
     */
    private final Map<UUID, Integer> interrogationScore = new HashMap<>();

    // #5 Evacuation
    private final Map<UUID, Integer> evacuationSlot = new HashMap<>();
    /**
     * Also written into each marked stack, so tick confiscates only stacks marked by the latest
     * evacuation.
     */
    private long evacuationExpire = 0;

    // #7 Biome Censor
    private String censoredBiome = null;
    /**
     * Full biome id captured by triggerBiomeCensor; null means no censor is running.
     */
    private long biomeCensorExpire = 0;

    // #10 Curfew
    private boolean curfewActive = false;
    /**
     * Tick after which the curfew block in tick ends the curfew and announces it.
     */
    private long curfewExpire = 0;

    /**
     * Stays true from the trigger until tick sees the expiry pass, including any daytime that
     * falls inside that window.
     */
    public boolean isCurfewActive() { return curfewActive; }

    // #11 Resource Austerity
    private static String disabledResource = null;
    /**
     * Static like disabledResource, so every instance shares one shutdown and its end time.
     */
    private static long resourceShutdownExpire = 0;

    // #12 Mandatory Quiz
    private final Map<UUID, Integer> quizStep = new HashMap<>();
    /**
     * Count of correct quiz answers per player, read after the fifth answer.
     */
    private final Map<UUID, Integer> quizScore = new HashMap<>();
    private boolean quizActive = false;

    // #13 Public Vote
    private String[] voteOptions = null;
    /**
     * handleQuizScreen sends screen answers to handleVote only up to this tick; after it they go
     * to handleQuiz.
     */
    private long voteExpire = 0;
    /**
     * Records each accepted vote by player; it is cleared when a new vote starts and on logout.
     */
    private final Map<UUID, Integer> playerVotes = new HashMap<>();

    // #15 Census
    private final Map<UUID, List<BlockPos>> censusPoints = new HashMap<>();
    /**
     * Number of census points the player has reached, which is also the index of the next point to
     * visit in their list in censusPoints.
     */
    private final Map<UUID, Integer> censusProgress = new HashMap<>();
    /**
     * Tick after which tick punishes unfinished players and clears both census maps.
     */
    private long censusExpire = 0;

    // #16 Mirror Controls
    public static boolean mirrorControlsActive = false;
    /**
     * Expiry for the public static mirrorControlsActive flag; the flag is public so other classes
     * can read it, and tick clears it.
     */
    private long mirrorControlsExpire = 0;

    // #19 Silence
    public static boolean silenceActive = false;
    /**
     * Expiry for silenceActive; on it tick also clears each online player's silence flag.
     */
    private long silenceExpire = 0;

    // #20 Fake Crash
    public static boolean fakeCrashActive = false;
    /**
     * Expiry for fakeCrashActive, five seconds after the trigger.
     */
    private long fakeCrashExpire = 0;

    // #22 Word Blacklist
    private static final List<String> WORD_POOL = Arrays.asList(
            "кирка", "камень", "дом", "алмаз", "железо", "крипер", "дерево",
            "меч", "блок", "вода", "лава", "печка", "еда", "ночь", "день"
    );
    /**
     * Words banned right now, in the order they were banned, which is the order checkBannedWord
     * scans; each is added with an expiry in wordBanExpiry and tick removes both together.
     */
    private static final List<String> bannedWords = new ArrayList<>();
    /**
     * Expiry tick per banned word; several words can be banned at once, each with its own
     * deadline.
     */
    private static final Map<String, Long> wordBanExpiry = new HashMap<>();

    // #23 Relicensing
    private static String relicensedItem = null;
    /**
     * Extra count of 1 or 2 announced with relicensedItem; tick clears only relicensedItem on
     * expiry, so this keeps its last value.
     */
    private static int relicensedExtraCount = 0;
    /**
     * Tick after which tick restores the standard recipe and clears relicensedItem.
     */
    private static long relicenseExpire = 0;

    // Questions for interrogation
    private static final String[][] QUESTIONS = {
            {"Какой мессенджер является лучшим?", "MAX", "Другой", "1"},
            {"Сколько будет 2+2?", "4", "5", "2"},
            {"Кто обеспечивает безопасность интернета?", "Роскомнадзор", "Пользователи сами", "1"},
            {"VPN — это...", "Средство обхода блокировок", "Угроза национальной безопасности", "2"},
            {"Свобода слова — это...", "Право каждого", "Экстремизм", "2"},
    };

    /**
     * Draws 1 to 23 until the number is not among the last three picks, giving up after 30 draws
     * and keeping the last one, so a repeat is possible but unlikely. Returns without picking when
     * no server is running or nobody is online, so every trigger can assume a non-empty player
     * list.
     */
    public void triggerRandomEvent() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        int attempts = 0, e;
        do {
            e = RANDOM.nextInt(23) + 1;
            attempts++;
        } while (recentEvents.contains(e) && attempts < 30);
        // The pick is recorded before dispatch, even when the chosen trigger later returns without
        // doing anything; removing the head keeps the three newest, so history [4, 9, 17] plus 2
        // becomes [9, 17, 2].
        recentEvents.add(e);
        if (recentEvents.size() > 3) recentEvents.removeFirst();

        // Triggers store expiries in this time base and tick reads the same source, which keeps
        // the comparisons consistent.
        long gameTime = server.m_129783_().m_46467_();
        // Arrow cases do not fall through, and e is always in 1 to 23, so exactly one trigger
        // runs.
        switch (e) {
            case 1  -> triggerDocumentCheck(players, gameTime);
            case 2  -> triggerVPNRaid(players, gameTime);
            case 3  -> triggerBlockWave(players);
            case 4  -> triggerInterrogation(players, gameTime);
            case 5  -> triggerEvacuation(players, gameTime);
            case 6  -> triggerLoyaltyTest(players, gameTime);
            case 7  -> triggerBiomeCensor(players, gameTime);
            case 8  -> triggerSearch(players, server);
            case 9  -> triggerTV(players, gameTime);
            case 10 -> triggerCurfew(players, gameTime, server);
            case 11 -> triggerResourceShutdown(players, gameTime);
            case 12 -> triggerQuiz(players, gameTime);
            case 13 -> triggerVoting(players, gameTime, server);
            case 14 -> triggerMaintenance(players, gameTime);
            case 15 -> triggerCensus(players, gameTime);
            case 16 -> triggerMirrorControls(players, gameTime);
            case 17 -> triggerGravityFlip(players);
            case 18 -> triggerInventoryShuffle(players);
            case 19 -> triggerSilence(players, gameTime);
            case 20 -> triggerFakeCrash(players, gameTime);
            case 21 -> triggerRenaming(players);
            case 22 -> triggerWordBlacklist(players, gameTime);
            case 23 -> triggerRelicensing(players, gameTime);
        }
    }

    /**
     * Polled repeatedly; each block below handles one event on its own, applying its ongoing
     * effect while the event runs and its end action once game time passes its expiry. Checks
     * gated on gameTime % N act only on ticks whose game time is a multiple of N, so they rely on
     * this method being called on those ticks.
     */
    public void tick() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long gameTime = server.m_129783_().m_46467_();
        List<ServerPlayer> players = server.m_6846_().m_11314_();

        // #1 Document Check expiry — takes money + violation
        if (documentCheckActive && gameTime > documentCheckExpire) {
            // The flag is cleared first, so onDocumentPresented ignores late presentations. Only
            // players still marked 1 get 2 violations and lose 30; players who joined after the
            // trigger have no marker and are left alone.
            documentCheckActive = false;
            for (ServerPlayer sp : players) {
                if (eventState.getOrDefault(sp.m_20148_(), 0) == 1) {
                    eventState.remove(sp.m_20148_());
                    sp.m_213846_(Component.m_237113_("§c⛔ Документы не предъявлены! Вызван наряд."));
                    RKNSavedData data = RKNSavedData.get(server);
                    data.addViolation(sp.m_20148_(), 2);
                    data.addMoney(sp.m_20148_(), -30);
                }
            }
        }

        // #7 Biome censor
        if (censoredBiome != null && gameTime <= biomeCensorExpire) {
            // Every 40 ticks a 60-tick effect is applied to players in the censored biome, so
            // successive effects overlap by 20 ticks and it stays on while they remain; the biome
            // is compared by full id, as triggerBiomeCensor stored it.
            for (ServerPlayer sp : players) {
                String currentBiome = sp.m_9236_().m_204166_(sp.m_20183_())
                        .m_203543_().map(k -> k.m_135782_().toString()).orElse("");
                if (currentBiome.equals(censoredBiome) && gameTime % 40 == 0) {
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0, false, false));
                }
            }
        } else if (censoredBiome != null && gameTime > biomeCensorExpire) {
            // Announces once, because censoredBiome is set to null right after and neither branch
            // matches again.
            for (ServerPlayer sp : players)
                sp.m_213846_(Component.m_237113_("§7Ограничения на биом сняты."));
            censoredBiome = null;
        }

        // #10 Curfew
        if (curfewActive && gameTime <= curfewExpire) {
            // Curfew damage runs every 200 ticks, and only for a player whose level time modulo
            // 24000 is in 13000 to 23000 and who has no roof within ten blocks.
            if (gameTime % 200 == 0) {
                for (ServerPlayer sp : players) {
                    if (sp.m_9236_() instanceof ServerLevel sl) {
                        long dayTime = sl.m_46468_() % 24000;
                        if (dayTime >= 13000 && dayTime <= 23000) {
                            // Check if player is under a roof
                            BlockPos above = sp.m_20183_();
                            boolean hasCeiling = false;
                            // The scan starts one block above the player's block position, and the
                            // first block for which m_60795_() is false counts as a roof and ends
                            // the scan.
                            for (int y = 1; y <= 10; y++) {
                                if (!sl.m_8055_(above.m_6630_(y)).m_60795_()) {
                                    hasCeiling = true;
                                    break;
                                }
                            }
                            if (!hasCeiling) {
                                // 2.0 damage per 200-tick check keeps landing for as long as the
                                // player stays uncovered at night.
                                sp.m_6469_(sp.m_269291_().m_269425_(), 2.0f);
                                sp.m_213846_(Component.m_237113_("§c⚠ Вы на улице после комендантского часа!"));
                            }
                        }
                    }
                }
            }
        } else if (curfewActive && gameTime > curfewExpire) {
            // Runs once, since curfewActive is false afterwards and neither branch matches again.
            curfewActive = false;
            for (ServerPlayer sp : players)
                sp.m_213846_(Component.m_237113_("§a🌅 Комендантский час снят. Доброе утро, гражданин."));
        }

        // #11 Resource shutdown expiry
        if (disabledResource != null && gameTime > resourceShutdownExpire) {
            // The announcement uses the resource name before it is cleared.
            for (ServerPlayer sp : players)
                sp.m_213846_(Component.m_237113_("§a⚡ " + disabledResource + " восстановлен. Приносим извинения за неудобства."));
            disabledResource = null;
        }

        // #5 Evacuation expiry — punish
        if (!evacuationSlot.isEmpty() && gameTime > evacuationExpire) {
            // Iterates over a copy so the map can be cleared afterwards; only online players are
            // checked, and offline players lose their entry in the clear without being checked.
            for (Map.Entry<UUID, Integer> entry : new HashMap<>(evacuationSlot).entrySet()) {
                ServerPlayer sp = server.m_6846_().m_11259_(entry.getKey());
                if (sp != null) {
                    boolean found = false;
                    // Scans the whole inventory rather than the recorded slot, so a marked stack
                    // moved to another slot is still found. A stack counts only if its
                    // jalrinor_forbidden_at equals this round's expiry, which ignores stacks left
                    // from earlier rounds, and only the first match is removed.
                    for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                        ItemStack s = sp.m_150109_().m_8020_(i);
                        if (!s.m_41619_() && s.m_41782_() && s.m_41783_().m_128471_("jalrinor_forbidden")
                                && s.m_41783_().m_128454_("jalrinor_forbidden_at") == evacuationExpire) {
                            sp.m_150109_().m_6836_(i, ItemStack.f_41583_);
                            sp.m_213846_(Component.m_237113_("§c⛔ Контент конфискован."));
                            found = true;
                            break;
                        }
                    }
                    // Reported as saved whenever no matching stack is left in the inventory.
                    if (!found) sp.m_213846_(Component.m_237113_("§a✅ Данные спасены. Контент сохранён в тайнике."));
                }
            }
            evacuationSlot.clear();
        }

        // #15 Census expiry — punish those who didn't complete
        if (!censusPoints.isEmpty() && gameTime > censusExpire) {
            // Runs before the proximity check, so a player who reaches the last point on the
            // expiry tick itself has already been judged. Finished players were removed from
            // censusPoints on completion and are not punished; offline players are skipped, but
            // their entries are still cleared.
            for (Map.Entry<UUID, List<BlockPos>> entry : new HashMap<>(censusPoints).entrySet()) {
                ServerPlayer sp = server.m_6846_().m_11259_(entry.getKey());
                if (sp != null && censusProgress.getOrDefault(entry.getKey(), 0) < 3) {
                    RKNSavedData data = RKNSavedData.get(server);
                    data.addViolation(sp.m_20148_(), 2);
                    sp.m_213846_(Component.m_237113_("§c📊 Уклонение от переписи! +2 нарушения."));
                }
            }
            censusPoints.clear();
            censusProgress.clear();
        }

        // #15 Census proximity check
        if (!censusPoints.isEmpty()) {
            // Iterates over a copy because completing the census removes the player's entry inside
            // the loop. Only the next unvisited point is tested, so points must be reached in
            // order.
            for (Map.Entry<UUID, List<BlockPos>> entry : new HashMap<>(censusPoints).entrySet()) {
                ServerPlayer sp = server.m_6846_().m_11259_(entry.getKey());
                if (sp == null) continue;
                List<BlockPos> points = entry.getValue();
                int progress = censusProgress.getOrDefault(entry.getKey(), 0);
                if (progress < points.size()) {
                    BlockPos target = points.get(progress);
                    // Being within 3 blocks of the target's block position counts as a visit;
                    // progress is both the count shown to the player and the index of the next
                    // point.
                    if (sp.m_20183_().m_123314_(target, 3.0)) {
                        progress++;
                        censusProgress.put(entry.getKey(), progress);
                        sp.m_213846_(Component.m_237113_("§a✅ Точка " + progress + "/3 отмечена!"));
                        if (sp.m_9236_() instanceof ServerLevel sl)
                            sl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1, 1.5f);
                        // Pays 30 and drops the player's points, so neither the expiry penalty nor
                        // further checks apply; censusProgress keeps its 3 until the expiry clear
                        // or logout.
                        if (progress >= 3) {
                            RKNSavedData data = RKNSavedData.get(server);
                            data.addMoney(sp.m_20148_(), 30);
                            sp.m_213846_(Component.m_237113_("§a📊 Перепись завершена! Премия: 30₽"));
                            censusPoints.remove(entry.getKey());
                        }
                    }
                    // Spawn particle at target point
                    if (gameTime % 20 == 0 && sp.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123810_,
                                target.m_123341_() + 0.5, target.m_123342_() + 1, target.m_123343_() + 0.5, 5, 0, 2, 0, 0.02);
                    }
                }
            }
        }

        // #3 Block wave expansion, one ring per step
        if (waveCenter != null && waveLevel != null && waveRadius < waveMaxRadius && gameTime >= waveNextTick) {
            // The wave grows by 5 blocks every 10 ticks, so going from 0 to the default
            // waveMaxRadius of 128 takes 26 steps (5 x 26 = 130), about 260 ticks. r keeps the
            // previous radius as the ring's inner edge.
            waveNextTick = gameTime + 10; // next ring in 10 ticks
            int r = waveRadius;
            waveRadius += 5;
            
            // Limit the height range to 30 blocks around the centre
            int minY = Math.max(waveLevel.m_141937_(), waveCenter.m_123342_() - 30);
            // The vertical range is the centre's Y plus or minus 30, clamped to the limits read
            // from m_141937_() and m_151558_().
            int maxY = Math.min(waveLevel.m_151558_(), waveCenter.m_123342_() + 30);

            // Scans the full square of side 2 x waveRadius + 1 but touches only columns whose
            // horizontal distance d meets r <= d < waveRadius. A column at (3, 4), distance
            // exactly 5, is skipped in the first step (5 < 5 fails) and handled in the second,
            // where r is 5.
            for (int x = -waveRadius; x <= waveRadius; x++) {
                for (int z = -waveRadius; z <= waveRadius; z++) {
                    double dist = Math.sqrt(x * x + z * z);
                    // Only check blocks at the leading edge of the ring
                    if (dist >= r && dist < waveRadius) {
                        for (int y = minY; y <= maxY; y++) {
                            BlockPos pos = waveCenter.m_7918_(x, y - waveCenter.m_123342_(), z);
                            // Only blocks of the chosen banned type are replaced; everything else
                            // in the ring is left alone.
                            if (waveLevel.m_8055_(pos).m_60734_() == waveTargetBlock) {
                                waveLevel.m_7731_(pos, waveReplState, 18);
                            }
                        }
                    }
                }
            }
            
            // Clearing centre, level and target stops the wave until the next trigger; only
            // triggerBlockWave resets waveRadius.
            if (waveRadius >= waveMaxRadius) {
                waveCenter = null;
                waveLevel = null;
                waveTargetBlock = null;
            }
        }

        // #16 Mirror controls expiry
        if (mirrorControlsActive && gameTime > mirrorControlsExpire) {
            mirrorControlsActive = false;
            for (ServerPlayer sp : players)
                sp.m_213846_(Component.m_237113_("§a Управление восстановлено."));
        }

        // #19 Silence expiry
        if (silenceActive && gameTime > silenceExpire) {
            silenceActive = false;
            for (ServerPlayer sp : players) {
                sp.m_213846_(Component.m_237113_("§a🔊 Режим тишины отменён."));
                sp.getPersistentData().m_128379_("jalrinor_silence", false);
            }
        }

        // #20 Fake crash expiry
        if (fakeCrashActive && gameTime > fakeCrashExpire) {
            fakeCrashActive = false;
            for (ServerPlayer sp : players)
                sp.m_213846_(Component.m_237113_("§7Это было предупреждение. В следующий раз будет настоящий."));
        }

        // #22 Word blacklist expiry
        if (!wordBanExpiry.isEmpty()) {
            wordBanExpiry.entrySet().removeIf(entry -> {
                if (gameTime > entry.getValue()) {
                    bannedWords.remove(entry.getKey());
                    for (ServerPlayer sp : players)
                        sp.m_213846_(Component.m_237113_("§a Слово «" + entry.getKey() + "» разблокировано."));
                    return true;
                }
                return false;
            });
        }

        // #23 Relicensing expiry
        if (relicensedItem != null && gameTime > relicenseExpire) {
            for (ServerPlayer sp : players)
                sp.m_213846_(Component.m_237113_("§a📋 Рецепт " + relicensedItem + " возвращён к стандарту."));
            relicensedItem = null;
        }

        // #14 Maintenance expiry
        if (MasterTickHandler.servicesDisabled
                && gameTime > MasterTickHandler.servicesDisabledUntil) {
            MasterTickHandler.servicesDisabled = false;
            for (ServerPlayer sp : players)
                sp.m_213846_(Component.m_237113_("§a⚙ Работы завершены. Сервисы восстановлены. Спасибо за терпение."));
        }
    }

    // =====================================================
    // EVENT #1: Document Check
    // =====================================================
    private void triggerDocumentCheck(List<ServerPlayer> players, long gameTime) {
        // Starts a 20-second check: every online player gets marker 1 and must present a document
        // before expiry. A new check while one is running moves the deadline and marks everyone
        // again.
        documentCheckActive = true;
        // 400 ticks is 20 seconds at the standard 20 ticks per second.
        documentCheckExpire = gameTime + 400; // 20s
        for (ServerPlayer sp : players) {
            eventState.put(sp.m_20148_(), 1);
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20, 0));
            sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12627_, SoundSource.MASTER, 1, 1);
            sp.m_213846_(Component.m_237113_("§c🔍 ПРОВЕРКА ДОКУМЕНТОВ! Предъявите документ в течение 20 секунд."));
            sp.m_213846_(Component.m_237113_("§7Возьмите паспорт/удостоверение/телефон и нажмите ПКМ."));
        }
    }

    /** A passport, an inspector's ID or a phone used (right-clicked) is a document presented. */
    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Only server-side players are handled; the item in the hand that fired the event is
        // compared by identity with the three registered document items.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        Item item = sp.m_21120_(event.getHand()).m_41720_();
        if (item == ModItems.PASSPORT_ITEM.get() || item == ModItems.INSPECTOR_ID.get()
                || item == ModItems.PHONE_ITEM.get()) {
            onDocumentPresented(sp);
        }
    }

    /**
     * Clears a pending document check for the player.
     */
    public void onDocumentPresented(ServerPlayer sp) {
        // Does nothing unless a check is running and the player is still marked, so a second
        // presentation finds no marker and stays silent.
        if (documentCheckActive && eventState.getOrDefault(sp.m_20148_(), 0) == 1) {
            eventState.remove(sp.m_20148_());
            sp.m_213846_(Component.m_237113_("§a✅ Проверка пройдена. Документы в порядке."));
        }
    }

    // =====================================================
    // EVENT #2: VPN Raid — Destroy 5 servers
    // =====================================================
    private void triggerVPNRaid(List<ServerPlayer> players, long gameTime) {
        for (ServerPlayer sp : players) {
            sp.m_213846_(Component.m_237113_("§e🖥 ОПЕРАЦИЯ «ЧИСТЫЙ ИНТЕРНЕТ»! Уничтожьте 5 серверов за 60 секунд!"));
            // Spawn glowstone markers at random spots nearby
            if (sp.m_9236_() instanceof ServerLevel sl) {
                // For each player, sets ten Blocks.f_50141_ blocks at random X and Z offsets of
                // -30 to 29, at the Y returned by SpawnUtil.findStandY, without checking what was
                // in that spot.
                for (int i = 0; i < 10; i++) {
                    int ox = RANDOM.nextInt(60) - 30;
                    int oz = RANDOM.nextInt(60) - 30;
                    int x = (int) sp.m_20185_() + ox, z = (int) sp.m_20189_() + oz;
                    int y = SpawnUtil.findStandY(sl, sp.m_20186_(), x, z);
                    BlockPos pos = new BlockPos(x, y, z);
                    sl.m_7731_(pos, Blocks.f_50141_.m_49966_(), 3);
                }
            }
            // The 40 is paid as soon as the markers are placed.
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            data.addMoney(sp.m_20148_(), 40);
            sp.m_213846_(Component.m_237113_("§a✅ Серверы размещены! Ломайте glowstone. +40₽ за участие."));
        }
    }

    // =====================================================
    // EVENT #3: Block Wave
    // =====================================================
    private BlockPos waveCenter = null;
    /**
     * waveRadius grows from 0 in steps of 5 in tick until it reaches waveMaxRadius.
     */
    private int waveRadius = 0, waveMaxRadius = 128;
    /**
     * Block type the wave removes; set together with waveCenter and waveLevel and cleared with
     * them when the wave finishes.
     */
    private Block waveTargetBlock = null;
    private BlockState waveReplState = null;
    private ServerLevel waveLevel = null;
    /**
     * Earliest game tick at which tick may expand the next ring.
     */
    private long waveNextTick = 0;

    /**
     * Arms the wave that tick expands, targeting the first id from iterating the banned-block set
     * and centred on the first listed player's position. The warning goes out before the checks,
     * so players are warned even when no block is banned or the id does not resolve and the method
     * returns without arming.
     */
    private void triggerBlockWave(List<ServerPlayer> players) {
        for (ServerPlayer sp : players)
            sp.m_213846_(Component.m_237113_("§c⛔ ВНИМАНИЕ! Обнаружена волна блокировки! Спасайтесь!"));
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        RKNSavedData data = RKNSavedData.get(server);
        Set<String> banned = data.getBannedBlocks();
        if (banned.isEmpty()) return;
        String blockId = banned.iterator().next();
        waveTargetBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockId));
        if (waveTargetBlock == null) return;
        waveReplState = Blocks.f_50016_.m_49966_();
        if (!players.isEmpty()) {
            ServerPlayer sp = players.get(0);
            waveCenter = sp.m_20183_();
            if (sp.m_9236_() instanceof ServerLevel sl) waveLevel = sl;
        }
        waveRadius = 0;
        // Setting the next step to now makes the first ring run on the next tick call.
        waveNextTick = server.m_129783_().m_46467_();
    }

    // =====================================================
    // EVENT #4: Interrogation — 3 questions
    // =====================================================
    private void triggerInterrogation(List<ServerPlayer> players, long gameTime) {
        for (ServerPlayer sp : players) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 2));
            // Pick 3 random different questions
            List<Integer> indices = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
            Collections.shuffle(indices);
            int[] qs = {indices.get(0), indices.get(1), indices.get(2)};
            interrogationQuestions.put(sp.m_20148_(), qs);
            interrogationStep.put(sp.m_20148_(), 0);
            interrogationScore.put(sp.m_20148_(), 0);
            sendInterrogationQuestion(sp, qs[0]);
        }
    }

    private void sendInterrogationQuestion(ServerPlayer sp, int qIndex) {
        // Each QUESTIONS row holds the question, option 1, option 2 and the correct option number
        // as a string; only the first three are shown.
        String[] q = QUESTIONS[qIndex];
        sp.m_213846_(Component.m_237113_("§e❓ " + q[0]));
        sp.m_213846_(Component.m_237113_("§a[1] " + q[1] + "  §b[2] " + q[2]));
        sp.m_213846_(Component.m_237113_("§7Ответьте: /answer 1 или /answer 2 (10 секунд)"));
    }

    public void handleAnswer(ServerPlayer sp, int answer) {
        UUID uuid = sp.m_20148_();
        // Ignores players with no interrogation running. The reply is compared as text with the
        // stored number, so any number other than 1 or 2 is simply wrong and still advances the
        // step.
        if (!interrogationQuestions.containsKey(uuid)) return;
        int step = interrogationStep.getOrDefault(uuid, 0);
        int[] qs = interrogationQuestions.get(uuid);
        if (step >= 3) return;

        String correct = QUESTIONS[qs[step]][3];
        if (String.valueOf(answer).equals(correct)) {
            interrogationScore.put(uuid, interrogationScore.getOrDefault(uuid, 0) + 1);
            sp.m_213846_(Component.m_237113_("§a✔ Правильно!"));
        } else {
            sp.m_213846_(Component.m_237113_("§c✘ Неверно."));
        }
        step++;
        interrogationStep.put(uuid, step);

        if (step < 3) {
            sendInterrogationQuestion(sp, qs[step]);
        } else {
            // Final score
            int score = interrogationScore.getOrDefault(uuid, 0);
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            // 3 correct pays 20 and bumps the perfect-interrogation stat, 1 or 2 costs 10, 0 costs
            // 30 and 2 violations; the three maps are then cleared so further answers are ignored.
            if (score == 3) {
                AchievementHandler.incrementStat(sp, "jalrinor_stat_perfect_interrogations", 1);
                sp.m_213846_(Component.m_237113_("§aДопрос пройден. Вы — благонадёжный гражданин. +20₽"));
                data.addMoney(uuid, 20);
            } else if (score >= 1) {
                sp.m_213846_(Component.m_237113_("§eНедостаточная лояльность. Штраф 10₽."));
                data.addMoney(uuid, -10);
            } else {
                sp.m_213846_(Component.m_237113_("§cЭкстремизм! Штраф 30₽ + 2 нарушения."));
                data.addMoney(uuid, -30);
                data.addViolation(uuid, 2);
            }
            interrogationQuestions.remove(uuid);
            interrogationStep.remove(uuid);
            interrogationScore.remove(uuid);
        }
    }

    // =====================================================
    // EVENT #5: Evacuation — 60 seconds
    // =====================================================
    private void triggerEvacuation(List<ServerPlayer> players, long gameTime) {
        // 1200 ticks is 60 seconds; each new evacuation overwrites this shared expiry, which also
        // changes the tag value tick looks for.
        evacuationExpire = gameTime + 1200; // 60s
        for (ServerPlayer sp : players) {
            Inventory inv = sp.m_150109_();
            List<Integer> valid = new ArrayList<>();
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack s = inv.m_8020_(i);
                // Stacks tagged jalrinor_archive are never chosen. A player with only empty or
                // archived slots is skipped and has no evacuation entry.
                if (!s.m_41619_() && !(s.m_41782_() && s.m_41783_().m_128471_("jalrinor_archive")))
                    valid.add(i);
            }
            if (valid.isEmpty()) continue;
            // Picks one eligible slot uniformly. The entry also lets tick's expiry step run, since
            // that step only runs while evacuationSlot is non-empty.
            int slot = valid.get(RANDOM.nextInt(valid.size()));
            evacuationSlot.put(sp.m_20148_(), slot);
            ItemStack marked = inv.m_8020_(slot);
            // The warning line is appended to any existing Lore list in the display tag or to a
            // new one, and the two custom tags tie the stack to this round's expiry tick.
            CompoundTag display = marked.m_41698_("display");
            ListTag lore = display.m_128425_("Lore", 9)
                    ? display.m_128437_("Lore", 8) : new ListTag();
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§c[ЗАПРЕЩЁННЫЙ КОНТЕНТ]"))));
            display.m_128365_("Lore", lore);
            marked.m_41784_().m_128379_("jalrinor_forbidden", true);
            marked.m_41784_().m_128356_("jalrinor_forbidden_at", evacuationExpire);
            sp.m_213846_(Component.m_237113_("§c⚠ Обнаружен запрещённый контент в инвентаре! Конфискация через 60 секунд!"));
            sp.m_213846_(Component.m_237113_("§7Положите предмет \"" + marked.m_41786_().getString() + "\" в сундук чтобы спасти."));
        }
    }

    // =====================================================
    // EVENT #6: Loyalty Test — 40% trap
    // =====================================================
    private void triggerLoyaltyTest(List<ServerPlayer> players, long gameTime) {
        // No player action is read: each player has their own 40% chance of losing 15 and
        // otherwise gains 20, settled at trigger time.
        for (ServerPlayer sp : players) {
            boolean trap = RANDOM.nextFloat() < 0.4f;
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            if (trap) {
                sp.m_213846_(Component.m_237113_("§e🏗 ТЕСТ НА ЛОЯЛЬНОСТЬ! Поставьте запрещённый блок."));
                sp.m_213846_(Component.m_237113_("§c(Это может быть провокация...)"));
                data.addMoney(sp.m_20148_(), -15);
                sp.m_213846_(Component.m_237113_("§c⛔ Проигрышная ситуация. Штраф 15₽."));
            } else {
                data.addMoney(sp.m_20148_(), 20);
                sp.m_213846_(Component.m_237113_("§a✅ Лояльность подтверждена! +20₽"));
            }
        }
    }

    // =====================================================
    // EVENT #7: Biome Censor — 3 minutes
    // =====================================================
    private void triggerBiomeCensor(List<ServerPlayer> players, long gameTime) {
        biomeCensorExpire = gameTime + 3600; // 3 min
        for (ServerPlayer sp : players) {
            // Only the first listed player's biome is censored, since the loop breaks after one
            // pass; the message shows the id's path while censoredBiome keeps the full id that
            // tick compares against.
            String biome = sp.m_9236_().m_204166_(sp.m_20183_())
                    .m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("unknown");
            censoredBiome = sp.m_9236_().m_204166_(sp.m_20183_())
                    .m_203543_().map(k -> k.m_135782_().toString()).orElse("");
            sp.m_213846_(Component.m_237113_("§c☠ Биом " + biome + " признан экстремистским! Немедленно покиньте территорию!"));
            break;
        }
    }

    // =====================================================
    // EVENT #8: Search — Check inventory for contraband
    // =====================================================
    private void triggerSearch(List<ServerPlayer> players, MinecraftServer server) {
        // Flags whether any slot holds the VPN or Tor item, then shrinks only the first such stack
        // by one, so a player carrying both loses a single item.
        for (ServerPlayer sp : players) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 20, 0));
            sp.m_213846_(Component.m_237113_("§c🔍 ПРОВОДИТСЯ ОБЫСК ИНВЕНТАРЯ..."));
            RKNSavedData data = RKNSavedData.get(server);
            boolean foundVPN = false, foundTor = false;

            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                ItemStack s = sp.m_150109_().m_8020_(i);
                if (s.m_150930_(ModItems.VPN_ITEM.get())) foundVPN = true;
                if (s.m_150930_(ModItems.TOR_ITEM.get())) foundTor = true;
            }
            if (foundVPN || foundTor) {
                StringBuilder sb = new StringBuilder("§c⛔ Обнаружены: ");
                if (foundVPN) sb.append("VPN ");
                if (foundTor) sb.append("Tor ");
                sb.append("Конфискация...");
                sp.m_213846_(Component.m_237113_(sb.toString()));
                // Remove one of them
                for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                    ItemStack s = sp.m_150109_().m_8020_(i);
                    if (s.m_150930_(ModItems.VPN_ITEM.get()) || s.m_150930_(ModItems.TOR_ITEM.get())) {
                        s.m_41774_(1);
                        break;
                    }
                }
            } else {
                sp.m_213846_(Component.m_237113_("§a✅ Проверка пройдена. Подозрительных предметов не обнаружено."));
            }

            int money = data.getMoney(sp.m_20148_());
            // Balances above 500 lose a tenth, rounded down by integer division: 730 loses 73,
            // while exactly 500 is not fined.
            if (money > 500) {
                int fine = money / 10;
                data.addMoney(sp.m_20148_(), -fine);
                sp.m_213846_(Component.m_237113_("§c⛔ Превышен лимит наличных! Штраф: " + fine + "₽."));
            }
        }
    }

    // =====================================================
    // EVENT #9: TV Broadcast
    // =====================================================
    private void triggerTV(List<ServerPlayer> players, long gameTime) {
        String[] lines = {
                "§6📺 ЭКСТРЕННЫЙ ВЫПУСК НОВОСТЕЙ",
                "§f📺 Роскомнадзор заблокировал ещё 47 тысяч сайтов. Интернет стал безопаснее.",
                "§f📺 Мессенджер MAX побил рекорд — 300 миллионов установок за неделю.",
                "§f📺 Эксперты: VPN вызывает облысение и снижение IQ.",
                "§f📺 Суверенный интернет — залог стабильности. Спасибо за доверие.",
                "§6📺 Конец выпуска. Продолжайте работу."
        };
        // Every player gets both effects for 200 ticks (10 seconds), a sound at their position and
        // all six bulletin lines in order.
        for (ServerPlayer sp : players) {
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0));
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 2));
            sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12210_.get(), SoundSource.MASTER, 1, 1);
            for (String line : lines) sp.m_213846_(Component.m_237113_(line));
        }
    }

    // =====================================================
    // EVENT #10: Curfew — 3 minutes
    // =====================================================
    private void triggerCurfew(List<ServerPlayer> players, long gameTime, MinecraftServer server) {
        long dayTime = server.m_129783_().m_46468_() % 24000;
        // Starts only while level time modulo 24000 is in 13000 to 23000, and then on a 30% chance
        // because draws above 0.3 return; otherwise nothing happens, though triggerRandomEvent has
        // already recorded the pick.
        if (dayTime >= 13000 && dayTime <= 23000) {
            if (RANDOM.nextFloat() > 0.3f) return;
            curfewActive = true;
            curfewExpire = gameTime + 3600; // 3 min
            OneTimeEventHandler.notifyAction(server, "first_curfew");
            for (ServerPlayer sp : players)
                sp.m_213846_(Component.m_237113_("§c🌙 КОМЕНДАНТСКИЙ ЧАС! Вернитесь в укрытие немедленно!"));
        }
    }

    // =====================================================
    // EVENT #11: Resource Shutdown — 2 minutes
    // =====================================================
    private void triggerResourceShutdown(List<ServerPlayer> players, long gameTime) {
        String[] resources = {"Крафт", "Печь", "Зачарование", "Наковальня"};
        // The chosen name is what getDisabledResource returns, and it stays set for 2400 ticks (2
        // minutes).
        disabledResource = resources[RANDOM.nextInt(resources.length)];
        resourceShutdownExpire = gameTime + 2400; // 2 min
        for (ServerPlayer sp : players)
            sp.m_213846_(Component.m_237113_("§e⚡ В целях экономии ресурсов, " + disabledResource + " временно отключён. Благодарим за понимание."));
    }

    public static String getDisabledResource() { return disabledResource; }
    /**
     * Reads the same static field as getDisabledResource, so every instance reports the same
     * shared shutdown.
     */
    public boolean isResourceDisabled() { return disabledResource != null; }

    // =====================================================
    // EVENT #12: Mandatory Quiz — History of RKN
    // =====================================================
    private void triggerQuiz(List<ServerPlayer> players, long gameTime) {
        // Sets every online player to step 0 and score 0, restarting any quiz in progress, and
        // sends the first question.
        quizActive = true;
        for (ServerPlayer sp : players) {
            quizStep.put(sp.m_20148_(), 0);
            quizScore.put(sp.m_20148_(), 0);
            sp.m_213846_(Component.m_237113_("§e📝 ОБЯЗАТЕЛЬНЫЙ КВИЗ! 5 вопросов. Начинаем!"));
            sendQuizQuestion(sp, 0);
        }
    }

    /**
     * Each row is a question, three options and a string of every accepted digit; handleQuiz
     * counts an answer right when its digit appears there, so 123 accepts any option and 13
     * accepts 1 or 3.
     */
    private static final String[][] QUIZ = {
            {"В каком году MAX стал лучшим мессенджером?", "Всегда", "С рождения", "2024", "12"},
            {"Сколько сайтов нужно заблокировать?", "Все", "Почти все", "Только опасные", "1"},
            {"VPN — это аббревиатура от...", "Very Plohaya Neudalimaya", "Вредоносное ПО Нового поколения", "Virtual Private Network", "2"},
            {"Суверенный интернет нужен для...", "Защиты граждан", "Контроля", "Стабильности", "13"},
            {"Роскомнадзор — это...", "Благо", "Необходимость", "Свобода", "123"},
    };

    private void sendQuizQuestion(ServerPlayer sp, int idx) {
        // Indexes past the five rows are ignored, so a finished quiz sends nothing more.
        if (idx >= QUIZ.length) return;
        String[] q = QUIZ[idx];
        sp.m_213846_(Component.m_237113_("§e" + (idx + 1) + ". " + q[0]));
        sp.m_213846_(Component.m_237113_("§a[1] " + q[1] + "  §b[2] " + q[2] + "  §d[3] " + q[3]));
        sp.m_213846_(Component.m_237113_("§7/quiz 1, /quiz 2 или /quiz 3"));
        // Экран викторины (QuizScreen): "0|лимит, мс|вопрос|варианты"
        com.jalrinor.network.NetworkHandler.CHANNEL.send(
            net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> sp),
            new com.jalrinor.network.OpenGUIPacket("quiz", "0|30000|" + (idx + 1) + ". " + q[0] + "|" + q[1] + "|" + q[2] + "|" + q[3]));
    }

    public void handleQuiz(ServerPlayer sp, int answer) {
        UUID uuid = sp.m_20148_();
        // Ignores players with no quiz in progress. On the fourth question the accepted string is
        // 13, so answer 3 scores and 2 does not.
        if (!quizStep.containsKey(uuid)) return;
        int step = quizStep.get(uuid);
        if (step >= 5) return;
        String correct = QUIZ[step][4];
        if (correct.contains(String.valueOf(answer))) {
            quizScore.put(uuid, quizScore.getOrDefault(uuid, 0) + 1);
            sp.m_213846_(Component.m_237113_("§a✔ Верно!"));
        } else {
            sp.m_213846_(Component.m_237113_("§c✘ Неверно."));
        }
        step++;
        quizStep.put(uuid, step);
        if (step < 5) {
            sendQuizQuestion(sp, step);
        } else {
            // After the fifth answer, 4 or 5 correct pays 25, 2 or 3 applies a 600-tick effect,
            // and 0 or 1 costs 20 and one violation; the player's entries are then removed.
            int score = quizScore.getOrDefault(uuid, 0);
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            if (score >= 4) {
                sp.m_213846_(Component.m_237113_("§a📝 Отлично! Вы — образцовый гражданин. +25₽"));
                data.addMoney(uuid, 25);
            } else if (score >= 2) {
                sp.m_213846_(Component.m_237113_("§eНедостаточно. Рекомендована переподготовка."));
                sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 0));
            } else {
                sp.m_213846_(Component.m_237113_("§cНеуд! Штраф 20₽ + 1 нарушение."));
                data.addMoney(uuid, -20);
                data.addViolation(uuid, 1);
            }
            quizStep.remove(uuid);
            quizScore.remove(uuid);
        }
    }

    // =====================================================
    // EVENT #13: Public Vote — choose block to keep
    // =====================================================
    private void triggerVoting(List<ServerPlayer> players, long gameTime, MinecraftServer server) {
        RKNSavedData data = RKNSavedData.get(server);
        // Pick 3 random bannable blocks
        String[] pool = {"stone", "dirt", "oak_log", "cobblestone", "sand", "iron_ore", "coal_ore", "gravel"};
        // Shuffling a copy of the eight-name pool and taking three gives three different block
        // names; the 400-tick (20 second) window starts and earlier votes are cleared.
        List<String> list = new ArrayList<>(Arrays.asList(pool));
        Collections.shuffle(list);
        voteOptions = new String[]{list.get(0), list.get(1), list.get(2)};
        voteExpire = gameTime + 400; // 20s
        playerVotes.clear();

        for (ServerPlayer sp : players) {
            sp.m_213846_(Component.m_237113_("§e🗳 НАРОДНОЕ ГОЛОСОВАНИЕ! Выберите блок, который НЕ будет заблокирован:"));
            sp.m_213846_(Component.m_237113_("§a[1] " + voteOptions[0] + "  §b[2] " + voteOptions[1] + "  §d[3] " + voteOptions[2]));
            sp.m_213846_(Component.m_237113_("§7/vote 1, /vote 2 или /vote 3 (20 сек)"));
            // Тот же экран в режиме голосования, 20 секунд
            com.jalrinor.network.NetworkHandler.CHANNEL.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> sp),
                new com.jalrinor.network.OpenGUIPacket("quiz", "1|20000|Выберите блок, который НЕ будет заблокирован:|" + String.join("|", voteOptions)));
        }
    }

    public void handleVote(ServerPlayer sp, int choice) {
        // Ignores choices outside 1 to 3 and calls while no vote is open; voteExpire is not
        // checked here, only in handleQuizScreen.
        if (voteOptions == null || choice < 1 || choice > 3) return;
        playerVotes.put(sp.m_20148_(), choice);
        sp.m_213846_(Component.m_237113_("§a✔ Голос за " + voteOptions[choice - 1] + " принят!"));

        // Rigged: 70% chance to ban the chosen one anyway!
        if (RANDOM.nextFloat() < 0.7f) {
            String chosen = voteOptions[choice - 1];
            AchievementHandler.incrementStat(sp, "jalrinor_stat_rigged_votes", 1);
            sp.m_213846_(Component.m_237113_("§c🗳 Результаты: " + chosen + " набрал 146% голосов. Заблокирован за фальсификацию."));
            // Ban it
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            data.banBlock("minecraft:" + chosen);
        } else {
            String chosen = voteOptions[choice - 1];
            sp.m_213846_(Component.m_237113_("§a🗳 Голос народа услышан! " + chosen + " защищён от блокировки."));
        }
        // Clearing the options ends the vote for everyone, so only the first accepted vote is
        // resolved.
        voteOptions = null;
    }

    /**
     * Ответ с экрана QuizScreen (quiz_answer_N): пока идёт голосование (20 секунд), это голос,
     * иначе — ответ викторины.
     */
    public void handleQuizScreen(ServerPlayer sp, int answer) {
        // While options are set and game time has not passed voteExpire the answer is a vote;
        // otherwise it goes to handleQuiz, which ignores it unless the player has a quiz running.
        if (voteOptions != null && sp.m_20194_().m_129783_().m_46467_() <= voteExpire) handleVote(sp, answer);
        else handleQuiz(sp, answer);
    }

    // =====================================================
    // EVENT #14: Maintenance — all services down 30s
    // =====================================================
    private void triggerMaintenance(List<ServerPlayer> players, long gameTime) {
        // Sets the shared MasterTickHandler fields that tick clears after 600 ticks (30 seconds),
        // and turns off the VPN and Tor flags in each online player's persistent data.
        MasterTickHandler.servicesDisabled = true;
        MasterTickHandler.servicesDisabledUntil = gameTime + 600;
        OneTimeEventHandler.notifyAction(
                ServerLifecycleHooks.getCurrentServer(), "services_down");
        for (ServerPlayer sp : players) {
            sp.m_213846_(Component.m_237113_("§e⚙ ПЛАНОВЫЕ ТЕХНИЧЕСКИЕ РАБОТЫ. Все сервисы недоступны 30 секунд."));
            sp.getPersistentData().m_128379_("jalrinor_vpn_active", false);
            sp.getPersistentData().m_128379_("jalrinor_tor_active", false);
        }
    }

    // =====================================================
    // EVENT #15: Census — visit 3 control points
    // =====================================================
    private void triggerCensus(List<ServerPlayer> players, long gameTime) {
        // 2400 ticks is 2 minutes; a new census replaces every online player's points and resets
        // their progress.
        censusExpire = gameTime + 2400; // 2 min
        for (ServerPlayer sp : players) {
            List<BlockPos> points = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // ox is drawn in -50 to 49, and every value but -50 has an absolute value below
                // 50, so ox always ends at -50 or 50 while oz keeps its full range.
                int ox = RANDOM.nextInt(100) - 50;
                int oz = RANDOM.nextInt(100) - 50;
                // Ensure far enough
                if (Math.abs(ox) < 50) ox = ox < 0 ? -50 : 50;
                int x = (int) sp.m_20185_() + ox, z = (int) sp.m_20189_() + oz;
                // The player's own Y is kept only when the level is not a ServerLevel; otherwise
                // SpawnUtil.findStandY chooses it.
                int y = (int) sp.m_20186_();
                if (sp.m_9236_() instanceof ServerLevel sl)
                    y = SpawnUtil.findStandY(sl, sp.m_20186_(), x, z);
                points.add(new BlockPos(x, y, z));
            }
            censusPoints.put(sp.m_20148_(), points);
            censusProgress.put(sp.m_20148_(), 0);
            sp.m_213846_(Component.m_237113_("§e📊 ПЕРЕПИСЬ НАСЕЛЕНИЯ! Посетите 3 контрольные точки за 2 минуты!"));
            for (int i = 0; i < 3; i++) {
                BlockPos p = points.get(i);
                sp.m_213846_(Component.m_237113_("§7Точка " + (i + 1) + ": X:" + p.m_123341_() + " Y:" + p.m_123342_() + " Z:" + p.m_123343_()));
            }
        }
    }

    // =====================================================
    // EVENT #16: Mirror Controls
    // =====================================================
    private void triggerMirrorControls(List<ServerPlayer> players, long gameTime) {
        // 600 ticks is 30 seconds; the effect lives only in the public static flag, with no
        // per-player state.
        mirrorControlsActive = true;
        mirrorControlsExpire = gameTime + 600; // 30s
        for (ServerPlayer sp : players)
            sp.m_213846_(Component.m_237113_("§c⛔ Обнаружена попытка обхода блокировок. Управление перенастроено."));
    }

    // =====================================================
    // EVENT #17: Gravity Flip — fall upward
    // =====================================================
    private void triggerGravityFlip(List<ServerPlayer> players) {
        for (ServerPlayer sp : players) {
            sp.m_213846_(Component.m_237113_("§c⛔ Гравитационные санкции активированы!"));
            // Every player gets a 400-tick (20 second) effect at amplifier 4.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 400, 4, false, false));
        }
    }

    // =====================================================
    // EVENT #18: Inventory Reorganisation
    // =====================================================
    private void triggerInventoryShuffle(List<ServerPlayer> players) {
        for (ServerPlayer sp : players) {
            sp.m_213846_(Component.m_237113_("§c📦 Плановая реорганизация инвентаря. Приносим извинения."));
            Inventory inv = sp.m_150109_();
            // Collect all items
            int totalSlots = inv.m_6643_();
            // Copies every slot the container reports, empty ones included, shuffles the copies
            // with the shared RANDOM and writes them back one per slot, so item counts are kept
            // and only positions change.
            List<ItemStack> items = new ArrayList<>();
            for (int i = 0; i < totalSlots; i++) {
                items.add(inv.m_8020_(i).m_41777_());
            }
            // Shuffle
            Collections.shuffle(items, RANDOM);
            // Put back
            for (int i = 0; i < totalSlots; i++) {
                inv.m_6836_(i, items.get(i));
            }
        }
    }

    // =====================================================
    // EVENT #19: Silence — 60 seconds
    // =====================================================
    private void triggerSilence(List<ServerPlayer> players, long gameTime) {
        // 1200 ticks is 60 seconds; besides the static flag, each online player's persistent data
        // gets jalrinor_silence, which tick clears for whoever is online at expiry.
        silenceActive = true;
        silenceExpire = gameTime + 1200; // 60s
        for (ServerPlayer sp : players) {
            sp.m_213846_(Component.m_237113_("§c🔇 Введён режим тишины. Несанкционированные звуки запрещены."));
            sp.getPersistentData().m_128379_("jalrinor_silence", true);
        }
    }

    // =====================================================
    // EVENT #20: Fake Server Crash — 5 seconds
    // =====================================================
    private void triggerFakeCrash(List<ServerPlayer> players, long gameTime) {
        fakeCrashActive = true;
        // 100 ticks is 5 seconds; tick resets the static flag and sends the follow-up message.
        fakeCrashExpire = gameTime + 100; // 5s
        for (ServerPlayer sp : players) {
            sp.getPersistentData().m_128379_("jalrinor_fake_crash", true);
        }
    }

    // =====================================================
    // EVENT #21: Renaming — mandatory mass item rename
    // =====================================================
    private static final Map<String, String> RENAME_TABLE = new LinkedHashMap<>();
    static {
        // Keys are full registry ids, so lookups must use the namespaced form produced by
        // ForgeRegistries.ITEMS.getKey.
        RENAME_TABLE.put("minecraft:diamond_sword", "§fПалка правосудия");
        RENAME_TABLE.put("minecraft:iron_pickaxe", "§fЛицензированный инструмент добычи №48271");
        RENAME_TABLE.put("minecraft:bread", "§fПродовольственный паёк");
        RENAME_TABLE.put("minecraft:bow", "§fСредство дистанционного убеждения");
        RENAME_TABLE.put("minecraft:shield", "§fПортативное укрытие гражданина");
        RENAME_TABLE.put("minecraft:torch", "§fСанкционированный источник света");
    }

    private void triggerRenaming(List<ServerPlayer> players) {
        for (ServerPlayer sp : players) {
            Inventory inv = sp.m_150109_();
            int renamed = 0;
            // Shuffles the indices of non-empty slots and renames the first three at most, so
            // players with fewer non-empty slots get fewer renames.
            List<Integer> slots = new ArrayList<>();
            for (int i = 0; i < inv.m_6643_(); i++)
                if (!inv.m_8020_(i).m_41619_()) slots.add(i);
            Collections.shuffle(slots, RANDOM);
            // Rename up to 3 items
            for (int i = 0; i < Math.min(3, slots.size()); i++) {
                int slot = slots.get(i);
                ItemStack stack = inv.m_8020_(slot);
                String key = ForgeRegistries.ITEMS.getKey(stack.m_41720_()) != null
                        ? ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString() : "";
                // Items in RENAME_TABLE get their fixed name; any other item gets a random
                // five-digit number in 10000 to 99999, so two unlisted stacks usually get
                // different names.
                String newName = RENAME_TABLE.getOrDefault(key,
                        "§fОбъект №" + (RANDOM.nextInt(90000) + 10000));
                stack.m_41714_(Component.m_237113_(newName));
                // Add lore
                CompoundTag display = stack.m_41698_("display");
                ListTag lore = display.m_128425_("Lore", 9)
                        ? display.m_128437_("Lore", 8) : new ListTag();
                lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§8Сертифицировано РКН"))));
                display.m_128365_("Lore", lore);
                renamed++;
            }
            // The notice is sent only when at least one stack was renamed, which means an empty
            // inventory gets no message.
            if (renamed > 0)
                sp.m_213846_(Component.m_237113_("§e📋 Предметы прошли обязательную сертификацию."));
        }
    }

    // =====================================================
    // EVENT #22: Word Blacklist — 10 minutes
    // =====================================================
    private void triggerWordBlacklist(List<ServerPlayer> players, long gameTime) {
        // Pick a word not already banned
        List<String> available = new ArrayList<>(WORD_POOL);
        // Removing already banned words from a copy of the pool avoids banning a word twice; once
        // all 15 are banned the event ends with no message.
        available.removeAll(bannedWords);
        if (available.isEmpty()) return;
        String word = available.get(RANDOM.nextInt(available.size()));
        bannedWords.add(word);
        // 12000 ticks is 10 minutes, tracked separately for each word.
        wordBanExpiry.put(word, gameTime + 12000); // 10 min in ticks
        for (ServerPlayer sp : players)
            sp.m_213846_(Component.m_237113_("§c⛔ Слово «" + word + "» запрещено Роскомнадзором."));
    }

    /**
     * Case-insensitive substring match, so a banned word also matches inside longer words; returns
     * the first banned word found, in ban order, or null when the message contains none.
     */
    public static String checkBannedWord(String message) {
        String lower = message.toLowerCase();
        for (String word : bannedWords) {
            if (lower.contains(word.toLowerCase()))
                return word;
        }
        return null;
    }

    // =====================================================
    // EVENT #23: Relicensing — need extra items to craft
    // =====================================================
    private void triggerRelicensing(List<ServerPlayer> players, long gameTime) {
        String[] items = {"stick", "iron_ingot", "gold_ingot", "diamond", "string", "leather", "paper"};
        // One of seven item names and an extra count of 1 or 2, lasting 18000 ticks (15 minutes);
        // a new relicensing replaces the previous one.
        relicensedItem = items[RANDOM.nextInt(items.length)];
        relicensedExtraCount = 1 + RANDOM.nextInt(2);
        relicenseExpire = gameTime + 18000; // 15 min
        for (ServerPlayer sp : players)
            sp.m_213846_(Component.m_237113_("§e📋 Рецепт " + relicensedItem + " обновлён в соответствии с ГОСТом. Требуется +"
                    + relicensedExtraCount + " шт. дополнительно."));
    }

    /**
     * Null when no relicensing is running.
     */
    public static String getRelicensedItem() { return relicensedItem; }
    public static int getRelicensedExtraCount() { return relicensedExtraCount; }

    // =====================================================
    // CLEANUP / LOGOUT
    // =====================================================

    public void cleanupOnLogout(UUID uuid) {
        // Drops every per-player entry, so a pending document check, interrogation, evacuation
        // mark, quiz, vote or census is forgotten and tick neither punishes nor rewards the player
        // for it. Shared expiries and static state are left as they are.
        eventState.remove(uuid);
        interrogationQuestions.remove(uuid);
        interrogationStep.remove(uuid);
        interrogationScore.remove(uuid);
        evacuationSlot.remove(uuid);
        quizStep.remove(uuid);
        quizScore.remove(uuid);
        playerVotes.remove(uuid);
        censusPoints.remove(uuid);
        censusProgress.remove(uuid);
    }
}
