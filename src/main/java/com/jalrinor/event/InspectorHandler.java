/*
 * Handles the "RKN inspector" event: a tagged Vindicator is spawned near players, shown to every
 * client as a tab-list entry, and removed again by confiscation, bribe, timeout or death.
 * spawnInspector builds and equips the mob, stores its spawn tick in the entity's own persistent
 * data, and announces it. onPlayerTick then drives each inspector's life: confiscation within 2
 * blocks of the player, gold bribes within 3 blocks of an inspector, and expiry after 2400 ticks.
 * The two UUID-keyed maps are shared between these paths. A tab entry can only be removed for a
 * UUID that addInspectorToTab recorded in inspectorProfiles. Separate handlers penalise killing an
 * inspector, cancel its drops, and let a player in inspector mode confiscate from another player.
 */
package com.jalrinor.event;

import com.mojang.authlib.GameProfile;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModItems;
import com.jalrinor.item.InspectorIdItem;
import com.jalrinor.item.TorItem;
import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.OpenGUIPacket;
import com.jalrinor.util.SpawnUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Per-instance maps hold inspector state, so spawn, tick and death handlers must all be called on
 * the same registered instance to see each other's entries.
 */
public class InspectorHandler {

    /**
     * One shared generator serves spawn offsets, slot picks and the bribe roll.
     */
    private static final Random RANDOM = new Random();
    /**
     * Persistent-data key that marks a Vindicator as an inspector; every lookup filters entities
     * by this boolean.
     */
    private static final String INSPECTOR_TAG = "jalrinor_inspector";

    // Время спавна инспекторов по UUID
    private final Map<UUID, Long> inspectorSpawnTime = new HashMap<>();

    // GameProfile инспекторов, добавленных в TAB
    private final Map<UUID, GameProfile> inspectorProfiles = new HashMap<>();

