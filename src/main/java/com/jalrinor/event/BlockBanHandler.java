/*
 * Bans blocks server-wide and then strips every copy of each banned block from chunks a little at
 * a time on server ticks. triggerBan picks one block from the candidate pool and records it in
 * RKNSavedData, announces it to every player and queues one PurgeTask per chunk to sweep.
 * onChunkLoad queues the same kind of task for newly loaded chunks. onServerTick drains the queue
 * under a per-tick budget and feeds sampled positions into a second queue for CollapseHandler.
 * onBlockPlace blocks placing banned blocks, and onServerStopping empties both static queues so no
 * task outlives the server.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.item.TorItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Асинхронная система зачистки блоков.
 */
public class BlockBanHandler {

    /**
     * Candidate pool for new bans; its iteration order is the order buildAvailableList returns,
     * which matters only for the random pick's index.
     */
    static final List<Block> BANNABLE_BLOCKS = new ArrayList<>();
    /**
     * Display names keyed by full registry id such as "minecraft:stone"; ids missing here fall
     * back to a derived string wherever a lookup is done.
     */
    private static final Map<String, String> RUSSIAN_NAMES = new HashMap<>();
    /**
     * Shared by block choice, section sampling, particle and collapse-sampling rolls, all on the
     * server thread.
     */
    private static final Random RANDOM = new Random();
    /**
     * Static, so every instance of this handler feeds and drains one queue; tasks hold a chunk
     * reference taken when queued, and the queue is cleared on server stop.
     */
    private static final ConcurrentLinkedQueue<PurgeTask> PURGE_QUEUE = new ConcurrentLinkedQueue<>();
    /**
     * Budget counts replaced blocks, not tasks: a chunk with no target block costs nothing, so
     * many empty chunks can drain in one tick.
     */
    private static final int BLOCKS_PER_TICK = 4096;
    /**
     * Set from outside; may stay null, in which case job notifications are skipped.
     */
    public JobHandler jobHandler;

