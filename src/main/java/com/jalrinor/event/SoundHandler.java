/*
 * Plays server-side sounds for players and applies their consequences: the daily anthem check,
 * wiretap notices with delayed follow-ups, spam calls, the inspector siren and the censor beep.
 * Its tick methods are driven from outside, and all per-player state lives in three static
 * collections keyed by player UUID, which cleanupOnLogout clears. The anthem pays money and
 * changes the social rating through RKNSavedData and SocialRatingHandler. A wiretap marks the
 * player and stores a deadline that tickWiretapFollowUps later resolves, and the siren queues
 * notes through scheduleSound for tickDelayedSounds to play.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SoundHandler {

    private static final Random RANDOM = new Random();
    /**
     * Null until assigned elsewhere; a wiretap raid spawns an inspector only when this is set.
     */
    public static InspectorHandler inspectorHandler;

    // === 1. ГИМН ===
    private static class AnthemState {
        /**
         * Position and game time captured when the anthem starts; moved becomes true at most once
         * and is never reset.
         */
        final Vec3 startPos;
        final long startTime;
        boolean moved;
        AnthemState(Vec3 startPos, long startTime) {
            this.startPos = startPos;
            this.startTime = startTime;
            this.moved = false;
        }
    }
    /**
     * Holds one entry per player for the anthem in progress. An entry is removed when its player
     * is not online or once the full duration has elapsed.
     */
    private static final Map<UUID, AnthemState> anthemPlayers = new HashMap<>();
    private static final int ANTHEM_DURATION = 200;
    private static final float ANTHEM_MELODY[] = {1.0f, 1.2f, 1.4f, 1.0f, 0.8f, 1.0f, 1.2f, 1.6f, 1.4f, 1.2f};
    /**
     * 200 / 10 = 20, so notes fall on elapsed ticks 0, 20, ..., 180, one per melody entry.
     */
    private static final int ANTHEM_NOTE_INTERVAL = ANTHEM_DURATION / ANTHEM_MELODY.length;
    /**
     * Stops the anthem from starting twice within the first 100 ticks of a day; it is cleared only
     * once dayTime passes 100.
     */
    private static boolean anthemTriggeredToday = false;

    public static void tickAnthem(long gameTime) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long dayTime = gameTime % 24000;
        // Starts only when gameTime is an exact multiple of 24000, so a caller that skips that
        // tick misses the day's anthem. Each online player gets a fresh state, replacing any
        // earlier one.
        if (dayTime == 0 && !anthemTriggeredToday) {
            anthemTriggeredToday = true;
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                sp.m_213846_(Component.m_237113_("§6🎵 Встаньте для прослушивания гимна."));
                anthemPlayers.put(sp.m_20148_(), new AnthemState(sp.m_20182_(), gameTime));
            }
        }
        if (dayTime > 100) anthemTriggeredToday = false;
        if (anthemPlayers.isEmpty()) return;
        
        Iterator<Map.Entry<UUID, AnthemState>> it = anthemPlayers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, AnthemState> entry = it.next();
            UUID uuid = entry.getKey();
            AnthemState state = entry.getValue();
            ServerPlayer sp = server.m_6846_().m_11259_(uuid);
            if (sp == null) { it.remove(); continue; }
            
            long elapsed = gameTime - state.startTime;
            // A note sounds only on ticks where elapsed is a multiple of 20; the noteIndex check
            // keeps the index inside the melody array.
            if (elapsed >= 0 && elapsed < ANTHEM_DURATION) {
                if (elapsed % ANTHEM_NOTE_INTERVAL == 0) {
                    int noteIndex = (int)(elapsed / ANTHEM_NOTE_INTERVAL);
                    if (noteIndex < ANTHEM_MELODY.length) {
                        sp.m_9236_().m_5594_(null, sp.m_20183_(),
                            SoundEvents.f_12214_.get(), SoundSource.MASTER, 1.0F, ANTHEM_MELODY[noteIndex]);
                    }
                }
            }
            // Drifting more than 0.5 from the start position on any tick marks the player, the
            // final tick included.
            if (!state.moved && sp.m_20182_().m_82554_(state.startPos) > 0.5) state.moved = true;
            // Evaluated once, on the first tick with elapsed >= 200, after which the entry is
            // gone. A player who moved gets a violation and the VIOLATION delta. One who stayed
            // still and passes the second check gets 5 money and CROUCH_ON_ANTHEM, and one who
            // stayed still but fails it gets nothing.
            if (elapsed >= ANTHEM_DURATION) {
                it.remove();
                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                if (!state.moved && sp.m_6144_()) {
                    data.addMoney(sp.m_20148_(), 5);
                    sp.m_213846_(Component.m_237113_("§aПатриотизм отмечен!"));
                    SocialRatingHandler.changeRating(sp, SocialRatingHandler.CROUCH_ON_ANTHEM);
                } else if (state.moved) {
                    data.addViolation(sp.m_20148_(), 1);
                    sp.m_213846_(Component.m_237113_("§c⚠ Неуважение к гимну!"));
                    SocialRatingHandler.changeRating(sp, SocialRatingHandler.VIOLATION);
                }
            }
        }
    }

    // === 2. ПРОСЛУШКА ===
    private static final Map<UUID, Long> wiretapFollowUp = new java.util.concurrent.ConcurrentHashMap<>();
    
    public static void tickWiretapping() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        
        OneTimeEventHandler.notifyAction(server, "first_wiretap");
        
        // Deadlines use the same level clock that tickWiretapFollowUps reads, so both sides
        // compare like values.
        long gameTime = server.m_129783_().m_46467_();
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            // The flag is cleared when the follow-up is due, 600 ticks later.
            sp.getPersistentData().m_128379_("jalrinor_wiretap_active", true);
            sp.m_9236_().m_5594_(null, sp.m_20183_(),
                SoundEvents.f_12444_, SoundSource.MASTER, 0.3f, 1.0f);
            sp.m_9236_().m_5594_(null, sp.m_20183_(),
                SoundEvents.f_11689_.get(), SoundSource.MASTER, 0.2f, 1.0f);
            sp.m_213846_(Component.m_237113_("§8*щёлк*... Вам кажется, что кто-то слушает."));
            
            // Each player's follow-up is due 600 ticks later, with a 15% chance of a consequence.
            // A new wiretap overwrites a pending deadline.
            wiretapFollowUp.put(sp.m_20148_(), gameTime + 600);
        }
    }
    
    /**
     * Either outcome has even odds. Combined with the 15% roll in tickWiretapFollowUps, each
     * follow-up leaks the location about 7.5% of the time and requests a raid about 7.5% of the
     * time.
     */
    private static void triggerWiretapConsequence(ServerPlayer sp) {
        if (RANDOM.nextBoolean()) {
            // Утечка данных о местоположении
            MinecraftServer server = sp.m_20194_();
            if (server == null) return;
            // Floored to the containing block, so -3.7 becomes -4.
            int x = (int) Math.floor(sp.m_20185_());
            int y = (int) Math.floor(sp.m_20186_());
            int z = (int) Math.floor(sp.m_20189_());
            // The leak goes to every online player, the wiretapped one included.
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                p.m_213846_(Component.m_237113_(
                    "§c⚠ ПРОСЛУШКА: Данные о " + sp.m_7755_().getString() + 
                    " переданы. Координаты: X:" + x + " Y:" + y + " Z:" + z));
            }
        } else {
            // Внеплановый рейд
            sp.m_213846_(Component.m_237113_("§e🔍 По результатам прослушки назначена внеплановая проверка."));
            // Without an InspectorHandler the player still gets the raid message, but nothing
            // spawns.
            if (inspectorHandler != null) {
                inspectorHandler.spawnInspector(sp);
            }
        }
    }

    // === 3. СПАМ-ЗВОНКИ ===
    public static void tickSpamCalls() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        
        OneTimeEventHandler.notifyAction(server, "first_spam_call");
        
        RKNSavedData data = RKNSavedData.get(server);
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            // Players for whom hasMax is true get only a message. All others hear three rings on
            // the same tick, each with a pitch between 0.8 and 1.2, followed by a prompt.
            boolean hasMax = data.hasMax(sp.m_20148_());
            if (hasMax) {
                // MAX принимает звонок
                sp.m_213846_(Component.m_237113_("§a📞 Автоответчик MAX принял звонок."));
            } else {
                for (int i = 0; i < 3; i++) {
                    sp.m_9236_().m_5594_(null, sp.m_20183_(),
                        SoundEvents.f_12503_, SoundSource.MASTER, 1.0f, 0.8f + RANDOM.nextFloat() * 0.4f);
                }
                sp.m_213846_(Component.m_237113_("§b📞 Входящий: +7-800-MAX-BEST. Установите MAX."));
            }
        }
    }

    // === СИРЕНА ИНСПЕКТОРА ===
    public static void playInspectorSiren(ServerPlayer sp) {
        MinecraftServer server = sp.m_20194_();
        if (server == null) return;
        
        // Вой сирены: высокий-низкий-высокий-низкий
        float sirenPitches[] = {2.0f, 0.5f, 2.0f, 0.5f};
        float volume = 4.0f;
        
        // Queues four notes 15 ticks apart, at delays 0, 15, 30 and 45. Even the first note is
        // played by tickDelayedSounds rather than here, at wherever the player stands at that
        // moment.
        for (int i = 0; i < sirenPitches.length; i++) {
            float pitch = sirenPitches[i];
            int delay = i * 15; // тики
            scheduleSound(sp, delay, SoundEvents.f_12214_.get(), volume, pitch);
        }
    }

    // === ПИКАЛКА ЦЕНЗУРЫ ===
    public static void playCensorBeep(ServerPlayer sp) {
        // Plays at once at the player's block position, with no queueing.
        sp.m_9236_().m_5594_(null, sp.m_20183_(),
            SoundEvents.f_12214_.get(), SoundSource.MASTER, 1.0f, 2.0f);
    }

    // === ОТЛОЖЕННЫЕ ЗВУКИ ===
    private static final List<DelayedSound> delayedSounds = new java.util.concurrent.CopyOnWriteArrayList<>();
    
    /**
     * targetTick is absolute and taken from the player's level clock, so tickDelayedSounds must be
     * called with that same clock.
     */
    private static void scheduleSound(ServerPlayer sp, int delayTicks, SoundEvent sound, float volume, float pitch) {
        long targetTick = sp.m_9236_().m_46467_() + delayTicks;
        delayedSounds.add(new DelayedSound(targetTick, sp.m_20148_(), sound, volume, pitch));
    }

    public static void tickDelayedSounds(long gameTime) {
        if (delayedSounds.isEmpty()) return;
        
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        
        // The copy-on-write iterator walks a snapshot and does not support its own remove, so due
        // entries are removed from the list directly without disturbing the loop.
        java.util.Iterator<DelayedSound> it = delayedSounds.iterator();
        while (it.hasNext()) {
            DelayedSound ds = it.next();
            if (gameTime >= ds.targetTick()) {
                delayedSounds.remove(ds);
                // A player who is offline when the note is due gets no sound, and the entry is
                // dropped anyway.
                ServerPlayer sp = server.m_6846_().m_11259_(ds.playerUUID());
                if (sp != null) {
                    sp.m_9236_().m_5594_(null, sp.m_20183_(),
                        ds.sound(), SoundSource.MASTER, ds.volume(), ds.pitch());
                }
            }
        }
    }

    /** Cleanup при логауте игрока */
    public static void cleanupOnLogout(UUID uuid) {
        // Drops the player's pending anthem, wiretap deadline and queued sounds, so no later tick
        // acts on that UUID.
        anthemPlayers.remove(uuid);
        wiretapFollowUp.remove(uuid);
        delayedSounds.removeIf(ds -> ds.playerUUID().equals(uuid));
    }

    /** Тикер для follow-up последствий прослушки */
    public static void tickWiretapFollowUps() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long gameTime = server.m_129783_().m_46467_();
        
        java.util.Iterator<Map.Entry<UUID, Long>> it = wiretapFollowUp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            // Due entries are removed before the player lookup, so an offline player's deadline is
            // dropped without a roll. The concurrent map's iterator allows removal while
            // iterating.
            if (gameTime >= entry.getValue()) {
                it.remove();
                ServerPlayer sp = server.m_6846_().m_11259_(entry.getKey());
                if (sp != null) {
                    sp.getPersistentData().m_128379_("jalrinor_wiretap_active", false);
                    if (RANDOM.nextFloat() < 0.15f) triggerWiretapConsequence(sp);
                }
            }
        }
    }

    /**
     * targetTick is an absolute game tick. Records compare by value, so delayedSounds.remove(ds)
     * removes the first entry with identical fields.
     */
    private record DelayedSound(long targetTick, UUID playerUUID, SoundEvent sound, float volume, float pitch) {}
}
