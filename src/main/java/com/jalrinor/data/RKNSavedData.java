/*
 * Holds the mod's world-wide state as one SavedData object. That state covers banned blocks, tools
 * and biomes, timed recipe bans and temporary unbans, per-player money, violations and flags, zone
 * and tower positions, economy rates, structure tracking and items waiting for auction sellers.
 * get fetches the instance through the storage of the level m_129783_ returns, with load building
 * it from a CompoundTag and m_7176_ writing every field back under the same keys. Mutators change
 * the in-memory collections and call m_77762_; several do so only when the collection actually
 * changed. Timed entries hold an absolute expiry tick and stay in place until removeExpiredUnbans
 * or removeExpiredRecipes is called with the current tick.
 */
package com.jalrinor.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Starts empty through the implicit constructor; load fills a fresh instance field by field, and a
 * missing inflationRate or exchangeRate key leaves the field default of 1.0 in place.
 */
public class RKNSavedData extends SavedData {

    /**
     * Name handed to m_164861_ in get, together with load and the constructor.
     */
    private static final String DATA_NAME = "jalrinor_data";

    // Η πάγια λίστα των απαγορευμένων blocks
    private final Set<String> bannedBlocks = new LinkedHashSet<>();

    // Οι απαγορευμένα εργαλεία
    private final Set<String> bannedTools = new LinkedHashSet<>();

    // Χρήματα ανά παίκτη (UUID → pontoi)
    private final Map<UUID, Integer> playerMoney = new HashMap<>();

    // Παραβιάσεις ανά παίκτη
    private final Map<UUID, Integer> playerViolations = new HashMap<>();

    // Αν ο παίκτης έχει MAX
    private final Map<UUID, Boolean> playerHasMax = new HashMap<>();

    // Ενεργοποιημένα one-time events
    private final Set<String> triggeredOneTimeEvents = new HashSet<>();

    // Η πάγια λίστα των απαγορευμένων biomes
    private final Set<String> bannedBiomes = new HashSet<>();

    // Συνταγές που έχουν απαγορευτεί προσωρινά: itemId -> expiry tick
    private final Map<String, Long> bannedRecipes = new HashMap<>();

    // Κέντρα απαγορευμένων ζωνών
    private final List<BlockPos> forbiddenZoneCenters = new ArrayList<>();

    // Blocks που αντικαταστάθηκαν από imports
    private final Set<String> importReplaced = new HashSet<>();

    // Κατάσταση ελευθερίας
    private boolean freedomActive = false;
    /**
     * Only stored, written as a long by m_7176_ and zeroed by resetAll; this class never compares
     * it with a tick.
     */
    private long freedomExpire = 0;

    // Αν το New Game Plus είναι ενεργό
    private boolean newGamePlus = false;

    // Αν το Konami είναι ενεργό
    private boolean konamiActive = false;

    // Μέχρι πότε διαρκεί η ελευθερία Konami
    private long konamiFreedomUntil = 0;

    // Προσωρινές εξαιρέσεις (unbans) με expiry ticks
    private final Map<String, Long> temporaryUnbans = new HashMap<>();

    // Θέσεις πύργων (packed BlockPos)
    private final Set<Long> towerPositions = new HashSet<>();

    // Συντελεστής πληθωρισμού
    private double inflationRate = 1.0;

    // Συντελεστής ανταλλαγής
    private double exchangeRate = 1.0;

    // Πολλαπλασιαστές τιμών πόρων
    private final Map<String, Float> resourcePriceMultipliers = new HashMap<>();

    // Παίκτες που έχουν ήδη αρχικοποιηθεί
    private final Set<UUID> initializedPlayers = new HashSet<>();

    // ===== ΔΙΑΠΑΝΤΑΧΟΥ ΠΑΡΑΓΩΓΗ STRUCTURES =====
    private final Set<Long> structureProcessedChunks = new HashSet<>();
    /**
     * For each structure type, the packed chunk positions already used; load and m_7176_ keep one
     * long array per type key, and addStructureGenerated creates a type's set on first use.
     */
    private final Map<String, Set<Long>> structureGeneratedPositions = new HashMap<>();

