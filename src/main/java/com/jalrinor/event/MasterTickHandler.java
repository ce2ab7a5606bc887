/*
 * Drives the mod's timed server-side events from Forge's server tick and pushes per-player state
 * to clients. On each end-phase tick, tickInternal decrements a set of countdowns. When one
 * reaches zero it is reset to a randomized interval scaled by a tower multiplier, and its handler
 * fires: minor events are gated by EventQueueManager.tryMinorEvent, and major ones by
 * tryStartMajorEvent plus a timeout. Fixed-period checks keyed to game-time multiples then run,
 * outside the freedom guard. Handler fields are assigned from outside, and any left null is
 * skipped. Finally sendClientData sends each player a PlayerDataPacket when the assembled tag
 * differs from the last one sent.
 */
package com.jalrinor.event;

import com.jalrinor.command.KonamiCommand;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.item.FreedomDeclarationItem;
import com.jalrinor.item.RadioItem;
import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PlayerDataPacket;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.LoggerFactory;

/**
 * The tick method is an instance method marked SubscribeEvent, so an instance must be registered
 * on the event bus. Each instance keeps its own countdowns and its own record of what was last
 * sent to each client.
 */
public class MasterTickHandler {

    /**
     * Shared by randomize and the acid-rain roll, so all instances draw from one generator.
     */
    private static final Random RANDOM = new Random();

    // === Main countdowns ===
    private int blockBanCountdown;
    private int toolBanCountdown;
    private int inspectorCountdown;
    private int sovereignCountdown;
    private int approvedCountdown;
    private int dataLeakCountdown;
    private int maxEventCountdown;
    private int govOrderCountdown;
    private int randomEventCountdown;
    private int jobCountdown;
    private int chatReminderCountdown;
    private int bookCensorCountdown;

    // === Environment/atmosphere countdowns ===
    private int acidRainCountdown;
    private int towerCountdown;
    private int wiretapCountdown;
    private int spamCallCountdown;

    // === Social/economy countdowns ===
    private int informantCountdown;
    private int hackerCountdown;
    private int mfcQueueCountdown;
    private int blackMarketCountdown;

    // === Media countdowns ===
    private int newspaperCountdown;
    private int posterCountdown;
    private int taxCountdown;
    private int recipeBanCountdown;

    // === Zone countdowns ===
    private int forbiddenZoneCountdown;

    // === Radio countdown ===
    private int radioCountdown;

    // === One-time event countdown ===
    private int oneTimeEventCountdown;

    /**
     * These are static, so they are shared by every instance. RandomEventHandler.tick clears
     * servicesDisabled, once game time exceeds servicesDisabledUntil.
     */
    public static boolean servicesDisabled = false;
    public static long servicesDisabledUntil = 0;

    /**
     * Handler references are public and assigned by outside code; every use in this class checks
     * them for null, so an unset handler silently disables its event.
     */
    public BlockBanHandler blockBanHandler;
    public ToolBanHandler toolBanHandler;
    public InspectorHandler inspectorHandler;
    public SovereignHandler sovereignHandler;
    public ApprovedContentHandler approvedContentHandler;
    public DataLeakHandler dataLeakHandler;
    public MaxEventHandler maxEventHandler;
    public GovOrderHandler govOrderHandler;
    public RandomEventHandler randomEventHandler;
    public JobHandler jobHandler;
    public ChatSpyHandler chatSpyHandler;
    public NPCHandler npcHandler;
    public BlackMarketHandler blackMarketHandler;

    // === Base intervals (in ticks) ===
    private static final int BASE_BLOCK_BAN = 6000;           // 5 min
    private static final int BASE_TOOL_BAN = 14400;           // 12 min
    private static final int BASE_INSPECTOR = 18000;          // 15 min
    private static final int BASE_SOVEREIGN = 24000;          // 20 min
    private static final int BASE_APPROVED = 24000;           // 20 min
    private static final int BASE_DATA_LEAK = 18000;          // 15 min
    private static final int BASE_MAX_EVENT = 18000;          // 15 min
    private static final int BASE_GOV_ORDER = 14400;          // 12 min
    private static final int BASE_RANDOM_EVENT = 12000;       // 10 min
    private static final int BASE_JOB = 21600;                // 18 min
    private static final int BASE_CHAT_REMINDER = 14400;      // 12 min
    private static final int BASE_BOOK_CENSOR = 24000;        // 20 min