    static {
        // Fixed at class load; blocks are later mapped to ids through the Forge registry, and any
        // block with no key is never offered.
        BANNABLE_BLOCKS.addAll(Arrays.asList(
                Blocks.f_50069_, Blocks.f_50493_, Blocks.f_50440_,
                Blocks.f_50652_, Blocks.f_152550_, Blocks.f_49992_, Blocks.f_49994_, Blocks.f_50134_, Blocks.f_50080_,
                Blocks.f_50259_, Blocks.f_49999_, Blocks.f_50001_, Blocks.f_50000_, Blocks.f_50004_, Blocks.f_50002_,
                Blocks.f_50003_, Blocks.f_220832_, Blocks.f_271170_, Blocks.f_50705_, Blocks.f_50742_, Blocks.f_50741_,
                Blocks.f_50745_, Blocks.f_50743_, Blocks.f_50744_, Blocks.f_49997_, Blocks.f_49996_, Blocks.f_152505_,
                Blocks.f_49995_, Blocks.f_50089_, Blocks.f_50059_, Blocks.f_50173_, Blocks.f_50264_, Blocks.f_152469_,
                Blocks.f_152468_, Blocks.f_152506_, Blocks.f_152467_, Blocks.f_152474_, Blocks.f_152472_,
                Blocks.f_152473_, Blocks.f_152479_, Blocks.f_49998_, Blocks.f_50331_, Blocks.f_50722_, Blocks.f_50222_,
                Blocks.f_50076_, Blocks.f_50470_, Blocks.f_50058_, Blocks.f_50062_, Blocks.f_50129_, Blocks.f_50078_,
                Blocks.f_50354_, Blocks.f_50079_, Blocks.f_50141_, Blocks.f_50386_, Blocks.f_50701_, Blocks.f_50075_,
                Blocks.f_50074_, Blocks.f_50090_, Blocks.f_50268_, Blocks.f_50060_, Blocks.f_50330_, Blocks.f_152504_,
                Blocks.f_50721_, Blocks.f_50334_, Blocks.f_50122_, Blocks.f_50228_, Blocks.f_152496_, Blocks.f_152497_,
                Blocks.f_50730_, Blocks.f_50137_, Blocks.f_50135_, Blocks.f_50136_, Blocks.f_220864_, Blocks.f_152544_,
                Blocks.f_50127_, Blocks.f_50126_, Blocks.f_220865_, Blocks.f_271304_, Blocks.f_244477_,
                Blocks.f_256831_, Blocks.f_50050_, Blocks.f_50051_, Blocks.f_50052_, Blocks.f_50335_, Blocks.f_50133_,
                Blocks.f_50186_, Blocks.f_50181_, Blocks.f_50180_, Blocks.f_50041_, Blocks.f_50109_, Blocks.f_50108_,
                Blocks.f_50105_, Blocks.f_152490_, Blocks.f_50377_, Blocks.f_50333_, Blocks.f_50197_, Blocks.f_49993_,
                Blocks.f_50394_, Blocks.f_50352_, Blocks.f_50542_, Blocks.f_50497_, Blocks.f_50450_, Blocks.f_50374_,
                Blocks.f_50719_
        ));

        // Only names listed here get a translated label; every other id shows its raw form.
        RUSSIAN_NAMES.put("minecraft:stone", "Камень");
        RUSSIAN_NAMES.put("minecraft:dirt", "Земля");
        RUSSIAN_NAMES.put("minecraft:grass_block", "Блок травы");
        RUSSIAN_NAMES.put("minecraft:cobblestone", "Булыжник");
        RUSSIAN_NAMES.put("minecraft:deepslate", "Глубинный сланец");
        RUSSIAN_NAMES.put("minecraft:sand", "Песок");
        RUSSIAN_NAMES.put("minecraft:gravel", "Гравий");
        RUSSIAN_NAMES.put("minecraft:netherrack", "Незерак");
        RUSSIAN_NAMES.put("minecraft:obsidian", "Обсидиан");
        RUSSIAN_NAMES.put("minecraft:end_stone", "Камень Энда");
        RUSSIAN_NAMES.put("minecraft:oak_log", "Дубовое бревно");
        RUSSIAN_NAMES.put("minecraft:birch_log", "Берёзовое бревно");
        RUSSIAN_NAMES.put("minecraft:spruce_log", "Еловое бревно");
        RUSSIAN_NAMES.put("minecraft:dark_oak_log", "Тёмное дубовое бревно");
        RUSSIAN_NAMES.put("minecraft:jungle_log", "Тропическое бревно");
        RUSSIAN_NAMES.put("minecraft:acacia_log", "Бревно акации");
        RUSSIAN_NAMES.put("minecraft:mangrove_log", "Мангровое бревно");
        RUSSIAN_NAMES.put("minecraft:cherry_log", "Вишнёвое бревно");
        RUSSIAN_NAMES.put("minecraft:oak_planks", "Дубовые доски");
        RUSSIAN_NAMES.put("minecraft:birch_planks", "Берёзовые доски");
        RUSSIAN_NAMES.put("minecraft:spruce_planks", "Еловые доски");
        RUSSIAN_NAMES.put("minecraft:dark_oak_planks", "Тёмные дубовые доски");
        RUSSIAN_NAMES.put("minecraft:jungle_planks", "Тропические доски");
        RUSSIAN_NAMES.put("minecraft:acacia_planks", "Доски акации");
        RUSSIAN_NAMES.put("minecraft:coal_ore", "Угольная руда");
        RUSSIAN_NAMES.put("minecraft:iron_ore", "Железная руда");
        RUSSIAN_NAMES.put("minecraft:copper_ore", "Медная руда");
        RUSSIAN_NAMES.put("minecraft:gold_ore", "Золотая руда");
        RUSSIAN_NAMES.put("minecraft:diamond_ore", "Алмазная руда");
        RUSSIAN_NAMES.put("minecraft:lapis_ore", "Лазуритовая руда");
        RUSSIAN_NAMES.put("minecraft:redstone_ore", "Редстоуновая руда");
        RUSSIAN_NAMES.put("minecraft:emerald_ore", "Изумрудная руда");
        RUSSIAN_NAMES.put("minecraft:deepslate_coal_ore", "Глубинная угольная руда");
        RUSSIAN_NAMES.put("minecraft:deepslate_iron_ore", "Глубинная железная руда");
        RUSSIAN_NAMES.put("minecraft:deepslate_copper_ore", "Глубинная медная руда");
        RUSSIAN_NAMES.put("minecraft:deepslate_gold_ore", "Глубинная золотая руда");
        RUSSIAN_NAMES.put("minecraft:deepslate_diamond_ore", "Глубинная алмазная руда");
        RUSSIAN_NAMES.put("minecraft:deepslate_lapis_ore", "Глубинная лазуритовая руда");
        RUSSIAN_NAMES.put("minecraft:deepslate_redstone_ore", "Глубинная редстоуновая руда");
        RUSSIAN_NAMES.put("minecraft:deepslate_emerald_ore", "Глубинная изумрудная руда");
        RUSSIAN_NAMES.put("minecraft:nether_gold_ore", "Незерная золотая руда");
        RUSSIAN_NAMES.put("minecraft:nether_quartz_ore", "Кварцевая руда Незера");
        RUSSIAN_NAMES.put("minecraft:ancient_debris", "Древние обломки");
        RUSSIAN_NAMES.put("minecraft:stone_bricks", "Каменные кирпичи");
        RUSSIAN_NAMES.put("minecraft:bricks", "Кирпичи");
        RUSSIAN_NAMES.put("minecraft:smooth_stone", "Гладкий камень");
        RUSSIAN_NAMES.put("minecraft:glass", "Стекло");
        RUSSIAN_NAMES.put("minecraft:sandstone", "Песчаник");
        RUSSIAN_NAMES.put("minecraft:clay", "Глина");
        RUSSIAN_NAMES.put("minecraft:bookshelf", "Книжная полка");
        RUSSIAN_NAMES.put("minecraft:packed_ice", "Плотный лёд");
        RUSSIAN_NAMES.put("minecraft:mossy_cobblestone", "Замшелый булыжник");
        RUSSIAN_NAMES.put("minecraft:glowstone", "Светокамень");
        RUSSIAN_NAMES.put("minecraft:sea_lantern", "Морской фонарь");
        RUSSIAN_NAMES.put("minecraft:shroomlight", "Грибосвет");
        RUSSIAN_NAMES.put("minecraft:iron_block", "Железный блок");
        RUSSIAN_NAMES.put("minecraft:gold_block", "Золотой блок");
        RUSSIAN_NAMES.put("minecraft:diamond_block", "Алмазный блок");
        RUSSIAN_NAMES.put("minecraft:emerald_block", "Изумрудный блок");
        RUSSIAN_NAMES.put("minecraft:lapis_block", "Лазуритовый блок");
        RUSSIAN_NAMES.put("minecraft:redstone_block", "Редстоуновый блок");
        RUSSIAN_NAMES.put("minecraft:copper_block", "Медный блок");
        RUSSIAN_NAMES.put("minecraft:netherite_block", "Незеритовый блок");
        RUSSIAN_NAMES.put("minecraft:andesite", "Андезит");
        RUSSIAN_NAMES.put("minecraft:granite", "Гранит");
        RUSSIAN_NAMES.put("minecraft:diorite", "Диорит");
        RUSSIAN_NAMES.put("minecraft:tuff", "Туф");
        RUSSIAN_NAMES.put("minecraft:calcite", "Кальцит");
        RUSSIAN_NAMES.put("minecraft:blackstone", "Чернокамень");
        RUSSIAN_NAMES.put("minecraft:basalt", "Базальт");
        RUSSIAN_NAMES.put("minecraft:soul_sand", "Песок душ");
        RUSSIAN_NAMES.put("minecraft:soul_soil", "Почва душ");
        RUSSIAN_NAMES.put("minecraft:mud", "Грязь");
        RUSSIAN_NAMES.put("minecraft:moss_block", "Мшистый блок");
        RUSSIAN_NAMES.put("minecraft:snow_block", "Снежный блок");
        RUSSIAN_NAMES.put("minecraft:ice", "Лёд");
        RUSSIAN_NAMES.put("minecraft:mangrove_planks", "Мангровые доски");
        RUSSIAN_NAMES.put("minecraft:cherry_planks", "Вишнёвые доски");
        RUSSIAN_NAMES.put("minecraft:bamboo_planks", "Бамбуковые доски");
        RUSSIAN_NAMES.put("minecraft:bamboo_block", "Бамбуковый блок");
        RUSSIAN_NAMES.put("minecraft:oak_leaves", "Дубовая листва");
        RUSSIAN_NAMES.put("minecraft:spruce_leaves", "Еловая листва");
        RUSSIAN_NAMES.put("minecraft:birch_leaves", "Берёзовая листва");
        RUSSIAN_NAMES.put("minecraft:hay_block", "Стог сена");
        RUSSIAN_NAMES.put("minecraft:pumpkin", "Тыква");
        RUSSIAN_NAMES.put("minecraft:melon", "Арбуз");
        RUSSIAN_NAMES.put("minecraft:red_mushroom_block", "Красный гриб");
        RUSSIAN_NAMES.put("minecraft:brown_mushroom_block", "Коричневый гриб");
        RUSSIAN_NAMES.put("minecraft:white_wool", "Белая шерсть");
        RUSSIAN_NAMES.put("minecraft:black_wool", "Чёрная шерсть");
        RUSSIAN_NAMES.put("minecraft:red_wool", "Красная шерсть");
        RUSSIAN_NAMES.put("minecraft:blue_wool", "Синяя шерсть");
        RUSSIAN_NAMES.put("minecraft:amethyst_block", "Аметистовый блок");
        RUSSIAN_NAMES.put("minecraft:prismarine", "Призмарин");
        RUSSIAN_NAMES.put("minecraft:quartz_block", "Кварцевый блок");
        RUSSIAN_NAMES.put("minecraft:nether_bricks", "Незеритовые кирпичи");
        RUSSIAN_NAMES.put("minecraft:red_sand", "Красный песок");
        RUSSIAN_NAMES.put("minecraft:red_sandstone", "Красный песчаник");
        RUSSIAN_NAMES.put("minecraft:terracotta", "Терракота");
        RUSSIAN_NAMES.put("minecraft:white_concrete", "Белый бетон");
        RUSSIAN_NAMES.put("minecraft:gray_concrete", "Серый бетон");
        RUSSIAN_NAMES.put("minecraft:magma_block", "Магмовый блок");
        RUSSIAN_NAMES.put("minecraft:slime_block", "Блок слизи");
        RUSSIAN_NAMES.put("minecraft:honey_block", "Медовый блок");
    }

