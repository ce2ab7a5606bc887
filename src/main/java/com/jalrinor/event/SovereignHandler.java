package com.jalrinor.event;

import com.jalrinor.item.AntennaItem;
import com.jalrinor.item.TorItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Режим «Суверенный Рунет».
 *
 * 1. Купол радиусом 20 у случайного игрока на 30 секунд.
 *    При выходе за купол игрока отталкивает обратно к центру.
 * 2. Игроку ставится флаг BSOD.
 */
public class SovereignHandler {

    private static final Random RANDOM = new Random();
    /**
     * Used for the push boundary, the dome geometry and the spark threshold, which is this value
     * minus 4 (16).
     */
    private static final double DOME_RADIUS = 20.0;

    /** Центр активного купола для каждого игрока (UUID → позиция купола). */
    private final Map<UUID, Vec3> domeCenters = new HashMap<>();
    /** Время истечения купола (gameTime, после которого купол снимается). */
    private final Map<UUID, Long> domeExpire = new HashMap<>();

    /**
     * Активировать событие «Суверенный Рунет»:
     * выбрать случайного игрока и создать вокруг него купол.
     */
    public void triggerDome() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        // The target is picked only once. If that player has an antenna or Tor active, the whole
        // event is skipped rather than rerolled.
        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));

        // Если у игрока активна антенна или Tor — событие не применяется
        if (AntennaItem.isAntennaActive(target)) return;
        if (TorItem.isTorActive(target)) return;

        // Центр купола — текущая позиция игрока
        domeCenters.put(target.m_20148_(), target.m_20182_());
        // 600 ticks is the 30 seconds from the class description, at 20 ticks per second.
        // Triggering again for the same player overwrites both the center and the expiry. This
        // state lives in this instance, so triggers and tick events must go through the same
        // object.
        domeExpire.put(target.m_20148_(), server.m_129783_().m_46467_() + 600L);
        OneTimeEventHandler.notifyAction(server, "first_dome");

        // Постановка BSOD-флага
        target.getPersistentData().m_128379_("jalrinor_trigger_bsod", true);

        // Every online player gets the message, not only the target.
        for (ServerPlayer p : players) {
            p.m_213846_(Component.m_237113_(
                    "§c🛡 Активирован суверенный Рунет. Пожалуйста, оставайтесь в зоне покрытия."));
        }
    }

    /**
     * Каждый тик проверяет игроков под куполом:
     * - Если вышли за пределы — отталкивание к центру купола.
     * - Если завершился таймер — купол снимается.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase keeps this to one pass per player per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        if (!(event.player instanceof ServerPlayer sp)) return;
        java.util.UUID uuid = sp.m_20148_();
        if (!domeCenters.containsKey(uuid)) return;

        long gameTime = sp.m_9236_().m_46467_();
        // A missing expiry counts as 0, so the dome is removed on the next tick. Because the check
        // is '>', the dome still acts on the expiry tick itself.
        long expire = domeExpire.getOrDefault(uuid, 0L);

        // Таймер истёк — убираем купол, флаг BSOD уже поставлен
        if (gameTime > expire) {
            domeCenters.remove(uuid);
            domeExpire.remove(uuid);
            sp.m_213846_(Component.m_237113_(
                    "§a🛡 Режим суверенного Рунета отключён. Спасибо за сотрудничество."));
            return;
        }

        // Антенна или Tor — игнорируем купол (не трогаем)
        if (AntennaItem.isAntennaActive(sp)) return;
        // These checks come after the expiry check, so the timer keeps running and can end the
        // dome while the item is active. While it is active, no push and no particles happen.
        if (TorItem.isTorActive(sp)) return;

        Vec3 center = domeCenters.get(uuid);
        // Расстояние до центра по горизонтали
        double dist = sp.m_20182_().m_82546_(center).m_165924_();

        // This repeats every tick the player stays outside, each time with a new message.
        if (dist > DOME_RADIUS) {
            // Игрок вышел за купол — отталкиваем его обратно
            sp.m_213846_(Component.m_237113_("§c⛔ Выход за пределы суверенного Рунета запрещён!"));
            // Толчок в сторону центра купола
            Vec3 direction = center.m_82546_(sp.m_20182_()).m_82541_().m_82490_(1.5);
            // Only the horizontal parts of the 1.5-long vector toward the center are kept. The
            // vertical speed is a fixed upward 0.3.
            sp.m_20334_(direction.f_82479_, 0.3, direction.f_82481_);
            sp.f_19864_ = true;
        }

        // Рисуем купол частицами
        if (sp.m_9236_() instanceof ServerLevel sl) {
            renderDome(sl, sp, center, gameTime, dist);
        }
    }

    /** Стоит ли купол над игроком (клиент читает это как jalrinor_sovereign_dome). */
    public boolean hasDome(UUID uuid) {
        return domeCenters.containsKey(uuid);
    }

    /**
     * Вызывается при выходе игрока из мира — чистим его состояние из мапов купола.
     */
    public void cleanupOnLogout(UUID uuid) {
        domeCenters.remove(uuid);
        domeExpire.remove(uuid);
    }

    /**
     * Купол в виде полусферы из частиц:
     * - несколько вращающихся колец по широтам,
     * - кольцо по основанию и частица на макушке,
     * - когда игрок близко к границе, у фасада появляются искры.
     */
    private void renderDome(ServerLevel sl, ServerPlayer sp, Vec3 center, long gameTime, double dist) {
        double cx = center.f_82479_;
        double cy = center.f_82480_;
        double cz = center.f_82481_;

        // Спавним частицы каждый 3-й тик — баланс плавности и нагрузки
        if (gameTime % 3 == 0) {
            // Each pass spawns 102 ring points, 64 base points and 1 top particle, for 167
            // particles every 3 ticks.
            int latCount = 5;                           // кольца по широте (0..90°)
            // This advances 0.04 rad per tick, so a full turn takes about 157 ticks.
            double rotate = (gameTime * 0.04) % (Math.PI * 2);

            for (int lat = 0; lat < latCount; lat++) {
                // The half-step offset puts the rings at 9°, 27°, 45°, 63° and 81°. The base ring
                // and the top particle cover the 0° and 90° ends.
                double phi = (Math.PI / 2.0) * (lat + 0.5) / latCount; // 0..90°
                double ringR = DOME_RADIUS * Math.cos(phi);
                double ringH = DOME_RADIUS * Math.sin(phi);
                // Point counts are 30, 27, 21, 14 and 10. The top ring (radius about 3.1) gives
                // only 5, so it is raised to the minimum of 10.
                int points = Math.max(10, (int) Math.round(ringR * 1.5));
                // каждое кольцо вращается в свою сторону — создаёт «жидкий» эффект
                double phaseDir = (lat % 2 == 0) ? rotate : -rotate;

                for (int i = 0; i < points; i++) {
                    double angle = (Math.PI * 2.0 / points) * i + phaseDir;
                    double px = cx + ringR * Math.cos(angle);
                    double pz = cz + ringR * Math.sin(angle);
                    sl.m_8767_(ParticleTypes.f_123810_, px, cy + ringH, pz, 1, 0, 0, 0, 0);
                }
            }

            // Основание — кольцо по периметру
            int baseN = 64;
            for (int i = 0; i < baseN; i++) {
                double angle = (Math.PI * 2.0 / baseN) * i;
                double px = cx + DOME_RADIUS * Math.cos(angle);
                double pz = cz + DOME_RADIUS * Math.sin(angle);
                sl.m_8767_(ParticleTypes.f_123760_, px, cy + 0.1, pz, 1, 0, 0.3, 0, 0);
            }

            // Макушка — частица над центром
            sl.m_8767_(ParticleTypes.f_123810_, cx, cy + DOME_RADIUS, cz, 1, 0, 0, 0, 0);
        }

        // Фасад: искры, когда игрок близко к границе купола
        if (dist > DOME_RADIUS - 4 && gameTime % 2 == 0) {
            // Искры в направлении игрока
            double playerAngle = Math.atan2(
                    sp.m_20189_() - cz,
                    sp.m_20185_() - cx);
            // For heights 0 to 13 the ring radius shrinks from 20 to sqrt(400-169) ≈ 15.2, which
            // keeps sparks on the sphere surface. That is 14 × 5 = 70 sparks every second tick.
            double sphereR = DOME_RADIUS;
            // Несколько искр по высоте сферы в секторе игрока
            for (int dh = 0; dh < 14; dh++) {
                for (int da = -2; da <= 2; da++) {
                    // Five angles spaced 0.06 rad apart cover ±0.12 rad around the player's
                    // bearing.
                    double angle = playerAngle + da * 0.06;
                    double h2 = sphereR * sphereR - dh * dh;
                    if (h2 < 0) continue;
                    double rr = Math.sqrt(h2);
                    double px = cx + rr * Math.cos(angle);
                    double pz = cz + rr * Math.sin(angle);
                    sl.m_8767_(ParticleTypes.f_123745_, px, cy + dh, pz, 1, 0, 0, 0, 0);
                }
            }
        }
    }
}