    private static final int BASE_ACID_RAIN = 36000;          // 30 min
    private static final int BASE_TOWER = 36000;              // 30 min
    private static final int BASE_WIRETAP = 24000;            // 20 min
    private static final int BASE_SPAM_CALL = 6000;           // 5 min

    private static final int BASE_INFORMANT = 18000;          // 15 min
    private static final int BASE_HACKER = 36000;             // 30 min
    private static final int BASE_MFC_QUEUE = 24000;          // 20 min
    private static final int BASE_BLACK_MARKET = 12000;       // 10 min

    private static final int BASE_NEWSPAPER = 36000;          // 30 min
    private static final int BASE_POSTER = 36000;             // 30 min
    private static final int BASE_TAX = 6000;                 // 5 min
    private static final int BASE_RECIPE_BAN = 18000;         // 15 min

    private static final int BASE_FORBIDDEN_ZONE = 48000;     // 40 min
    private static final int BASE_RADIO = 2400;               // 2 min
    /**
     * Unlike every other base, this one is never multiplied by the tower multiplier when the
     * countdown is reset.
     */
    private static final int BASE_ONE_TIME_EVENT = 6000;      // 5 min base check interval

    /**
     * Randomize a base interval by +/- 30%.
     */
    public static int randomize(int base) {
        // The int cast truncates both bounds. For base 6000, min is 4200 and max is 7800.
        int min = (int)(base * 0.7);
        int max = (int)(base * 1.3);
        // nextInt's bound is exclusive, so the +1 makes max reachable. For base 6000 that is
        // nextInt(3601), giving 0..3600 and a result in 4200..7800 inclusive.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public MasterTickHandler() {
        // Stagger initial countdowns so events don't all fire at once
        this.blockBanCountdown = randomize(BASE_BLOCK_BAN);
        this.toolBanCountdown = randomize(BASE_TOOL_BAN);
        this.inspectorCountdown = randomize(BASE_INSPECTOR);
        this.sovereignCountdown = randomize(BASE_SOVEREIGN);
        this.approvedCountdown = randomize(BASE_APPROVED);
        this.dataLeakCountdown = randomize(BASE_DATA_LEAK);
        this.maxEventCountdown = randomize(BASE_MAX_EVENT);
        this.govOrderCountdown = randomize(BASE_GOV_ORDER);
        this.randomEventCountdown = randomize(BASE_RANDOM_EVENT);
        this.jobCountdown = randomize(BASE_JOB);
        this.chatReminderCountdown = randomize(BASE_CHAT_REMINDER);
        this.bookCensorCountdown = randomize(BASE_BOOK_CENSOR);

        this.acidRainCountdown = randomize(BASE_ACID_RAIN);
        this.towerCountdown = randomize(BASE_TOWER);
        this.wiretapCountdown = randomize(BASE_WIRETAP);
        this.spamCallCountdown = randomize(BASE_SPAM_CALL);

        this.informantCountdown = randomize(BASE_INFORMANT);
        this.hackerCountdown = randomize(BASE_HACKER);
        this.mfcQueueCountdown = randomize(BASE_MFC_QUEUE);
        this.blackMarketCountdown = randomize(BASE_BLACK_MARKET);

        this.newspaperCountdown = randomize(BASE_NEWSPAPER);
        this.posterCountdown = randomize(BASE_POSTER);
        this.taxCountdown = randomize(BASE_TAX);
        this.recipeBanCountdown = randomize(BASE_RECIPE_BAN);

        this.forbiddenZoneCountdown = randomize(BASE_FORBIDDEN_ZONE);
        this.radioCountdown = randomize(BASE_RADIO);
        this.oneTimeEventCountdown = randomize(BASE_ONE_TIME_EVENT);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge fires the server tick event twice per tick (START and END); without this check,
        // every countdown would run down twice as fast.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Don't fire events before the world is ready
        if (server.m_129783_() == null) return;

        try {
            // The catch below means an exception aborts only the rest of this tick's steps;
            // countdowns already decremented stay decremented, and the next tick starts again from
            // the top.
            tickInternal(server);
        } catch (Exception e) {
            LoggerFactory.getLogger("jalrinor").error("RKN MasterTickHandler error", e);
        }

        // Sent after every tick, also in New Game+ and in the End
        sendClientData(server);
    }