    // Items of ended auction lots that wait for their sellers' next login
    private final Map<UUID, List<ItemStack>> auctionReturns = new HashMap<>();

    public static RKNSavedData get(MinecraftServer server) {
        // Every caller goes through the storage of the level m_129783_ returns, whichever level
        // the caller itself is in.
        ServerLevel overworld = server.m_129783_();
        // m_164861_ receives load to read saved data, the constructor to make a new instance, and
        // DATA_NAME to identify it.
        return overworld.m_8895_().m_164861_(
                RKNSavedData::load,
                RKNSavedData::new,
                DATA_NAME
        );
    }

    /**
     * Each section reads the key that m_7176_ writes, so renaming a key on only one side loses
     * that data on the next load.
     */
    public static RKNSavedData load(CompoundTag tag) {
        RKNSavedData data = new RKNSavedData();

        // Απαγορευμένα blocks (8 = string tag)
        ListTag blocks = tag.m_128437_("bannedBlocks", 8);
        for (int i = 0; i < blocks.size(); i++) {
            // bannedBlocks is a LinkedHashSet, so the saved order is kept and a duplicate string
            // is stored once.
            data.bannedBlocks.add(blocks.m_128778_(i));
        }

        ListTag tools = tag.m_128437_("bannedTools", 8);
        for (int i = 0; i < tools.size(); i++) {
            data.bannedTools.add(tools.m_128778_(i));
        }

        // ===== ΔΕΔΟΜΕΝΑ ΠΑΙΚΤΩΝ =====
        CompoundTag money = tag.m_128469_("playerMoney");
        for (String key : money.m_128431_()) {
            try {
                // A key that is not a valid UUID string makes fromString throw
                // IllegalArgumentException; the catch drops just that entry and the rest still
                // load.
                data.playerMoney.put(UUID.fromString(key), money.m_128451_(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundTag violations = tag.m_128469_("playerViolations");
        for (String key : violations.m_128431_()) {
            try {
                data.playerViolations.put(UUID.fromString(key), violations.m_128451_(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundTag hasMax = tag.m_128469_("playerHasMax");
        for (String key : hasMax.m_128431_()) {
            try {
                data.playerHasMax.put(UUID.fromString(key), hasMax.m_128471_(key));
            } catch (IllegalArgumentException ignored) {}
        }

        ListTag oneTimeEvents = tag.m_128437_("triggeredOneTimeEvents", 8);
        for (int i = 0; i < oneTimeEvents.size(); i++) {
            data.triggeredOneTimeEvents.add(oneTimeEvents.m_128778_(i));
        }

        // ===== AΠΑΓΟΡΕΥΜΕΝΑ ΒΙΟΜΑΤΑ =====
        ListTag biomes = tag.m_128437_("bannedBiomes", 8);
        for (int i = 0; i < biomes.size(); i++) {
            data.bannedBiomes.add(biomes.m_128778_(i));
        }

        // ===== ΑΠΑΓΟΡΕΥΜΕΝΕΣ ΣΥΝΤΑΓΕΣ =====
        CompoundTag recipes = tag.m_128469_("bannedRecipes");
        for (String key : recipes.m_128431_()) {
            // Values are absolute expiry ticks copied as saved; entries already past stay until
            // removeExpiredRecipes runs.
            data.bannedRecipes.put(key, recipes.m_128454_(key));
        }

        // ===== ΚΕΝΤΡΑ ΑΠΑΓΟΡΕΥΜΕΝΩΝ ΖΩΝΩΝ (10 = compound tag) =====
        ListTag zones = tag.m_128437_("forbiddenZoneCenters", 10);
        for (int i = 0; i < zones.size(); i++) {
            CompoundTag pos = zones.m_128728_(i);
            // Each zone is a compound with int x, y and z keys, the same layout m_7176_ writes.
            data.forbiddenZoneCenters.add(new BlockPos(
                    pos.m_128451_("x"), pos.m_128451_("y"), pos.m_128451_("z")
            ));
        }

        // ===== IMPORTED REPLACEMENTS =====
        ListTag replaced = tag.m_128437_("importReplaced", 8);
        for (int i = 0; i < replaced.size(); i++) {
            data.importReplaced.add(replaced.m_128778_(i));
        }

        // ===== FREEDOM =====
        data.freedomActive = tag.m_128471_("freedomActive");
        data.freedomExpire = tag.m_128454_("freedomExpire");

        // ===== NEW GAME PLUS =====
        data.newGamePlus = tag.m_128471_("newGamePlus");

        // ===== KONAMI =====
        data.konamiActive = tag.m_128471_("konamiActive");
        data.konamiFreedomUntil = tag.m_128454_("konamiFreedomUntil");

        // ===== ΠΡΟΣΩΡΙΝΕΣ ΕΞΑΙΡΕΣΕΙΣ =====
        CompoundTag tempUnbans = tag.m_128469_("temporaryUnbans");
        for (String key : tempUnbans.m_128431_()) {
            // Expiry ticks come back unchanged, so an unban that lapsed while the world was saved
            // is only dropped by the next removeExpiredUnbans call.
            data.temporaryUnbans.put(key, tempUnbans.m_128454_(key));
        }

        // ===== ΟΙΚΟΝΟΜΙΚΑ ΣΥΣΤΗΜΑΤΑ =====
        data.inflationRate = tag.m_128441_("inflationRate")
                ? tag.m_128459_("inflationRate") : 1.0;
        // When the tag lacks the key, the rate stays at 1.0, the same value the field starts with.
        data.exchangeRate = tag.m_128441_("exchangeRate")
                ? tag.m_128459_("exchangeRate") : 1.0;

        CompoundTag resPrices = tag.m_128469_("resourcePriceMultipliers");
        for (String key : resPrices.m_128431_()) {
            // Each multiplier is read as a float, matching how m_7176_ stores it.
            data.resourcePriceMultipliers.put(key, resPrices.m_128457_(key));
        }

        // ===== ΠΥΡΓΟΙ =====
        if (tag.m_128441_("towerPositions")) {
            for (long l : tag.m_128467_("towerPositions")) {
                data.towerPositions.add(l);
            }
        }

        // ===== Player initialization =====
        ListTag initialized = tag.m_128437_("initializedPlayers", 8);
        for (int i = 0; i < initialized.size(); i++) {
            try {
                data.initializedPlayers.add(UUID.fromString(initialized.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {}
        }

        // ===== ΔΙΑΠΑΝΤΑΧΟΥ ΠΑΡΑΓΩΓΗ STRUCTURES =====
        if (tag.m_128441_("structureProcessedChunks")) {
            for (long l : tag.m_128467_("structureProcessedChunks")) {
                data.structureProcessedChunks.add(l);
            }
        }
        CompoundTag genPosTag = tag.m_128469_("structureGeneratedPositions");
        // Each structure type gets its own new set, so positions of different types never share a
        // set.
        for (String type : genPosTag.m_128431_()) {
            Set<Long> set = new HashSet<>();
            for (long l : genPosTag.m_128467_(type)) {
                set.add(l);
            }
            data.structureGeneratedPositions.put(type, set);
        }

        CompoundTag returnsTag = tag.m_128469_("auctionReturns");
        for (String seller : returnsTag.m_128431_()) {
            ListTag items = returnsTag.m_128437_(seller, 10);
            List<ItemStack> list = new ArrayList<>();
            // Items are rebuilt one compound at a time with ItemStack.m_41712_, in the order they
            // were saved.
            for (int i = 0; i < items.size(); i++) list.add(ItemStack.m_41712_(items.m_128728_(i)));
            data.auctionReturns.put(UUID.fromString(seller), list);
        }

        return data;
    }

    /**
     * Writes every field into the given tag under the keys load reads, and returns that same tag.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // bannedBlocks
        ListTag blocks = new ListTag();
        // Sets become string lists in iteration order: ban order for the LinkedHashSet fields, no
        // fixed order for the HashSet ones.
        for (String b : bannedBlocks) blocks.add(StringTag.m_129297_(b));
        tag.m_128365_("bannedBlocks", blocks);

        // bannedTools
        ListTag tools = new ListTag();
        for (String t : bannedTools) tools.add(StringTag.m_129297_(t));
        tag.m_128365_("bannedTools", tools);

        // Player maps
        CompoundTag money = new CompoundTag();
        // UUIDs become their string form as compound keys, which load turns back with
        // UUID.fromString.
        playerMoney.forEach((uuid, val) -> money.m_128405_(uuid.toString(), val));
        tag.m_128365_("playerMoney", money);

        CompoundTag violations = new CompoundTag();
        playerViolations.forEach((uuid, val) -> violations.m_128405_(uuid.toString(), val));
        tag.m_128365_("playerViolations", violations);

        CompoundTag hasMax = new CompoundTag();
        playerHasMax.forEach((uuid, val) -> hasMax.m_128379_(uuid.toString(), val));
        tag.m_128365_("playerHasMax", hasMax);

        // One-time events
        ListTag oneTimeEvents = new ListTag();
        for (String id : triggeredOneTimeEvents) oneTimeEvents.add(StringTag.m_129297_(id));
        tag.m_128365_("triggeredOneTimeEvents", oneTimeEvents);

        // Biomes
        ListTag biomes = new ListTag();
        for (String b : bannedBiomes) biomes.add(StringTag.m_129297_(b));
        tag.m_128365_("bannedBiomes", biomes);

        // Recipes
        CompoundTag recipes = new CompoundTag();
        // The method reference stores each itemId key with its expiry tick as a long entry.
        bannedRecipes.forEach(recipes::m_128356_);
        tag.m_128365_("bannedRecipes", recipes);

        // Zones
        ListTag zones = new ListTag();
        for (BlockPos pos : forbiddenZoneCenters) {
            CompoundTag posTag = new CompoundTag();
            // Coordinates go out as three separate ints per zone, so load can rebuild the BlockPos
            // from x, y and z.
            posTag.m_128405_("x", pos.m_123341_());
            posTag.m_128405_("y", pos.m_123342_());
            posTag.m_128405_("z", pos.m_123343_());
            zones.add(posTag);
        }
        tag.m_128365_("forbiddenZoneCenters", zones);

        // Import replaced
        ListTag replaced = new ListTag();
        for (String r : importReplaced) replaced.add(StringTag.m_129297_(r));
        tag.m_128365_("importReplaced", replaced);

        // Freedom, New Game Plus & Konami
        tag.m_128379_("freedomActive", freedomActive);
        tag.m_128356_("freedomExpire", freedomExpire);
        tag.m_128379_("newGamePlus", newGamePlus);
        tag.m_128379_("konamiActive", konamiActive);
        tag.m_128356_("konamiFreedomUntil", konamiFreedomUntil);

        // Temp unbans
        CompoundTag tempUnbansTag = new CompoundTag();
        temporaryUnbans.forEach(tempUnbansTag::m_128356_);
        tag.m_128365_("temporaryUnbans", tempUnbansTag);

        // Economy
        tag.m_128347_("inflationRate", inflationRate);
        tag.m_128347_("exchangeRate", exchangeRate);
        CompoundTag resPrices = new CompoundTag();
        // Float values are written as floats, matching m_128457_ in load.
        resourcePriceMultipliers.forEach(resPrices::m_128350_);
        tag.m_128365_("resourcePriceMultipliers", resPrices);

        // Tower
        long[] arr = towerPositions.stream().mapToLong(Long::longValue).toArray();
        tag.m_128365_("towerPositions", new LongArrayTag(arr));

        // Player init
        ListTag initialized = new ListTag();
        for (UUID uuid : initializedPlayers) {
            initialized.add(StringTag.m_129297_(uuid.toString()));
        }
        tag.m_128365_("initializedPlayers", initialized);

        // ===== ΔΙΑΠΑΝΤΑΧΟΥ ΠΑΡΑΓΩΓΗ STRUCTURES =====
        long[] procArr = structureProcessedChunks.stream().mapToLong(Long::longValue).toArray();
        // Processed chunks are written as one long array, which load reads only when the key is
        // present.
        tag.m_128365_("structureProcessedChunks", new LongArrayTag(procArr));
        CompoundTag genPosTag = new CompoundTag();
        structureGeneratedPositions.forEach((type, set) -> {
            long[] typeArr = set.stream().mapToLong(Long::longValue).toArray();
            genPosTag.m_128365_(type, new LongArrayTag(typeArr));
        });
        tag.m_128365_("structureGeneratedPositions", genPosTag);

        CompoundTag returnsTag = new CompoundTag();
        auctionReturns.forEach((seller, items) -> {
            ListTag list = new ListTag();
            // Each item is written into its own new compound; the seller's UUID string is the key
            // of that seller's list.
            for (ItemStack item : items) list.add(item.m_41739_(new CompoundTag()));
            returnsTag.m_128365_(seller.toString(), list);
        });
        tag.m_128365_("auctionReturns", returnsTag);

        return tag;
    }

    // ============================================================
    //  STRUCTURE GENERATION TRACKING
    // ============================================================

    public Set<Long> getStructureProcessedChunks() { return structureProcessedChunks; }

    /**
     * Set.add returns false for a chunk already present, so m_77762_ is called only for a new key.
     */
    public void addStructureProcessedChunk(long key) {
        if (structureProcessedChunks.add(key)) m_77762_();
    }

    public Map<String, Set<Long>> getStructureGeneratedPositions() { return structureGeneratedPositions; }

    public void addStructureGenerated(String type, long packedChunkPos) {
        // computeIfAbsent gives a type its set on first use; m_77762_ follows even when the
        // position was already present.
        structureGeneratedPositions.computeIfAbsent(type, k -> new HashSet<>()).add(packedChunkPos);
        m_77762_();
    }

    // ============================================================
    //  PLAYER INITIALIZATION
    // ============================================================

    public boolean isPlayerInitialized(UUID player) { return initializedPlayers.contains(player); }

    public void markPlayerInitialized(UUID player) {
        // Repeated calls for the same player add nothing and do not call m_77762_ again.
        if (initializedPlayers.add(player)) m_77762_();
    }

    // ============================================================
    //  ΠΡΟΣΩΡΙΝΕΣ ΕΞΑΙΡΕΣΕΙΣ (unbans with timer)
    // ============================================================

    public void addTemporaryUnban(String blockId, long expiryTick) {
        // put replaces any earlier expiry for the same block, so adding again sets a new deadline
        // instead of extending it; addTimeToUnban is the way to extend.
        temporaryUnbans.put(blockId, expiryTick);
        m_77762_();
    }

    public boolean isTemporarilyUnbanned(String blockId) {
        // Checks presence only, not expiry: an entry whose tick has passed still counts until
        // removeExpiredUnbans removes it.
        return temporaryUnbans.containsKey(blockId);
    }

    public Map<String, Long> getTemporaryUnbans() {
        return Collections.unmodifiableMap(temporaryUnbans);
    }

    public List<String> removeExpiredUnbans(long currentTick) {
        List<String> expired = new ArrayList<>();
        // removeIf on the entry set deletes from the map while collecting the ids; because the
        // test is >=, an entry expiring at tick 1200 goes at currentTick 1200 but stays at 1199.
        temporaryUnbans.entrySet().removeIf(entry -> {
            if (currentTick >= entry.getValue()) {
                expired.add(entry.getKey());
                return true;
            }
            return false;
        });
        // m_77762_ runs only if something expired, so calling this every tick with nothing due
        // changes nothing.
        if (!expired.isEmpty()) {
            m_77762_();
        }
        // The caller gets the removed ids, or an empty list when none expired.
        return expired;
    }

    public void addTimeToUnban(String blockId, long additionalTicks) {
        // Only extends an existing entry, for example expiry 1000 plus 200 ticks gives 1200; an id
        // with no entry is left alone rather than created.
        if (temporaryUnbans.containsKey(blockId)) {
            temporaryUnbans.put(blockId, temporaryUnbans.get(blockId) + additionalTicks);
            m_77762_();
        }
    }

    public void removeTemporaryUnban(String blockId) {
        // remove returns null when there was no entry, so an absent id causes no m_77762_ call.
        if (temporaryUnbans.remove(blockId) != null) {
            m_77762_();
        }
    }

    public void clearTemporaryUnbans() {
        if (!temporaryUnbans.isEmpty()) {
            temporaryUnbans.clear();
            m_77762_();
        }
    }

    // ============================================================
    //  BANNED BLOCKS
    // ============================================================

    public Set<String> getBannedBlocks() { return Collections.unmodifiableSet(bannedBlocks); }

    public boolean isBlockBanned(String blockId) { return bannedBlocks.contains(blockId); }

    public void banBlock(String blockId) { bannedBlocks.add(blockId); m_77762_(); }

    public void unbanBlock(String blockId) { bannedBlocks.remove(blockId); m_77762_(); }

    public void clearBannedBlocks() { bannedBlocks.clear(); m_77762_(); }

    // ============================================================
    //  BANNED TOOLS
    // ============================================================

    public Set<String> getBannedTools() { return Collections.unmodifiableSet(bannedTools); }

    public boolean isToolBanned(String toolId) { return bannedTools.contains(toolId); }

    public void banTool(String toolId) { bannedTools.add(toolId); m_77762_(); }

    public void unbanTool(String toolId) { bannedTools.remove(toolId); m_77762_(); }

    public void clearBannedTools() { bannedTools.clear(); m_77762_(); }

    // ============================================================
    //  MONEY SYSTEM
    // ============================================================

    public int getMoney(UUID player) { return playerMoney.getOrDefault(player, 0); }

    public void setMoney(UUID player, int amount) {
        // Negative amounts are stored as 0, so a balance is never below zero.
        playerMoney.put(player, Math.max(0, amount));
        m_77762_();
    }

    public void addMoney(UUID player, int amount) {
        // Adding in long space avoids int wraparound: 2,147,483,000 plus 1,000 gives
        // 2,147,484,000, capped to 2,147,483,647; a negative total such as 50 - 80 = -30 is then
        // raised to 0 by setMoney.
        long result = (long) getMoney(player) + (long) amount;
        setMoney(player, (int) Math.min(result, Integer.MAX_VALUE));
    }

    public boolean spendMoney(UUID player, int amount) {
        // Spends only when the whole amount is covered: with 100, spending 30 leaves 70, while
        // spending 150 returns false and changes nothing.
        if (getMoney(player) >= amount) {
            addMoney(player, -amount);
            return true;
        }
        return false;
    }

    // ============================================================
    //  VIOLATIONS
    // ============================================================

    public int getViolations(UUID player) { return playerViolations.getOrDefault(player, 0); }

    public void setViolations(UUID player, int count) {
        // Counts are clamped at 0 in the same way as money.
        playerViolations.put(player, Math.max(0, count));
        m_77762_();
    }

    public void addViolation(UUID player, int count) {
        // A negative count lowers the total but stops at 0: 3 plus -5 stores 0.
        setViolations(player, getViolations(player) + count);
    }

    public void resetViolations(UUID player) {
        playerViolations.put(player, 0); m_77762_();
    }

    public void addAuctionReturn(UUID seller, ItemStack item) {
        // Items for one seller pile up in the order they are added, until takeAuctionReturns hands
        // them over.
        auctionReturns.computeIfAbsent(seller, k -> new ArrayList<>()).add(item); m_77762_();
    }

    public List<ItemStack> takeAuctionReturns(UUID seller) {
        // Removing the entry hands over the stored list and empties the slot, so a second call
        // returns null; null also means there was nothing to return.
        List<ItemStack> items = auctionReturns.remove(seller);
        if (items != null) m_77762_();
        return items;
    }

    // ============================================================
    //  MAX
    // ============================================================

    public boolean hasMax(UUID player) {
        // Players that were never set count as false.
        return playerHasMax.getOrDefault(player, false);
    }

    public void setHasMax(UUID player, boolean value) {
        playerHasMax.put(player, value); m_77762_();
    }

    // ============================================================
    //  ONE-TIME EVENTS
    // ============================================================

    public boolean isOneTimeEventTriggered(String id) { return triggeredOneTimeEvents.contains(id); }

    public void markOneTimeEventTriggered(String id) {
        triggeredOneTimeEvents.add(id); m_77762_();
    }

    public Set<String> getTriggeredOneTimeEvents() { return Collections.unmodifiableSet(triggeredOneTimeEvents); }

    // ============================================================
    //  BANNED BIOMES
    // ============================================================

    public Set<String> getBannedBiomes() { return Collections.unmodifiableSet(bannedBiomes); }

    public boolean isBiomeBanned(String biomeId) { return bannedBiomes.contains(biomeId); }

    public void banBiome(String biomeId) {
        bannedBiomes.add(biomeId); m_77762_();
    }

    public int getBannedBiomeCount() { return bannedBiomes.size(); }

    // ============================================================
    //  BANNED RECIPES
    // ============================================================

    public Map<String, Long> getBannedRecipes() { return Collections.unmodifiableMap(bannedRecipes); }

    /**
     * Presence only; expiry is applied by removeExpiredRecipes.
     */
    public boolean isRecipeBanned(String itemId) { return bannedRecipes.containsKey(itemId); }

    public void banRecipe(String itemId, long expiryTick) {
        bannedRecipes.put(itemId, expiryTick); m_77762_();
    }

    public void unbanRecipe(String itemId) {
        bannedRecipes.remove(itemId); m_77762_();
    }

    public List<String> removeExpiredRecipes(long currentTick) {
        List<String> expired = new ArrayList<>();
        // Same rule as removeExpiredUnbans: a recipe is dropped once currentTick reaches its
        // expiry tick, and m_77762_ runs only if any were dropped.
        bannedRecipes.entrySet().removeIf(entry -> {
            if (currentTick >= entry.getValue()) {
                expired.add(entry.getKey());
                return true;
            }
            return false;
        });
        if (!expired.isEmpty()) {
            m_77762_();
        }
        return expired;
    }

    // ============================================================
    //  FORBIDDEN ZONES
    // ============================================================

    public List<BlockPos> getForbiddenZoneCenters() {
        // A read-only view of the live list, so zones added later show through a view the caller
        // already holds.
        return Collections.unmodifiableList(forbiddenZoneCenters);
    }

    public void addForbiddenZone(BlockPos center) {
        // Duplicates are allowed: the list keeps every added center, and getForbiddenZoneCount
        // counts each one.
        forbiddenZoneCenters.add(center); m_77762_();
    }

    public int getForbiddenZoneCount() { return forbiddenZoneCenters.size(); }

    // ============================================================
    //  IMPORT REPLACEMENTS
    // ============================================================

    public Set<String> getImportReplaced() { return Collections.unmodifiableSet(importReplaced); }

    public boolean isImportReplaced(String blockId) { return importReplaced.contains(blockId); }

    public void markImportReplaced(String blockId) {
        importReplaced.add(blockId); m_77762_();
    }

    // ============================================================
    //  FREEDOM
    // ============================================================

    public boolean isFreedomActive() { return freedomActive; }

    public void setFreedomActive(boolean active) {
        freedomActive = active; m_77762_();
    }

    public long getFreedomExpire() { return freedomExpire; }

    public void setFreedomExpire(long expire) {
        freedomExpire = expire; m_77762_();
    }

    // ============================================================
    //  NEW GAME PLUS
    // ============================================================

    public boolean isNewGamePlus() { return newGamePlus; }

    public void setNewGamePlus(boolean ngp) {
        newGamePlus = ngp; m_77762_();
    }

    // ============================================================
    //  KONAMI
    // ============================================================

    public boolean isKonamiActive() { return konamiActive; }

    public void setKonamiActive(boolean active) {
        this.konamiActive = active; m_77762_();
    }

    // ============================================================
    //  KONAMI FREEDOM
    // ============================================================

    public long getKonamiFreedomUntil() { return konamiFreedomUntil; }

    public void setKonamiFreedomUntil(long until) {
        konamiFreedomUntil = until; m_77762_();
    }

    // ============================================================
    //  ECONOMY & TOWERS (Inflation, Exchange, Resources, Towers)
    // ============================================================

    // ===== ΠΛΗΘΩΡΙΣΜΟΣ =====

    public double getInflationRate() { return inflationRate; }

    public void setInflationRate(double rate) {
        // Any double is stored as given; load restores it only when the key is present.
        this.inflationRate = rate; m_77762_();
    }

    // ===== ΣΥΝΑΛΛΑΓΜΑ =====

    public double getExchangeRate() { return exchangeRate; }

    public void setExchangeRate(double rate) {
        this.exchangeRate = rate; m_77762_();
    }

    // ===== ΤΙΜΕΣ ΠΟΡΩΝ =====

    public Map<String, Float> getResourcePriceMultipliers() { return resourcePriceMultipliers; }

    public void setResourcePriceMultipliers(Map<String, Float> multipliers) {
        // The map is cleared and then refilled, so keys missing from the argument are dropped
        // rather than kept.
        this.resourcePriceMultipliers.clear();
        this.resourcePriceMultipliers.putAll(multipliers);
        m_77762_();
    }

    // ===== ΘΕΣΕΙΣ ΠΥΡΓΩΝ =====

    public void addTowerPosition(BlockPos pos) {
        // Stored as the packed long from m_121878_; add reports whether the value was new, so
        // m_77762_ runs only on a change.
        if (towerPositions.add(pos.m_121878_())) m_77762_();
    }

    public void removeTowerPosition(BlockPos pos) {
        // Removal packs the position the same way, so it matches only an entry that was added for
        // the same position.
        if (towerPositions.remove(pos.m_121878_())) m_77762_();
    }

    public Set<BlockPos> getTowerPositions() {
        // Builds a fresh set from the packed longs with BlockPos.m_122022_; changing the returned
        // set does not change the stored towers.
        Set<BlockPos> set = new HashSet<>();
        for (long l : towerPositions) {
            set.add(BlockPos.m_122022_(l));
        }
        return set;
    }

    public void clearTowerPositions() {
        // With nothing stored, the method returns without calling m_77762_.
        if (!towerPositions.isEmpty()) { towerPositions.clear(); m_77762_(); }
    }

    // ============================================================
    //  CLEAR ALL BANS
    // ============================================================

    public void clearAllBans() {
        // Clears only the block, tool, recipe and unban collections; banned biomes, forbidden
        // zones and import replacements stay.
        bannedBlocks.clear();
        bannedTools.clear();
        bannedRecipes.clear();
        temporaryUnbans.clear();
        m_77762_();
    }

    // ============================================================
    //  RESET ALL
    // ============================================================

    public void resetAll() {
        // Returns most fields to their starting values; initializedPlayers, structure tracking and
        // auctionReturns are not cleared here and survive a reset.
        bannedBlocks.clear();
        bannedTools.clear();
        playerMoney.clear();
        playerViolations.clear();
        playerHasMax.clear();
        triggeredOneTimeEvents.clear();
        bannedBiomes.clear();
        bannedRecipes.clear();
        forbiddenZoneCenters.clear();
        importReplaced.clear();
        temporaryUnbans.clear();
        freedomActive = false;
        freedomExpire = 0;
        newGamePlus = false;
        konamiActive = false;
        konamiFreedomUntil = 0;
        // Rates return to 1.0, the same default load uses when their keys are absent.
        inflationRate = 1.0;
        exchangeRate = 1.0;
        resourcePriceMultipliers.clear();
        towerPositions.clear();
        m_77762_();
    }
}