    /**
     * One unit of purge work: sweep one chunk of one level for one block, writing replState
     * wherever it is found.
     */
    private record PurgeTask(ServerLevel level, LevelChunk chunk, Block targetBlock, BlockState replState) {}
    /**
     * Falls back by deleting every "minecraft:" substring, so "minecraft:tnt" yields "tnt" and an
     * id from another namespace comes back unchanged.
     */
    public static String getRussianName(String blockId) { return RUSSIAN_NAMES.getOrDefault(blockId, blockId.replace("minecraft:", "")); }

    // ========================================================
    // Блокировка — ТОЛЬКО статистика, БЕЗ учёта нарушений
    // ========================================================
    public void triggerBan() {
        // No running server means nothing to ban or purge, so the call is a no-op.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // While this static flag is set, bans are suppressed entirely.
        if (NPCHandler.hackerFreedomActive) return;

        RKNSavedData data = RKNSavedData.get(server);
        List<Block> available = buildAvailableList(data);

        // Once every candidate is banned, up to eight bans are lifted to make room; if none can be
        // lifted or the pool is still empty, no ban happens.
        if (available.isEmpty()) {
            int released = rotateOldestBan(server, data);
            if (released == 0) return;
            available = buildAvailableList(data);
            if (available.isEmpty()) return;
        }

        Block chosen = null;
        // Only the first online player for whom data.hasMax is false steers the choice; the loop
        // stops there even when that player's scan finds nothing.
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            if (!data.hasMax(sp.m_20148_())) { chosen = findMostCommonBlock(sp, available); break; }
        }
        // Covers no eligible player and a scan that found no available block alike, so a ban is
        // still issued whenever the pool is non-empty.
        if (chosen == null) chosen = available.get(RANDOM.nextInt(available.size()));