    /**
     * The steps run in a fixed order. First come the New Game+ and all-in-End exits, then the
     * queue tick and expiry checks. Next, the countdown events run inside the freedom guard. Last
     * come the game-time-modulo and per-tick updates, which run even while freedom or Konami is
     * active.
     */
    private void tickInternal(MinecraftServer server) {
        // Optimization: no new events in New Game+
        RKNSavedData data = RKNSavedData.get(server);
        // New Game+ stops everything below, including the fixed-period ticks and expiry checks,
        // not only new events; only a declared freedom still runs out.
        if (data.isNewGamePlus()) {
            FreedomDeclarationItem.tick(server.m_129783_().m_46467_());
            // Returning here also skips the End check and EventQueueManager.tick, but onServerTick
            // still calls sendClientData afterwards.
            return;
        }

        // Optimization: no events while every online player is in the End
        List<ServerPlayer> onlinePlayers = server.m_6846_().m_11314_();
        // allMatch on an empty list is true, so the emptiness check keeps the server ticking
        // normally when nobody is online instead of treating that as everyone in the End.
        if (!onlinePlayers.isEmpty() && onlinePlayers.stream().allMatch(EndDimensionHandler::isInEnd)) return;

        // Tick event queue
        EventQueueManager.tick();

        // Approved content expiry check
        if (approvedContentHandler != null) {
            approvedContentHandler.checkExpiry();
        }
        // These expiry checks sit before the freedom guard, so approvals and orders still run out
        // while freedom or Konami is active.
        if (govOrderHandler != null) govOrderHandler.checkExpiry(server);

        // Query RKN timer multiplier — all event intervals scale with the first player's multiplier
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        double towerMultiplier;
        // With no players online the multiplier is 1.0. Otherwise it comes from whichever player
        // is first in the list, so intervals can change as that first player changes.
        if (players.isEmpty()) {
            towerMultiplier = 1.0;
        } else {
            ServerPlayer defaultPlayer = players.get(0);
            towerMultiplier = RKNTowerHandler.getTimerMultiplier(defaultPlayer);
        }

        // === Countdown-based events (skip if freedom declared OR konami code active) ===
        boolean freedomSkip = FreedomDeclarationItem.freedomActive || KonamiCommand.konamiActive;

        // While freedom or Konami is active, no countdown in this block is decremented at all. The
        // countdowns stay frozen and resume from the same values afterwards, rather than firing a
        // backlog.
        if (!freedomSkip) {
        blockBanCountdown--;
        if (blockBanCountdown <= 0) {
            // The countdown is reset before the queue is asked, so if tryMinorEvent refuses, the
            // event is not retried next tick but waits a whole new interval. For example, at
            // multiplier 1.5 the next wait is 6300..11700 ticks, the fraction being dropped by the
            // int cast.
            blockBanCountdown = (int)(randomize(BASE_BLOCK_BAN) * towerMultiplier);
            if (blockBanHandler != null && EventQueueManager.tryMinorEvent()) {
                blockBanHandler.triggerBan();
            }
        }

        toolBanCountdown--;
        if (toolBanCountdown <= 0) {
            toolBanCountdown = (int)(randomize(BASE_TOOL_BAN) * towerMultiplier);
            if (toolBanHandler != null && EventQueueManager.tryMinorEvent()) {
                toolBanHandler.triggerBan();
            }
        }

        maxEventCountdown--;
        if (maxEventCountdown <= 0) {
            maxEventCountdown = (int)(randomize(BASE_MAX_EVENT) * towerMultiplier);
            if (maxEventHandler != null && EventQueueManager.tryMinorEvent()) {
                maxEventHandler.triggerEvent();
            }
        }

        dataLeakCountdown--;
        if (dataLeakCountdown <= 0) {
            dataLeakCountdown = (int)(randomize(BASE_DATA_LEAK) * towerMultiplier);
            if (dataLeakHandler != null && EventQueueManager.tryMinorEvent()) {
                dataLeakHandler.triggerLeak();
            }
        }

        // Major events
        // /rkn_test_inspector: инспектор на ближайшем тике
        for (ServerPlayer p : players) {
            // The test key is removed before the spawn, so a flagged player gets exactly one
            // inspector. This spawn bypasses the countdown, the tower multiplier and
            // EventQueueManager entirely.
            if (p.getPersistentData().m_128441_("jalrinor_inspector_next") && inspectorHandler != null) {
                p.getPersistentData().m_128473_("jalrinor_inspector_next");
                inspectorHandler.spawnInspector(p);
            }
        }
        inspectorCountdown--;
        if (inspectorCountdown <= 0) {
            inspectorCountdown = (int)(randomize(BASE_INSPECTOR) * towerMultiplier);
            if (inspectorHandler != null && EventQueueManager.tryStartMajorEvent("inspector")) {
                // Each major event sets its own timeout with EventQueueManager right after being
                // admitted and before its trigger runs: 6000 ticks here, 3600 for approvals, 12000
                // for orders and jobs.
                EventQueueManager.setMajorEventTimeout(6000);
                inspectorHandler.triggerSpawn();
            }
        }

        sovereignCountdown--;
        if (sovereignCountdown <= 0) {
            sovereignCountdown = (int)(randomize(BASE_SOVEREIGN) * towerMultiplier);
            if (sovereignHandler != null && EventQueueManager.tryStartMajorEvent("dome")) {
                EventQueueManager.setMajorEventTimeout(6000);
                sovereignHandler.triggerDome();
            }
        }

        approvedCountdown--;
        if (approvedCountdown <= 0) {
            approvedCountdown = (int)(randomize(BASE_APPROVED) * towerMultiplier);
            if (approvedContentHandler != null && EventQueueManager.tryStartMajorEvent("approved")) {
                EventQueueManager.setMajorEventTimeout(3600);
                approvedContentHandler.triggerApproval();
            }
        }

        govOrderCountdown--;
        if (govOrderCountdown <= 0) {
            govOrderCountdown = (int)(randomize(BASE_GOV_ORDER) * towerMultiplier);
            if (govOrderHandler != null && EventQueueManager.tryStartMajorEvent("gov_order")) {
                EventQueueManager.setMajorEventTimeout(12000);
                govOrderHandler.triggerOrder();
            }
        }

        // Random events and jobs (also run as major events)
        randomEventCountdown--;
        if (randomEventCountdown <= 0) {
            randomEventCountdown = (int)(randomize(BASE_RANDOM_EVENT) * towerMultiplier);
            if (randomEventHandler != null && EventQueueManager.tryStartMajorEvent("random_event")) {
                EventQueueManager.setMajorEventTimeout(6000);
                randomEventHandler.triggerRandomEvent();
            }
        }

        jobCountdown--;
        if (jobCountdown <= 0) {
            jobCountdown = (int)(randomize(BASE_JOB) * towerMultiplier);
            if (jobHandler != null && EventQueueManager.tryStartMajorEvent("job")) {
                EventQueueManager.setMajorEventTimeout(12000);
                jobHandler.triggerJob();
            }
        }

        chatReminderCountdown--;
        if (chatReminderCountdown <= 0) {
            chatReminderCountdown = (int)(randomize(BASE_CHAT_REMINDER) * towerMultiplier);
            // The chat reminder, and every event below it, fires on its countdown without asking
            // EventQueueManager, so it can coincide with a running major event.
            if (chatSpyHandler != null) chatSpyHandler.triggerReminder();
        }

        bookCensorCountdown--;
        if (bookCensorCountdown <= 0) {
            bookCensorCountdown = (int)(randomize(BASE_BOOK_CENSOR) * towerMultiplier);
            // The player list is fetched again rather than reusing players. Both lists are read in
            // the same tick, so every online player's books are scanned.
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                BookCensorHandler.scanBooks(sp);
            }
        }

        // === Environment events ===
        acidRainCountdown--;
        if (acidRainCountdown <= 0) {
            acidRainCountdown = (int)(randomize(BASE_ACID_RAIN) * towerMultiplier);
            // 30% chance per interval
            if (RANDOM.nextFloat() < 0.3f) {
                WeatherHandler.triggerAcidRain();
            }
        }

        towerCountdown--;
        if (towerCountdown <= 0) {
            towerCountdown = (int)(randomize(BASE_TOWER) * towerMultiplier);
            RKNTowerHandler.triggerTowerSpawn();
        }

        wiretapCountdown--;
        if (wiretapCountdown <= 0) {
            wiretapCountdown = (int)(randomize(BASE_WIRETAP) * towerMultiplier);
            SoundHandler.tickWiretapping();
        }

        spamCallCountdown--;
        if (spamCallCountdown <= 0) {
            spamCallCountdown = (int)(randomize(BASE_SPAM_CALL) * towerMultiplier);
            SoundHandler.tickSpamCalls();
        }

        // === Social/economy events ===
        informantCountdown--;
        if (informantCountdown <= 0) {
            informantCountdown = (int)(randomize(BASE_INFORMANT) * towerMultiplier);
            if (npcHandler != null) npcHandler.triggerInformant();
        }

        hackerCountdown--;
        if (hackerCountdown <= 0) {
            hackerCountdown = (int)(randomize(BASE_HACKER) * towerMultiplier);
            if (npcHandler != null) npcHandler.triggerHacker();
        }

        mfcQueueCountdown--;
        if (mfcQueueCountdown <= 0) {
            mfcQueueCountdown = (int)(randomize(BASE_MFC_QUEUE) * towerMultiplier);
            if (npcHandler != null) npcHandler.triggerMFCQueue();
        }

        blackMarketCountdown--;
        if (blackMarketCountdown <= 0) {
            blackMarketCountdown = (int)(randomize(BASE_BLACK_MARKET) * towerMultiplier);
            if (blackMarketHandler != null) blackMarketHandler.triggerBlackMarket();
        }

        // === Media events ===
        newspaperCountdown--;
        if (newspaperCountdown <= 0) {
            newspaperCountdown = (int)(randomize(BASE_NEWSPAPER) * towerMultiplier);
            NewspaperHandler.triggerNewspaper();
        }

        posterCountdown--;
        if (posterCountdown <= 0) {
            posterCountdown = (int)(randomize(BASE_POSTER) * towerMultiplier);
            PosterHandler.triggerPoster();
        }

        taxCountdown--;
        if (taxCountdown <= 0) {
            taxCountdown = (int)(randomize(BASE_TAX) * towerMultiplier);
            ProgressiveTaxHandler.triggerTax(server);
        }

        recipeBanCountdown--;
        if (recipeBanCountdown <= 0) {
            recipeBanCountdown = (int)(randomize(BASE_RECIPE_BAN) * towerMultiplier);
            RecipeBanHandler.triggerRecipeBan();
        }

        // === Zone events ===
        forbiddenZoneCountdown--;
        if (forbiddenZoneCountdown <= 0) {
            forbiddenZoneCountdown = (int)(randomize(BASE_FORBIDDEN_ZONE) * towerMultiplier);
            ForbiddenZoneHandler.triggerZone();
        }

        // === Radio ===
        radioCountdown--;
        if (radioCountdown <= 0) {
            radioCountdown = (int)(randomize(BASE_RADIO) * towerMultiplier);
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                RadioItem.tickRadio(sp);
            }
        }
        } // end freedomSkip guard

        // Game time is read after the guarded block. The modulo checks below fire only on ticks
        // whose game time is an exact multiple, so each runs once per period.
        long gameTime = server.m_129783_().m_46467_();

        // === 10-saniyelik vaqtinchalik unbanlarni tekshirish ===
        if (gameTime % 200L == 0) {
            // Every 200 ticks (10 seconds), expired temporary unbans are removed from saved data.
            // For each expired block, every online player gets a chat line naming it by its
            // Russian name.
            List<String> expired = data.removeExpiredUnbans(gameTime);
            for (String blockId : expired) {
                String name = BlockBanHandler.getRussianName(blockId);
                for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                    sp.m_213846_(Component.m_237113_(
                        "§c⛔ Временная разблокировка блока " + name + " истекла."
                    ));
                }
            }
        }

        // === 2-saniyelik ticks ===

        // Weather tick
        if (gameTime % 40L == 0) {
            // Weather, darknet, biome-ban and forbidden-zone updates share the 40-tick (2-second)
            // period, so all land on the same ticks.
            WeatherHandler.tick(gameTime);
        }

        // Resistance tick (every 30 seconds)
        if (gameTime % 600L == 0) {
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                // ResistanceHandler.tick runs per player every 600 ticks, which is 30 seconds.
                ResistanceHandler.tick(sp);
            }
        }

        // Process pending delayed sounds
        SoundHandler.tickDelayedSounds(gameTime);

        // Process wiretap follow-ups
        SoundHandler.tickWiretapFollowUps();

        // Tick anthem
        SoundHandler.tickAnthem(gameTime);

        // Tick darknet
        if (gameTime % 40L == 0) {
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                // Darknet updates are per player, on the same 40-tick multiples as the weather.
                DarknetHandler.tick(sp);
            }
        }

        // === NPC events tick ===
        if (npcHandler != null) npcHandler.tick();

        // === Black Market tick ===
        if (blackMarketHandler != null) blackMarketHandler.tick();

        // === Recipe ban tick ===
        RecipeBanHandler.tick(gameTime);

        // === Tick every 2s: biome ban, forbidden zone ===
        if (gameTime % 40L == 0) {
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                // The biome ban is checked against saved data before the biome and zone handlers
                // tick, so a ban applied this pass is already in place for their tick on the same
                // player.
                BiomeBanHandler.checkAndBanBiome(data, sp);
                BiomeBanHandler.tick(sp);
                ForbiddenZoneHandler.tick(sp);
            }
        }

        // === Gray World tick (every 5s) ===
        if (gameTime % 100L == 0) {
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                GrayWorldHandler.tick(sp);
            }
        }

        // === Remove slowness effects longer than 1200 ticks (every 5s) ===
        if (gameTime % 100L == 0) {
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                MobEffectInstance slowness = sp.m_21124_(MobEffects.f_19597_);
                // The whole effect is removed, not shortened; an effect of 1200 ticks or less is
                // kept. Since the check runs every 100 ticks, an over-long slowness can last up to
                // 99 ticks before it is cleared.
                if (slowness != null && slowness.m_19557_() > 1200) {
                    sp.m_21195_(MobEffects.f_19597_);
                }
            }
        }

        // === Inflation tick ===
        InflationHandler.tick(gameTime);

        // === One-Time Events tick ===
        oneTimeEventCountdown--;
        if (oneTimeEventCountdown <= 0) {
            // This countdown sits outside the freedom guard and ignores the tower multiplier, so
            // one-time events are checked every 4200..7800 ticks even during freedom.
            oneTimeEventCountdown = randomize(BASE_ONE_TIME_EVENT);
            OneTimeEventHandler.tickCheck(server);
        }

        // === Konami tick ===
        KonamiCommand.tick(gameTime);

        // === Freedom Declaration tick ===
        FreedomDeclarationItem.tick(gameTime);

        // === Auction tick (every 5s) ===
        if (gameTime % 100L == 0) {
            AuctionHandler.tick(gameTime);
        }

        // === Daily quests come back each game day ===
        if (gameTime % 24000L == 0) com.jalrinor.quest.QuestManager.resetDaily();

        // === Resource Exchange price fluctuation (every 5 min) ===
        if (gameTime % 6000L == 0) {
            ResourceExchangeHandler.fluctuatePrices();
        }

        // Ongoing random events and jobs advance every tick, including while the freedom guard
        // stops new ones from starting.
        if (randomEventHandler != null) randomEventHandler.tick();
        if (jobHandler != null) jobHandler.tick();

        // === Court tick ===
        CourtHandler.tick();
    }


    /**
     * One-shot keys besides jalrinor_trigger_*: the client acts on each once. Each leaves the
     * player's data once sent, so no later send or login shows it again.
     */
    private static final Set<String> ONE_SHOT_KEYS = Set.of(
        "jalrinor_fake_crash", "jalrinor_mfc_reset", "jalrinor_money_change", "jalrinor_letterbox");

    // What each player's client was sent last; a new player object (login, respawn) gets it all.
    private final Map<ServerPlayer, CompoundTag> sentToClient = new WeakHashMap<>();

    /**
     * The one place that sends PlayerDataPacket: each player's jalrinor_* persistent data, and
     * the state the server keeps in fields under the keys the client reads. Sent when it differs
     * from what that client was sent last.
     */
    private void sendClientData(MinecraftServer server) {
        // One tag is built per online player from scratch each tick and compared with the last one
        // sent, so the packet goes out only on change.
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            CompoundTag data = sp.getPersistentData();
            CompoundTag tag = new CompoundTag();
            for (String key : data.m_128431_()) {
                // Only keys with the jalrinor_ prefix are forwarded; the player's other persistent
                // data never reaches the client.
                if (key.startsWith("jalrinor_")) tag.m_128365_(key, data.m_128423_(key).m_6426_());
            }
            // Server-held state is written under fixed keys after the copy, so a persistent-data
            // key with the same name is overwritten by these values.
            tag.m_128379_("jalrinor_curfew", randomEventHandler != null && randomEventHandler.isCurfewActive());
            tag.m_128379_("jalrinor_acid_rain", WeatherHandler.isAcidRainActive());
            // The dome flag is per player, looked up by m_20148_; the curfew, acid-rain, freedom
            // and mirror flags are the same for everyone.
            tag.m_128379_("jalrinor_sovereign_dome", sovereignHandler != null && sovereignHandler.hasDome(sp.m_20148_()));
            tag.m_128359_("jalrinor_tower_positions", positions(RKNTowerHandler.getTowerPositions()));
            tag.m_128359_("jalrinor_zone_centers", positions(RKNSavedData.get(server).getForbiddenZoneCenters()));
            tag.m_128379_("jalrinor_freedom_active", FreedomDeclarationItem.freedomActive);
            tag.m_128379_("jalrinor_mirror_controls", RandomEventHandler.mirrorControlsActive);
            // The nearest inspector within 64 blocks and its share of health
            Vindicator inspector = null;
            // Only Vindicators whose persistent data carries the jalrinor_inspector flag are
            // considered. Among them, the one at the smallest m_20270_ distance from the player
            // wins.
            for (Vindicator v : sp.m_9236_().m_6443_(Vindicator.class, sp.m_20191_().m_82400_(64),
                    e -> e.getPersistentData().m_128471_("jalrinor_inspector"))) {
                if (inspector == null || sp.m_20270_(v) < sp.m_20270_(inspector)) inspector = v;
            }
            tag.m_128379_("jalrinor_inspector_nearby", inspector != null);
            // A health fraction in 0..1: an inspector at 12 of 24 health sends 0.5, and with no
            // inspector nearby 0 is sent alongside inspector_nearby false.
            tag.m_128350_("jalrinor_inspector_hp", inspector == null ? 0f : inspector.m_21223_() / inspector.m_21233_());

            // For a player missing from the map, get returns null and equals is false, so the
            // first tick after login or respawn always sends.
            if (tag.equals(sentToClient.get(sp))) continue;
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new PlayerDataPacket(tag));
            // The keys are iterated from a copy because the loop removes keys from the same tag it
            // reads them from.
            for (String key : List.copyOf(tag.m_128431_())) {
                if (key.startsWith("jalrinor_trigger_") || ONE_SHOT_KEYS.contains(key)) {
                    // Trigger and one-shot keys are dropped from both the player's data and the
                    // stored tag. Next tick's rebuilt tag then lacks them too and compares equal,
                    // so they are neither resent nor cause a needless packet.
                    data.m_128473_(key);
                    tag.m_128473_(key);
                }
            }
            // The stored tag is the post-removal one; the map's weak keys let entries vanish once
            // the player object is discarded.
            sentToClient.put(sp, tag);
        }
    }

    /** Positions as the client parses them: "x,y,z;x,y,z". */
    private static String positions(List<BlockPos> list) {
        StringBuilder out = new StringBuilder();
        for (BlockPos p : list) {
            // A separator goes before every entry but the first. (1,64,-3) and (10,70,5) give
            // "1,64,-3;10,70,5", and an empty list gives an empty string.
            if (out.length() > 0) out.append(';');
            out.append(p.m_123341_()).append(',').append(p.m_123342_()).append(',').append(p.m_123343_());
        }
        return out.toString();
    }
}