    // --- Вызывается извне: спавн инспектора у всех игроков ---
    public void triggerSpawn() {
        // No running server means nothing to do, for example when called before start-up or after
        // shutdown.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Attempts one inspector per player; each successful spawn also broadcasts its own arrival
        // message, so with three players and three spawns every player reads the announcement
        // three times.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            spawnInspector(player);
        }
    }

    // --- Проверка условий спавна ---
    public void spawnInspector(ServerPlayer player) {
        // Immunity, level type and the darknet block are checked before the bribe flag, so a spawn
        // skipped by these checks does not use up a pending bribe.
        if (SocialRatingHandler.isInspectorImmune(player)) return;
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;

        // Проверить Даркнет на блокировку
        if (DarknetHandler.isInspectorBlocked(player)) return;

        // Если взятка активна, инспектор не спавнится, взятка расходуется
        if (player.getPersistentData().m_128471_("jalrinor_bribe_active")) {
            // The bribe is single-use: clearing the flag means the next spawn attempt for this
            // player goes ahead.
            player.getPersistentData().m_128379_("jalrinor_bribe_active", false);
            player.m_213846_(
                    Component.m_237113_("§e💰 Инспектор получил конверт и решил не проводить проверку."));
            return;
        }

        // Спавним Vindicator в роли инспектора
        Vindicator inspector = EntityType.f_20493_.m_20615_(sl);
        // Entity creation may return null, in which case nothing is spawned and no state is
        // touched.
        if (inspector == null) return;

        // Спавн в случайной точке рядом с игроком
        double x = player.m_20185_() + RANDOM.nextInt(20) - 10;
        double z = player.m_20189_() + RANDOM.nextInt(20) - 10;
        // Ищем высоту, на которой инспектор сможет стоять
        double y = SpawnUtil.findStandY(sl, player.m_20186_(), (int) Math.floor(x), (int) Math.floor(z));
        // x and z keep their fractional part; the height search used the block column they lie in.
        inspector.m_6034_(x, y, z);

        inspector.m_6593_(Component.m_237113_("§c§lИнспектор РКН"));
        inspector.m_20340_(true);
        inspector.getPersistentData().m_128379_(INSPECTOR_TAG, true);
        // The expiry check in onPlayerTick reads this stored game time rather than the in-memory
        // map, so the age survives as long as the entity's data does.
        inspector.getPersistentData().m_128356_("jalrinor_spawn_time", sl.m_46467_());

        // Строгая одежда
        ItemStack helmet     = new ItemStack(Items.f_42407_);
        ItemStack chestplate = new ItemStack(Items.f_42408_);
        ItemStack leggings   = new ItemStack(Items.f_42462_);
        ItemStack boots      = new ItemStack(Items.f_42463_);
        // Every leather piece gets the same dye value before being equipped.
        int gray = 0x555555;
        ((DyeableLeatherItem) helmet.m_41720_()).m_41115_(helmet, gray);
        ((DyeableLeatherItem) chestplate.m_41720_()).m_41115_(chestplate, gray);
        ((DyeableLeatherItem) leggings.m_41720_()).m_41115_(leggings, gray);
        ((DyeableLeatherItem) boots.m_41720_()).m_41115_(boots, gray);
        inspector.m_8061_(EquipmentSlot.HEAD, helmet);
        inspector.m_8061_(EquipmentSlot.CHEST, chestplate);
        inspector.m_8061_(EquipmentSlot.LEGS, leggings);
        inspector.m_8061_(EquipmentSlot.FEET, boots);
        inspector.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42517_));

        // Не дропается снаряга
        inspector.m_21409_(EquipmentSlot.HEAD, 0f);
        inspector.m_21409_(EquipmentSlot.CHEST, 0f);
        inspector.m_21409_(EquipmentSlot.LEGS, 0f);
        inspector.m_21409_(EquipmentSlot.FEET, 0f);
        inspector.m_21409_(EquipmentSlot.MAINHAND, 0f);

        // The entity is added before its UUID goes into the map and the tab packet, so both refer
        // to a mob that exists in the level.
        sl.m_7967_(inspector);
        // Also keyed by inspector UUID; tick, death and logout paths remove from this map.
        inspectorSpawnTime.put(inspector.m_20148_(), sl.m_46467_());

        // OneTime: первый вызов инспектора
        OneTimeEventHandler.notifyAction(sl.m_7654_(), "first_inspection");

        // Добавляем инспектора в TAB всем игрокам
        addInspectorToTab(sl, inspector.m_20148_());

        // Сирена при появлении инспектора
        SoundHandler.playInspectorSiren(player);

        // Уведомляем ВСЕХ игроков на сервере
        for (ServerPlayer p : sl.m_7654_().m_6846_().m_11314_()) {
            // The vignette flag is set for every player, not just the one being inspected.
            p.m_213846_(Component.m_237113_("§e👔 На сервер прибыл Инспектор РКН для проведения внеплановой проверки."));
            p.getPersistentData().m_128379_("jalrinor_trigger_inspector_vignette", true);
        }

        // Открываем игроку окно проверки документов; паспорт можно предъявить один раз
        player.getPersistentData().m_128379_("jalrinor_inspection_pending", true);
        // The pending flag is set before the GUI packet is sent, so a reply to that window already
        // finds it in place.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenGUIPacket("inspector", "Инспектор РКН|Предъявите документы. Проверка обязательна."));
    }

    // --- Добавляем/убираем инспектора из TAB через прямые пакеты ---
    // Шлём ClientboundPlayerInfoUpdatePacket вручную
    private void addInspectorToTab(ServerLevel level, UUID inspectorUUID) {
        // A fresh profile under the entity's own UUID; storing it here is what later allows
        // removeInspectorFromTab to act.
        GameProfile profile = new GameProfile(inspectorUUID, "Inspektor_RKN");
        inspectorProfiles.put(inspectorUUID, profile);

        // Кодируем пакет вручную через FriendlyByteBuf
        ByteBuf rawBuf = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(rawBuf);

        // The action set decides which per-entry fields follow; the writes below must match these
        // four actions in the order the packet reads them.
        EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions =
                EnumSet.of(
                        ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME
                );
        // The write order must match the order in which the packet's FriendlyByteBuf constructor
        // reads: actions, entry count, UUID, then each action's fields, or the entry is misread.
        buf.m_245616_(actions, ClientboundPlayerInfoUpdatePacket.Action.class);
        // Exactly one entry follows, so only one UUID is written.
        buf.m_130130_(1); // один entry
        buf.m_130077_(inspectorUUID);
        buf.m_130072_(profile.getName(), 16);
        buf.m_130130_(0); // 0 свойств
        // Game-mode field for UPDATE_GAME_MODE, encoded as the mode's numeric id.
        buf.m_130130_(GameType.SURVIVAL.m_46392_());
        buf.writeBoolean(true); // listed = true — ВИДЕН в TAB для всех
        buf.writeBoolean(true); // отображаемое имя присутствует
        buf.m_130083_(Component.m_237113_("§c§l👔 Инспектор РКН"));

        // The packet is built by decoding the buffer just written.
        ClientboundPlayerInfoUpdatePacket packet =
                new ClientboundPlayerInfoUpdatePacket(buf);
        // The raw buffer is released once the packet has read its entries from it.
        rawBuf.release();

        // The same packet object is sent to each player's connection.
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            p.f_8906_.m_9829_(packet);
        }
    }

    /**
     * Removes whatever is stored under the given UUID in both maps; after that,
     * removeInspectorFromTab for the same UUID sends no packet.
     */
    public void cleanupOnLogout(UUID uuid) {
        inspectorSpawnTime.remove(uuid);
        inspectorProfiles.remove(uuid);
    }

    private void removeInspectorFromTab(ServerLevel level, UUID inspectorUUID) {
        // Guards against duplicate removal: the first call for a UUID sends the packet and drops
        // the profile, later calls return here.
        if (!inspectorProfiles.containsKey(inspectorUUID)) return;
        inspectorProfiles.remove(inspectorUUID);
        // The remove packet takes a collection, here a single-element list.
        ClientboundPlayerInfoRemovePacket removePacket =
                new ClientboundPlayerInfoRemovePacket(
                        List.of(inspectorUUID)); // один аргумент — Collection<UUID>
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            p.f_8906_.m_9829_(removePacket);
        }
    }

    // --- Тик: обработка конфискации и бриба ---
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at the END phase and only on the server side.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer sp)) return;
        if (!(sp.m_9236_() instanceof ServerLevel sl)) return;

        // Captured once for this tick's expiry gate below.
        long gameTime = sl.m_46467_();

        // Проверяем близость с инспектором
        List<Vindicator> nearbyInspectors = sl.m_6443_(
                Vindicator.class,
                sp.m_20191_().m_82400_(5),
                e -> e.getPersistentData().m_128471_(INSPECTOR_TAG)
        );

        // The search box is the player's bounding box grown by 5, then each result is checked
        // against an exact distance of 2.0.
        for (Vindicator inspector : nearbyInspectors) {
            // An inspector 2.0 away still counts; 2.01 does not.
            if (sp.m_20270_(inspector) > 2.0) continue;

            // TOR: инспектор теряет след
            if (TorItem.isTorActive(sp)) {
                sp.m_213846_(Component.m_237113_("§5🧅 Инспектор РКН потерял ваш след. Луковая маршрутизация работает."));
                // With TOR active the loop moves on, so another inspector within range can still
                // confiscate in the same tick.
                continue;
            }

            // Конфискация случайного предмета, инспектор уходит
            confiscateItem(sp);
            // The first qualifying inspector confiscates and is removed; the break limits this to
            // one confiscation per tick.
            removeInspectorFromTab(sl, inspector.m_20148_());
            inspector.m_146870_();
            inspectorSpawnTime.remove(inspector.m_20148_());
            // nearbyInspectors still holds the removed inspector, so the bribe loop below still
            // iterates over it.
            break;
        }

        // Взятка: проверяем золотой слиток рядом с инспектором
        if (!nearbyInspectors.isEmpty()) {
            // Gold is searched around the player, using the same grown box as the inspector
            // search.
            List<ItemEntity> goldItems = sl.m_6443_(
                    ItemEntity.class,
                    sp.m_20191_().m_82400_(5),
                    e -> e.m_32055_().m_150930_(Items.f_42417_)
            );
            // For each gold entity, the first inspector within 3.0 blocks takes one ingot and the
            // break stops further checks, so a stack shrinks by at most one per tick.
            for (ItemEntity goldEntity : goldItems) {
                for (Vindicator inspector : nearbyInspectors) {
                    if (!inspector.m_6084_()) continue;
                    // One ingot is taken whether or not the bribe succeeds; an emptied stack
                    // entity is removed.
                    if (goldEntity.m_20270_(inspector) <= 3.0) {
                        goldEntity.m_32055_().m_41774_(1);
                        if (goldEntity.m_32055_().m_41619_()) goldEntity.m_146870_();

                        // 70% шанс что инспектор возьмёт
                        if (RANDOM.nextFloat() < 0.7f) {
                            // nextFloat() < 0.7 accepts about 70% of tries; the inspector leaves
                            // the tab list and the world.
                            sp.m_213846_(Component.m_237113_("§e💰 Инспектор принял подношение и потерял интерес к проверке."));
                            // OneTime: первая взятка
                            OneTimeEventHandler.notifyAction(sp.m_20194_(), "first_bribe");
                            com.jalrinor.faction.FactionIntegration.onBribe(sp);
                            removeInspectorFromTab(sl, inspector.m_20148_());
                            inspector.m_146870_();
                        } else {
                            // Но 30% — штраф за попытку
                            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                            sp.m_213846_(Component.m_237113_("§c⚠ Попытка дачи взятки должностному лицу! Штраф: 30₽"));
                            data.addMoney(sp.m_20148_(), -30);
                            data.addViolation(sp.m_20148_(), 1);
                        }
                        // After a refused bribe the inspector stays, so remaining gold nearby is
                        // tried again on later ticks, taking one ingot and rolling each time.
                        break;
                    }
                }
            }
        }

        // Исчезновение через 2400 тиков (2 минуты)
        if (gameTime % 40 == 0) { // проверяем раз в 2 сек
            // Runs when gameTime is a multiple of 40 and searches a box grown by 100 around the
            // player.
            sl.m_6443_(Vindicator.class, sp.m_20191_().m_82400_(100),
                    e -> e.getPersistentData().m_128471_(INSPECTOR_TAG)).forEach(inspector -> {
                long spawnTime = inspector.getPersistentData().m_128454_("jalrinor_spawn_time");
                // Strictly more than 2400: spawned at 1000, it is still present at 3400 and leaves
                // at the next check, 3440.
                if (sl.m_46467_() - spawnTime > 2400) {
                    removeInspectorFromTab(sl, inspector.m_20148_());
                    inspector.m_146870_();
                    inspectorSpawnTime.remove(inspector.m_20148_());
                    for (ServerPlayer p : sl.m_7654_().m_6846_().m_11314_()) {
                        p.m_213846_(Component.m_237113_("§7👔 Инспектор РКН завершил проверку и покинул сервер. До следующей проверки."));
                    }
                }
            });
        }
    }

    // --- Убийство инспектора ---
    @SubscribeEvent
    public void onInspectorKilled(LivingDeathEvent event) {
        // Client-side deaths and Vindicators without the inspector tag are ignored.
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof Vindicator vindicator)) return;
        if (!vindicator.getPersistentData().m_128471_(INSPECTOR_TAG)) return;

        // Map entry and tab entry are cleared before the killer check, so they go even when no
        // player caused the death.
        inspectorSpawnTime.remove(vindicator.m_20148_());

        // Убираем из TAB
        if (event.getEntity().m_9236_() instanceof ServerLevel sl)
            removeInspectorFromTab(sl, vindicator.m_20148_());

        // Штраф за нападение на должностное лицо
        if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
            // Applies only when the death source resolves to a ServerPlayer; other deaths carry no
            // penalty.
            RKNSavedData data = RKNSavedData.get(killer.m_20194_());
            killer.m_213846_(Component.m_237113_(
                    "§c⚠ Нападение на должностное лицо при исполнении! Штраф: 10 уровней опыта."));
            // The message announces ten levels; the call passes -10, and the violation count rises
            // by 3.
            killer.m_6749_(-10);
            data.addViolation(killer.m_20148_(), 3);
        }
    }

    // --- Дроп инспектора отменяется ---
    @SubscribeEvent
    public void onInspectorDrops(LivingDropsEvent event) {
        // Together with the zero drop chances set at spawn, cancelling the event stops the
        // inspector from dropping anything.
        if (!(event.getEntity() instanceof Vindicator vindicator)) return;
        if (!vindicator.getPersistentData().m_128471_(INSPECTOR_TAG)) return;
        // Cancels every drop of a tagged inspector, not only its equipment.
        event.setCanceled(true);
    }

    // --- Если игрок атаковал другого игрока И у него был статус инспектора ---
    @SubscribeEvent
    public void onPlayerAttackEntity(AttackEntityEvent event) {
        // Only server-side hits by a ServerPlayer on another ServerPlayer are considered.
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer attacker)) return;
        if (!(event.getTarget() instanceof ServerPlayer victim)) return;

        // Если атакующий был в режиме инспектора — конфискуем предмет
        if (InspectorIdItem.isInspectorMode(attacker)) {
            // Confiscation happens instead of the attack: the event is cancelled right after.
            confiscateFromPlayer(attacker, victim);
            // Cancelling means the hit itself does not go through.
            event.setCanceled(true);
        }
    }

    // --- Конфискация случайного предмета ---
    private void confiscateItem(ServerPlayer player) {
        RKNSavedData.get(player.m_20194_());
        // Every inventory index from 0 to the container size minus one is scanned.
        Inventory inventory = player.m_150109_();

        // Список слотов не пустых + не VPN/TOR + не сертифицированных ГОСТ
        List<Integer> validSlots = new ArrayList<>();
        // Collects candidate slot indexes first, so the random pick below is uniform over eligible
        // stacks only.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_()) continue;
            // VPN and TOR items are exempt from this confiscation, as are stacks whose tag holds
            // the GOST-certified boolean.
            if (stack.m_150930_(ModItems.VPN_ITEM.get()) || stack.m_150930_(ModItems.TOR_ITEM.get())) continue;
            if (stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_gost_certified")) continue;
            validSlots.add(i);
        }

        // With nothing eligible, no item is taken and no message is sent.
        if (validSlots.isEmpty()) return;

        // Example: eligible slots [2, 7, 30] give nextInt(3); a roll of 1 selects slot 7.
        int slot = validSlots.get(RANDOM.nextInt(validSlots.size()));
        ItemStack confiscated = inventory.m_8020_(slot);
        String name = confiscated.m_41786_().getString();

        // The whole stack is replaced with an empty stack, not a single item.
        inventory.m_6836_(slot, ItemStack.f_41583_);
        player.m_213846_(Component.m_237113_(
                "§c📋 Инспектор РКН конфисковал " + name + ". Основание: несоответствие ГОСТу."));
    }

    /**
     * Follows the same random-slot scheme as confiscateItem, applied to the victim's inventory.
     */
    private void confiscateFromPlayer(ServerPlayer attacker, ServerPlayer victim) {
        Inventory inventory = victim.m_150109_();

        List<Integer> validSlots = new ArrayList<>();
        // Unlike confiscateItem, only the GOST-certified check exempts a stack here; VPN and TOR
        // items can be taken.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_()) continue;
            if (stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_gost_certified")) continue;
            validSlots.add(i);
        }

        if (validSlots.isEmpty()) return;

        // Picks uniformly among the collected slot indexes.
        int slot = validSlots.get(RANDOM.nextInt(validSlots.size()));
        ItemStack confiscated = inventory.m_8020_(slot);
        String name = confiscated.m_41786_().getString();

        // The stack is cleared from the victim and not given to the attacker.
        inventory.m_6836_(slot, ItemStack.f_41583_);
        victim.m_213846_(Component.m_237113_(
                "§c📋 Инспектор " + attacker.m_7755_().getString() + " конфисковал ваш " + name + ". Жалобы направляйте в /dev/null."));
        // Both players are told: the victim receives the attacker's name, the attacker receives
        // the item name.
        attacker.m_213846_(Component.m_237113_("§a📋 Конфискован: " + name));
    }
}