        // A block with no registry key cannot be stored as an id, so the ban is abandoned before
        // any state changes.
        ResourceLocation chosenRL = ForgeRegistries.BLOCKS.getKey(chosen);
        if (chosenRL == null) return;
        String blockId = chosenRL.toString();

        // Recorded before announcing, so the size check below already counts this ban.
        data.banBlock(blockId);

        // One-time event — first ban
        OneTimeEventHandler.notifyAction(server, "first_ban");

        // Unlike getRussianName, the fallback here is the location's m_135815_ value rather than a
        // string with "minecraft:" removed.
        String russianName = RUSSIAN_NAMES.getOrDefault(blockId, chosenRL.m_135815_());

        // Проверка порога контента тьмы
        boolean darknessThresholdCrossed = data.getBannedBlocks().size() == 10;

        // Информируем ВСЕХ игроков (объявление)
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Статистика заблокированных блоков (ДЛЯ ВСЕХ!)
            AchievementHandler.incrementStat(player, "jalrinor_stat_blocks_banned", 1);

            // Sent to every online player regardless of who steered the choice.
            player.m_213846_(Component.m_237113_(
                    "§c⛔ РОСКОМНАДЗОР: Блок " + russianName + " признан запрещённым и заблокирован на территории данного сервера."));
            player.m_213846_(Component.m_237113_(
                    "§eОснование: Федеральный закон №149-ФЗ. Обжалование невозможно."));

