/*
 * Runs three timed server-side NPC events and advances them all from tick(). An informant villager
 * spawns near a random player and sells a hint about a block not yet banned for 15 money; 10% of
 * the time it summons an inspector instead, and it is removed 1200 ticks after it spawned. A
 * hacker event opens a 2400-tick window and then asks the ban handler for two bans. An MFC queue
 * spawns a line of villagers and gives the chosen player an item if that player stays within 2
 * blocks for 1200 ticks. The informant and queue timers live in instance fields, so the event
 * subscribers and tick() must run on the same instance.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModItems;
import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.OpenGUIPacket;
import com.jalrinor.util.ItemUtil;
import com.jalrinor.util.SpawnUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NPCHandler {

    private static final Random RANDOM = new Random();
    /**
     * Flag kept in the villager's persistent data, so it survives saving and reloading.
     * onEntityJoin, onEntityInteract and tickInformants all key off it.
     */
    private static final String INFORMANT_TAG = "jalrinor_informant";
    /**
     * Flag on queue villagers: cleanup only discards entities that still carry it, and the
     * completion check only counts villagers that have it.
     */
    private static final String MFC_QUEUE_TAG = "jalrinor_mfc_queue";
    private static final int DARK_GRAY = 3355443;

    // Hacker shared state
    public static boolean hackerFreedomActive = false;
    /**
     * Tick at which the hacker window ends. tickHacker compares with >=, so the window lasts
     * exactly 2400 ticks from the trigger.
     */
    public static long hackerFreedomUntil = 0;
    /**
     * Set on trigger and cleared after the double ban, so the punishment runs once per window.
     */
    private boolean hackerPendingPunishment = false;

    // Informant tracking: UUID -> despawn time
    private final Map<UUID, Long> activeInformants = new HashMap<>();

    // MFC queue state
    private final List<UUID> mfcQueueVillagers = new ArrayList<>();
    /**
     * Tick at which the current target's 1200-tick wait began. It restarts whenever the queue
     * re-forms.
     */
    private long mfcQueueStartTime = 0;
    /**
     * Tick of the last 300-tick re-form roll. It starts at trigger time, so the first roll comes
     * 300 ticks after the queue opens.
     */
    private long mfcLastResetCheck = 0;
    private UUID mfcTargetPlayer = null;
    /**
     * Position that movement is measured from. It is overwritten on every tick of the grace
     * period, so it ends up being where the player stood on the last grace tick.
     */
    private Vec3 mfcPlayerStartPos = null;
    private boolean mfcQueueActive = false;
    /**
     * With a 1200-tick wait, this means the player is only judged on roughly the last 1000 ticks.
     */
    private static final int MFC_GRACE_TICKS = 200; // 10 seconds grace period

    /**
     * Assigned from outside. While it is null, the informant's provocation branch spawns no
     * inspector.
     */
    public InspectorHandler inspectorHandler;
    /**
     * While this is null, the hacker window ends without the double ban.
     */
    public BlockBanHandler blockBanHandler;

    // ===================== Informant =====================

    public void triggerInformant() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Called before the player check, so it fires even when nobody is online and no informant
        // spawns.
        OneTimeEventHandler.notifyAction(server, "first_informant");

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        // Target is picked uniformly among the online players.
        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));
        if (!(target.m_9236_() instanceof ServerLevel sl)) return;

        Villager informant = EntityType.f_20492_.m_20615_(sl);
        if (informant == null) return;

        double angle = RANDOM.nextDouble() * 2.0 * Math.PI;
        // nextInt(11) yields 0 to 10, so the distance is a whole number from 10 to 20 blocks.
        double dist = 10 + RANDOM.nextInt(11);
        // Polar offset from the target. For example, angle 0 with dist 14 gives cos = 1 and sin =
        // 0, placing the informant 14 blocks along +x at the player's z.
        double x = target.m_20185_() + Math.cos(angle) * dist;
        double z = target.m_20189_() + Math.sin(angle) * dist;
        // The column is floored to the block it lies in, so x = -3.7 is passed as -4.
        double y = SpawnUtil.findStandY(sl, target.m_20186_(), (int) Math.floor(x), (int) Math.floor(z));

        // The unfloored x and z are kept for the position; only the height comes from the floored
        // column.
        informant.m_6034_(x, y, z);
        informant.m_6593_(Component.m_237113_("§7Незнакомец"));
        informant.m_20340_(true);
        informant.m_21557_(true);

        informant.getPersistentData().m_128379_(INFORMANT_TAG, true);
        // The spawn tick is stored on the entity so onEntityJoin can rebuild the despawn deadline
        // after a reload.
        informant.getPersistentData().m_128356_("jalrinor_spawn_time", sl.m_46467_());

        // Equip all 4 armor slots with dark gray dye
        equipDyedArmor(informant, DARK_GRAY);
        // Make armor non-dropping (set drop chance to 0)
        informant.m_21409_(EquipmentSlot.HEAD, 0f);
        // All four armor slots get a zero drop chance, not just the head.
        informant.m_21409_(EquipmentSlot.CHEST, 0f);
        informant.m_21409_(EquipmentSlot.LEGS, 0f);
        informant.m_21409_(EquipmentSlot.FEET, 0f);

        // Deadline is spawn tick plus 1200. For example, a spawn at tick 5000 is removed once game
        // time reaches 6200.
        sl.m_7967_(informant);
        activeInformants.put(informant.m_20148_(), sl.m_46467_() + 1200L); // 60s = 1200 ticks

        // Only the chosen target receives this message.
        target.m_213846_(Component.m_237113_("§7[Незнакомец] §oРссс... За 15₽ скажу, что скоро забанят."));
    }

    /**
     * Re-tracks an informant whenever it is loaded into a level again.
     */
    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        // Client-side joins are ignored; tracking exists only on the server.
        if (event.getLevel().f_46443_) return;
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (!villager.getPersistentData().m_128471_(INFORMANT_TAG)) return;
        // Deadline is recomputed from the saved spawn tick, not the current time. An informant
        // reloaded after its deadline is therefore discarded on the next tickInformants pass. A
        // repeated join just overwrites the same map entry.
        activeInformants.put(villager.m_20148_(), villager.getPersistentData().m_128454_("jalrinor_spawn_time") + 1200L);
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof Villager villager)) return;

        // Untagged villagers fall through untouched.
        if (villager.getPersistentData().m_128471_(INFORMANT_TAG)) {
            handleInformantInteract(player, villager);
            // Cancelling the event keeps the normal villager interaction from running for
            // informants.
            event.setCanceled(true);
        }
    }

    private void handleInformantInteract(ServerPlayer player, Villager informant) {
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;

        RKNSavedData data = RKNSavedData.get(player.m_20194_());
        // Fewer than 15 ends with a message and no charge.
        if (data.getMoney(player.m_20148_()) < 15) {
            player.m_213846_(Component.m_237113_("§7[Незнакомец] §oНет денег — нет информации."));
            return;
        }

        // The charge comes before the roll, so it is kept in both outcomes, including the
        // provocation.
        data.addMoney(player.m_20148_(), -15);
        AchievementHandler.incrementStat(player, "jalrinor_stat_informant_trades", 1);

        // nextFloat returns a value in [0, 1), so this branch is taken 10% of the time.
        if (RANDOM.nextFloat() < 0.10f) {
            // 10% chance: fake — actually spawns inspector
            player.m_213846_(Component.m_237113_("§c[Незнакомец] §oЭто провокация! Вызываю инспектора!"));
            // The informant is removed before the inspector is requested.
            despawnInformant(informant);
            if (inspectorHandler != null) {
                inspectorHandler.spawnInspector(player);
            }
        } else {
            // Real information: tell next block to be banned
            String nextBan = getRandomUnbannedBlock(data);
            // null means no bannable block is left unbanned; the 15 is still kept.
            if (nextBan != null) {
                String russianName = BlockBanHandler.getRussianName(nextBan);
                player.m_213846_(Component.m_237113_("§7[Незнакомец] §oСлышал, скоро забанят §e" + russianName + "§7. Запасайся."));
            } else {
                player.m_213846_(Component.m_237113_("§7[Незнакомец] §oВсё уже забанили... Деньги назад не дам."));
            }
            // Either way, an informant serves one sale and is then removed.
            despawnInformant(informant);
        }
    }

    /**
     * Collects the registry id strings of bannable blocks that are absent from the banned set,
     * then picks one uniformly. Blocks with no registry key are skipped. Returns null when nothing
     * remains.
     */
    private String getRandomUnbannedBlock(RKNSavedData data) {
        Set<String> banned = data.getBannedBlocks();
        List<String> available = new ArrayList<>();
        for (Block b : BlockBanHandler.BANNABLE_BLOCKS) {
            ResourceLocation rl = ForgeRegistries.BLOCKS.getKey(b);
            if (rl != null && !banned.contains(rl.toString())) {
                available.add(rl.toString());
            }
        }
        if (available.isEmpty()) return null;
        return available.get(RANDOM.nextInt(available.size()));
    }

    private void despawnInformant(Villager informant) {
        // Tracking is dropped before the discard, so tickInformants will not look for it again.
        activeInformants.remove(informant.m_20148_());
        informant.m_146870_();
    }

    // ===================== Hacker =====================

    public void triggerHacker() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        long gameTime = server.m_129783_().m_46467_();
        // A repeat trigger during an open window is ignored, so it neither extends the deadline
        // nor re-arms the punishment.
        if (hackerFreedomActive) return; // already active

        hackerFreedomActive = true;
        // For example, a trigger at tick 10000 closes the window on the first tick at or after
        // 12400.
        hackerFreedomUntil = gameTime + 2400L; // 2 minutes
        hackerPendingPunishment = true;

        // The announcement goes to every online player.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237113_("§a[Anonymous] Взломал РКН! 2 мин без блокировки!"));
        }
    }

    private void tickHacker(long gameTime) {
        if (!hackerFreedomActive) return;

        if (gameTime >= hackerFreedomUntil) {
            // The flag is cleared before the server lookup, so the window closes on this tick
            // regardless.
            hackerFreedomActive = false;
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return;
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_("§c[РКН] Хакер нейтрализован. Двойная блокировка!"));
            }
            if (hackerPendingPunishment && blockBanHandler != null) {
                // triggerBan is called twice in a row for the double ban. The pending flag is
                // cleared only after both calls.
                blockBanHandler.triggerBan();
                blockBanHandler.triggerBan();
                hackerPendingPunishment = false;
            }
        }
    }

    // ===================== MFC Queue =====================

    public void triggerMFCQueue() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        // Clean up any existing queue
        cleanupMFCQueue();

        // The earlier queue was already cleaned up above, so if the level check below fails, no
        // queue is left at all.
        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));
        if (!(target.m_9236_() instanceof ServerLevel sl)) return;

        mfcTargetPlayer = target.m_20148_();
        mfcPlayerStartPos = target.m_20182_();
        mfcQueueActive = true;
        mfcQueueStartTime = sl.m_46467_();
        // Both the wait timer and the re-form timer start on the same tick.
        mfcLastResetCheck = sl.m_46467_();

        // Mark target player as being in the queue
        target.getPersistentData().m_128379_("jalrinor_mfc_active", true);
        // The handler itself only ever writes these player-side keys; its own timing uses the
        // fields above.
        target.getPersistentData().m_128356_("jalrinor_mfc_start_tick", sl.m_46467_());

        // Spawn 5-7 villagers near the player
        spawnMFCVillagers(target, sl);

        // Notify all players
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237113_("§6Внимание! Открыта очередь в МФЦ. Стойте неподвижно 60 секунд для получения бесплатной Справки ГОСТ."));
        }

        // Send MFC queue ticket GUI to the target player
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> target),
                new OpenGUIPacket("mfc_ticket", ""));
    }

    private void spawnMFCVillagers(ServerPlayer near, ServerLevel sl) {
        // nextInt(3) yields 0 to 2, so 5, 6 or 7 villagers.
        int count = 5 + RANDOM.nextInt(3); // 5-7
        double baseAngle = RANDOM.nextDouble() * 2.0 * Math.PI;
        // nextInt(6) yields 0 to 5, so the line starts 5 to 10 blocks from the player.
        double baseDist = 5 + RANDOM.nextInt(6); // 5-10 blocks away
        double baseX = near.m_20185_() + Math.cos(baseAngle) * baseDist;
        double baseZ = near.m_20189_() + Math.sin(baseAngle) * baseDist;

        for (int i = 0; i < count; i++) {
            Villager villager = EntityType.f_20492_.m_20615_(sl);
            // A failed creation is skipped, so fewer villagers may appear and the name numbers can
            // have gaps.
            if (villager == null) continue;

            // Villagers line up perpendicular to the player-to-base direction, 1.5 blocks apart,
            // starting at the base point. With 7 villagers, the last one (i = 6) stands 9 blocks
            // from the first.
            double x = baseX + Math.cos(baseAngle + Math.PI / 2) * (i * 1.5);
            double z = baseZ + Math.sin(baseAngle + Math.PI / 2) * (i * 1.5);
            double y = SpawnUtil.findStandY(sl, near.m_20186_(), (int) Math.floor(x), (int) Math.floor(z));

            villager.m_6034_(x, y, z);
            villager.m_6593_(Component.m_237113_("§6Очередь МФЦ #" + (i + 1)));
            villager.m_20340_(true);
            villager.m_21557_(true);

            // Tag: used to identify MFC queue villagers
            villager.getPersistentData().m_128379_(MFC_QUEUE_TAG, true);
            villager.getPersistentData().m_128356_("jalrinor_spawn_time", sl.m_46467_());

            sl.m_7967_(villager);
            // UUIDs are recorded so cleanupMFCVillagers can find these entities later.
            mfcQueueVillagers.add(villager.m_20148_());
        }
    }

    private void tickMFCQueue(long gameTime) {
        if (!mfcQueueActive) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // 20% chance to re-form the queue every 15 seconds
        if (gameTime - mfcLastResetCheck >= 300L) { // 15 seconds check interval
            // The check time is recorded before the roll, so the next roll comes 300 ticks later
            // whatever the outcome. For example, a queue started at 1000 rolls at 1300, 1600, 1900
            // and 2200.
            mfcLastResetCheck = gameTime;

            // At most one re-form happens per interval, with probability 0.20.
            if (RANDOM.nextFloat() < 0.20f) { // 20% chance per 15 sec interval
                // Notify all players
                for (ServerPlayer player : server.m_6846_().m_11314_()) {
                    player.m_213846_(Component.m_237113_("§cОчередь в МФЦ переформирована! Займите новую позицию."));
                }
                // Despawn old queue, re-pick target
                cleanupMFCVillagers();
                // Re-pick target randomly from online players
                List<ServerPlayer> players = server.m_6846_().m_11314_();
                // With no players online, the queue is simply switched off; the villagers were
                // already removed above.
                if (players.isEmpty()) {
                    mfcQueueActive = false;
                    return;
                }
                // Clear old target
                if (mfcTargetPlayer != null) {
                    // The old target's flag is cleared only if that player is still online.
                    ServerPlayer oldTarget = server.m_6846_().m_11259_(mfcTargetPlayer);
                    if (oldTarget != null) {
                        oldTarget.getPersistentData().m_128379_("jalrinor_mfc_active", false);
                    }
                }
                // The new target may be the same player as before.
                ServerPlayer newTarget = players.get(RANDOM.nextInt(players.size()));
                if (!(newTarget.m_9236_() instanceof ServerLevel sl)) {
                    mfcQueueActive = false;
                    return;
                }
                mfcTargetPlayer = newTarget.m_20148_();
                mfcPlayerStartPos = newTarget.m_20182_();
                // The 1200-tick wait restarts from this tick. The next roll is still 300 ticks
                // after mfcLastResetCheck, which was just set.
                mfcQueueStartTime = gameTime;

                newTarget.getPersistentData().m_128379_("jalrinor_mfc_active", true);
                newTarget.getPersistentData().m_128356_("jalrinor_mfc_start_tick", gameTime);
                // The reset key is only ever set to true here.
                newTarget.getPersistentData().m_128379_("jalrinor_mfc_reset", true);

                spawnMFCVillagers(newTarget, sl);
                // Returning skips the completion check for this tick. With a start at 1000, a
                // successful roll at 2200, the same tick as the deadline, restarts the wait
                // instead of judging the player.
                return;
            }
        }

        // Grace period: during first 10s, keep resetting player start pos to current pos
        if (mfcTargetPlayer != null && (gameTime - mfcQueueStartTime) < MFC_GRACE_TICKS) {
            // Applies only within [start, start + 200). An offline target leaves the old position
            // in place.
            ServerPlayer graceTarget = server.m_6846_().m_11259_(mfcTargetPlayer);
            if (graceTarget != null) {
                mfcPlayerStartPos = graceTarget.m_20182_();
            }
        }

        // After 60 seconds (1200 ticks) check if player stood still (within 2 blocks)
        if (gameTime - mfcQueueStartTime >= 1200L) { // 60 seconds
            // Runs on the first tick at or after 1200 ticks from the start.
            ServerPlayer target = server.m_6846_().m_11259_(mfcTargetPlayer);

            // If the target is offline, no message is sent, but the queue is still cleaned up
            // below.
            if (target != null && mfcPlayerStartPos != null) {
                double distMoved = target.m_20182_().m_82554_(mfcPlayerStartPos);
                if (distMoved <= 2.0) {
                    // Check that at least one MFC villager is still nearby
                    boolean nearQueue = false;
                    if (target.m_9236_() instanceof ServerLevel sl) {
                        // Searches a box grown by 20 blocks on every side of the player. Any
                        // villager with the queue tag counts, not only one from this queue's list.
                        List<Villager> nearby = sl.m_6443_(Villager.class,
                                target.m_20191_().m_82400_(20.0),
                                v -> v.getPersistentData().m_128471_(MFC_QUEUE_TAG));
                        nearQueue = !nearby.isEmpty();
                    }

                    if (nearQueue) {
                        AchievementHandler.incrementStat(target, "jalrinor_stat_mfc_completed", 1);
                        OneTimeEventHandler.notifyAction(target.m_20194_(), "first_mfc");
                        target.m_213846_(Component.m_237113_("§aВы успешно отстояли очередь! Получена бесплатная Справка ГОСТ."));
                        // The certificate is given only when the player both stayed still and was
                        // near the queue.
                        ItemUtil.safeGive(target, new ItemStack(ModItems.GOST_CERT_ITEM.get()));
                    } else {
                        target.m_213846_(Component.m_237113_("§cВы отошли от очереди. Справка не выдана."));
                    }
                } else {
                    target.m_213846_(Component.m_237113_("§cВы двигались в очереди! Справка не выдана."));
                }
            }
            // Despawn queue
            cleanupMFCQueue();
        }
    }

    private void cleanupMFCVillagers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Each recorded UUID is looked up in every level. Entities not found in any of them are
        // just forgotten when the list is cleared.
        for (ServerLevel level : server.m_129785_()) {
            for (UUID uuid : mfcQueueVillagers) {
                Entity entity = level.m_8791_(uuid);
                // The tag check means only entities still marked as queue villagers are discarded.
                if (entity instanceof Villager v && v.getPersistentData().m_128471_(MFC_QUEUE_TAG)) {
                    v.m_146870_();
                }
            }
        }
        // The list is cleared unconditionally, whether or not the entities were found.
        mfcQueueVillagers.clear();
    }

    private void cleanupMFCQueue() {
        // The player's flag is cleared first, while the target UUID is still known. The start and
        // reset-check times are not reset here; the next trigger rewrites them.
        if (mfcTargetPlayer != null) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                ServerPlayer target = server.m_6846_().m_11259_(mfcTargetPlayer);
                if (target != null) {
                    target.getPersistentData().m_128379_("jalrinor_mfc_active", false);
                }
            }
        }
        cleanupMFCVillagers();
        mfcQueueActive = false;
        mfcTargetPlayer = null;
        mfcPlayerStartPos = null;
    }

    public void cleanupOnLogout(UUID uuid) {
        // With no target, uuid.equals(null) is false, so nothing happens. A logout by any player
        // other than the target leaves the queue running.
        if (mfcQueueActive && uuid.equals(mfcTargetPlayer)) {
            cleanupMFCQueue();
        }
    }

    // ===================== Main tick =====================

    public void tick() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // One game-time value drives all three timers.
        long gameTime = server.m_129783_().m_46467_();

        // Order per tick: hacker window, then MFC queue, then informant expiry.
        tickHacker(gameTime);
        tickMFCQueue(gameTime);
        tickInformants(gameTime);
    }

    private void tickInformants(long gameTime) {
        // Exits early when no informants are tracked, skipping the server lookup.
        if (activeInformants.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        Iterator<Map.Entry<UUID, Long>> it = activeInformants.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            // An entry expires on the first tick at or after its deadline.
            if (gameTime >= entry.getValue()) {
                for (ServerLevel level : server.m_129785_()) {
                    Entity entity = level.m_8791_(entry.getKey());
                    // Only the first tagged match is discarded; the loop then stops searching the
                    // remaining levels.
                    if (entity instanceof Villager villager && villager.getPersistentData().m_128471_(INFORMANT_TAG)) {
                        villager.m_146870_();
                        break;
                    }
                }
                // The entry is removed even if no loaded level held the entity. If it loads again
                // later, onEntityJoin re-adds it with its past deadline, and the next pass
                // discards it.
                it.remove();
            }
        }
    }

    private void equipDyedArmor(Villager villager, int color) {
        // Each item's cast below requires it to implement DyeableLeatherItem; any other item would
        // throw ClassCastException.
        ItemStack helmet = new ItemStack(Items.f_42407_);
        ItemStack chestplate = new ItemStack(Items.f_42408_);
        ItemStack leggings = new ItemStack(Items.f_42462_);
        ItemStack boots = new ItemStack(Items.f_42463_);

        ((DyeableLeatherItem) helmet.m_41720_()).m_41115_(helmet, color);
        ((DyeableLeatherItem) chestplate.m_41720_()).m_41115_(chestplate, color);
        ((DyeableLeatherItem) leggings.m_41720_()).m_41115_(leggings, color);
        ((DyeableLeatherItem) boots.m_41720_()).m_41115_(boots, color);

        // The same color goes on all four pieces, which fill the four armor slots.
        villager.m_8061_(EquipmentSlot.HEAD, helmet);
        villager.m_8061_(EquipmentSlot.CHEST, chestplate);
        villager.m_8061_(EquipmentSlot.LEGS, leggings);
        villager.m_8061_(EquipmentSlot.FEET, boots);
    }
}