            // Уведомление о пороге тьмы
            if (darknessThresholdCrossed) {
                player.m_213846_(Component.m_237113_(
                        "§8§l⚫ РОСКОМНАДЗОР: Запрещённого контента слишком много. Над регионом введён режим Тьмы."));
                player.m_213846_(Component.m_237113_(
                        "§7Снять Тьму временно можно через §fProxy§7 в реестре телефона (5 минут)."));
            }

            // Звуковой бэкграунд (cue звук)
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.MASTER, 0.3f, 1.0f);
            // Цензура — звуковой сигнал + trigger_glitch
            SoundHandler.playCensorBeep(player);
            // These persistent-data flags are only set here; whatever consumes them reads them per
            // player, so offline players never get them.
            player.getPersistentData().m_128379_("jalrinor_trigger_glitch", true);
            // Штамп ЦЕНЗУРА
            player.getPersistentData().m_128379_("jalrinor_trigger_ban_stamp", true);
            // Stored alongside the stamp flag so the stamp can show the same label as the chat
            // message.
            player.getPersistentData().m_128359_("jalrinor_ban_stamp_name", russianName);
        }

        // Job notifications
        if (jobHandler != null) jobHandler.notifyBlockBanned(blockId, russianName, server.m_129783_().m_46467_());

        // Re-resolves the block from the stored id; a null result ends the method after the ban is
        // recorded and announced, with no chunks queued.
        Block targetBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockId));
        if (targetBlock == null) return;
        // Every purge queued here writes this one default state over the banned block.
        BlockState replState = Blocks.f_50016_.m_49966_();

        // Each level gets its own visited set, so the same chunk coordinates in two levels are
        // both queued.
        for (ServerLevel level : server.m_129785_()) {
            Set<Long> visited = new HashSet<>();
            // Twice the larger of the two player-list distances: if that maximum is 10, the radius
            // is 20 and each player covers a 41 by 41 square, 1681 chunk lookups.
            int scanRadius = Math.max(server.m_6846_().m_11312_(), server.m_6846_().m_184213_()) * 2;

            for (ServerPlayer player : level.m_6907_()) {
                // Shifting right by four turns a block coordinate into a chunk coordinate,
                // flooring for negatives: x = -1 gives chunk -1.
                int chunkX = player.m_20183_().m_123341_() >> 4;
                int chunkZ = player.m_20183_().m_123343_() >> 4;

                for (int dx = -scanRadius; dx <= scanRadius; dx++) {
                    for (int dz = -scanRadius; dz <= scanRadius; dz++) {
                        int cx = chunkX + dx; int cz = chunkZ + dz;
                        // Packs X into the high and Z into the low 32 bits; masking Z stops its
                        // sign from filling the high half, so cx=1, cz=-1 gives
                        // 0x00000001FFFFFFFF.
                        long key = ((long) cx << 32) | (cz & 0xFFFFFFFFL);
                        // Add returns false for chunks already queued by an overlapping player
                        // square, keeping each chunk to one task per ban.
                        if (visited.add(key)) {
                            LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
                            // Only chunks the lookup returns are queued; coordinates that yield
                            // null are skipped but remain marked visited.
                            if (chunk != null) PURGE_QUEUE.add(new PurgeTask(level, chunk, targetBlock, replState));
                        }
                    }
                }
            }

            // Forced chunks are packed with X in the low and Z in the high 32 bits
            level.m_8902_().forEach(packedPos -> {
                // Unpacks the forced-chunk format: packedPos = (5L << 32) | 3 gives cx = 3 and cz
                // = 5.
                int cx = (int)(packedPos & 0xFFFFFFFFL); int cz = (int)(packedPos >>> 32);
                // Re-packed with X high so forced chunks share the key space of the player loop
                // and are not queued twice.
                long key = ((long) cx << 32) | (cz & 0xFFFFFFFFL);
                if (visited.add(key)) {
                    LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
                    if (chunk != null) PURGE_QUEUE.add(new PurgeTask(level, chunk, targetBlock, replState));
                }
            });
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, at the end phase only.
        if (event.phase != TickEvent.Phase.END) return;
        // Collapse checks wait until all purge work is done, then at most ten run per tick so a
        // large backlog spreads over many ticks.
        if (PURGE_QUEUE.isEmpty()) {
            Map.Entry<ServerLevel, BlockPos> entry;
            int checked = 0;
            while (checked < 10 && (entry = collapseCheckQueue.poll()) != null) {
                CollapseHandler.checkCollapse(entry.getKey(), entry.getValue());
                checked++;
            }
            return;
        }
        int blocksProcessed = 0;
        // The budget is checked between tasks, so one chunk always finishes: at 4000 replaced, a
        // chunk with 500 targets brings the tick to 4500 before it stops.
        while (!PURGE_QUEUE.isEmpty() && blocksProcessed < BLOCKS_PER_TICK) {
            PurgeTask task = PURGE_QUEUE.poll();
            // Guards against the queue emptying between the isEmpty check and poll.
            if (task == null) break;
            int replaced = purgeBlockFromChunk(task.level, task.chunk, task.targetBlock, task.replState);
            blocksProcessed += replaced;
            // A chunk that lost at least one block has a 3 in 100 chance of queueing one collapse
            // check.
            if (replaced > 0 && RANDOM.nextInt(100) < 3) {
                // Picks a random column in the chunk at 64 above the level's m_141937_ value,
                // which purgeBlockFromChunk also uses as the bottom of section zero.
                BlockPos samplePos = new BlockPos(
                        task.chunk.m_7697_().m_45604_() + RANDOM.nextInt(16),
                        task.level.m_141937_() + 64,
                        task.chunk.m_7697_().m_45605_() + RANDOM.nextInt(16)
                );
                collapseCheckQueue.add(Map.entry(task.level, samplePos));
            }
        }
    }

    /**
     * Keeps BANNABLE_BLOCKS order and drops blocks with no registry key or already banned, so an
     * empty result means nothing is left to ban.
     */
    private List<Block> buildAvailableList(RKNSavedData data) {
        List<Block> available = new ArrayList<>();
        for (Block b : BANNABLE_BLOCKS) {
            ResourceLocation rl = ForgeRegistries.BLOCKS.getKey(b);
            if (rl != null && !data.isBlockBanned(rl.toString())) available.add(b);
        }
        return available;
    }

    /**
     * Lifts up to eight bans and tells every online player which ones; returns how many were
     * lifted, zero when nothing was banned.
     */
    private int rotateOldestBan(MinecraftServer server, RKNSavedData data) {
        Set<String> banned = data.getBannedBlocks();
        if (banned.isEmpty()) return 0;
        // Takes the first eight ids in the set's iteration order; which ones those are depends on
        // the set RKNSavedData returns.
        List<String> toRelease = new ArrayList<>(); int max = 8; int count = 0;
        // Ids are copied out before unbanning so the set is not changed while its iterator is in
        // use.
        for (Iterator<String> it = banned.iterator(); it.hasNext() && count < max; ) { toRelease.add(it.next()); count++; }
        List<String> names = new ArrayList<>();
        for (String id : toRelease) {
            // Also clears any temporary unban, so a block banned again later does not inherit an
            // old exemption.
            data.unbanBlock(id); data.removeTemporaryUnban(id);
            names.add(RUSSIAN_NAMES.getOrDefault(id, id.replace("minecraft:", "")));
        }
        String summary = String.join(", ", names);
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            p.m_213846_(Component.m_237113_("§e📋 РОСКОМНАДЗОР: реестр пересмотрен. Сняты блокировки: " + summary + "."));
        }
        return toRelease.size();
    }

    /**
     * Estimates the most common available block within 128 blocks of the player by random
     * sampling; returns null if the player's level is not a ServerLevel or no sample hit an
     * available block.
     */
    private Block findMostCommonBlock(ServerPlayer player, List<Block> available) {
        // Set copy gives constant-time membership tests inside the sampling loop.
        Set<Block> availableSet = new HashSet<>(available);
        Map<Block, Integer> counts = new HashMap<>();
        BlockPos center = player.m_20183_(); int radius = 128;
        if (!(player.m_9236_() instanceof ServerLevel level)) return null;
        // Converts the block bounds to chunk bounds: x = 100 gives chunks -2 to 14, 17 columns, so
        // about 289 chunks in total.
        int cMinX = (center.m_123341_() - radius) >> 4, cMaxX = (center.m_123341_() + radius) >> 4;
        int cMinZ = (center.m_123343_() - radius) >> 4, cMaxZ = (center.m_123343_() + radius) >> 4;
        for (int cx = cMinX; cx <= cMaxX; cx++) for (int cz = cMinZ; cz <= cMaxZ; cz++) {
            LevelChunk chunk = level.m_7726_().m_7131_(cx, cz); if (chunk == null) continue;
            LevelChunkSection[] sections = chunk.m_7103_();
            for (int sIdx = 0; sIdx < sections.length; sIdx++) {
                // Null sections, and sections for which m_188008_ is true, are never sampled.
                LevelChunkSection section = sections[sIdx]; if (section == null || section.m_188008_()) continue;
                // Four random positions per section keep the cost fixed regardless of what the
                // section holds, at the price of noisy counts.
                for (int s = 0; s < 4; s++) {
                    int x = RANDOM.nextInt(16), y = RANDOM.nextInt(16), z = RANDOM.nextInt(16);
                    Block b = section.m_62982_(x, y, z).m_60734_();
                    if (availableSet.contains(b)) counts.merge(b, 1, Integer::sum);
                }
            }
        }
        if (counts.isEmpty()) return null;
        // Highest sample count wins; on a tie, whichever entry the map yields first is kept.
        return Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
    }

    /**
     * Scans all 4096 positions of each usable section, overwrites every match and returns the
     * count for the tick budget.
     */
    private static int purgeBlockFromChunk(ServerLevel level, LevelChunk chunk, Block targetBlock, BlockState replState) {
        int minY = level.m_141937_();
        LevelChunkSection[] sections = chunk.m_7103_();
        int count = 0;
        for (int sIdx = 0; sIdx < sections.length; sIdx++) {
            LevelChunkSection section = sections[sIdx]; if (section == null || section.m_188008_()) continue;
            // Section index to world height: with a minimum Y of -64, section 5 starts at -64 + 80
            // = 16.
            int sectionY = minY + sIdx * 16;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        BlockState state = section.m_62982_(x, y, z);
                        if (state.m_60734_() == targetBlock) {
                            // Local coordinates are offset by the chunk's origin from m_7697_ to
                            // get world positions.
                            BlockPos worldPos = new BlockPos(chunk.m_7697_().m_45604_() + x, sectionY + y, chunk.m_7697_().m_45605_() + z);
                            level.m_7731_(worldPos, replState, 18);
                            count++;
                            // About one replaced block in fifty emits particles, keeping effects
                            // sparse during large purges.
                            if (RANDOM.nextInt(50) == 0) level.m_8767_(ParticleTypes.f_123765_,
                                    worldPos.m_123341_() + 0.5, worldPos.m_123342_() + 0.5, worldPos.m_123343_() + 0.5,
                                    3, 0.3, 0.3, 0.3, 0.02);
                        }
                    }
                }
            }
        }
        // Called only when something changed, so untouched chunks are not marked.
        if (count > 0) chunk.m_8092_(true);
        return count;
    }

    /**
     * Queues a purge for each banned block in every chunk loaded on the server, so terrain
     * generated or reloaded after a ban is swept too.
     */
    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        // Client-side loads are ignored; purging happens on the server only.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        MinecraftServer server = level.m_7654_();
        // Skips loads that happen before the server or its m_129783_ level exists, where saved
        // data cannot be read yet.
        if (server == null || server.m_129783_() == null) return;
        // Any exception while loading saved data just skips this chunk rather than failing the
        // load.
        RKNSavedData data; try { data = RKNSavedData.get(server); } catch (Exception e) { return; }
        // One task per banned block, so a chunk with five active bans is scanned five times in
        // full.
        Set<String> bannedBlocks = data.getBannedBlocks(); if (bannedBlocks.isEmpty()) return;
        for (String blockId : bannedBlocks) {
            // Temporarily unbanned blocks are left in place while the exemption holds.
            if (data.isTemporarilyUnbanned(blockId)) continue;
            Block targetBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockId)); if (targetBlock == null) continue;
            BlockState replState = Blocks.f_50016_.m_49966_();
            PURGE_QUEUE.add(new PurgeTask(level, chunk, targetBlock, replState));
        }
    }

    /**
     * Both queues are static and hold references to levels and chunks, so clearing them stops work
     * from one server carrying into the next.
     */
    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        PURGE_QUEUE.clear();
        collapseCheckQueue.clear();
    }

    /**
     * Only server-side placements by a player are checked; other entities and the client side pass
     * through.
     */
    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ResourceLocation rl = ForgeRegistries.BLOCKS.getKey(event.getPlacedBlock().m_60734_()); if (rl == null) return;
        RKNSavedData data = RKNSavedData.get(player.m_20194_());
        // The id is looked up once per placement and compared against the saved ban list.
        if (data.isBlockBanned(rl.toString())) {
            // An active TorItem or a temporary unban lets the placement stand without a penalty.
            if (TorItem.isTorActive(player)) return;
            if (data.isTemporarilyUnbanned(rl.toString())) return;
            // Cancelling keeps the block from being placed; the penalty below still applies in
            // full.
            event.setCanceled(true);
            player.m_213846_(Component.m_237113_("§c⛔ Данный блок заблокирован Роскомнадзором."));
            // Passes -2 to m_6749_, which the follow-up message describes as a fine of two
            // experience levels.
            player.m_6749_(-2);
            // Unlike a ban, placing a banned block does record a violation, one per attempt.
            data.addViolation(player.m_20148_(), 1); // Placement violation
            player.m_213846_(Component.m_237113_("§e💰 Штраф за размещение запрещённого контента: 2 уровня опыта."));
        }
    }

    // Collapse check queue
    private static final ConcurrentLinkedQueue<Map.Entry<ServerLevel, BlockPos>> collapseCheckQueue = new ConcurrentLinkedQueue<>();

    private static final int ROTATION_BATCH = 8;

}
