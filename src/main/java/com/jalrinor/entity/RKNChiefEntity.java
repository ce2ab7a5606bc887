/*
 * Defines a hostile boss mob with a red boss bar, melee and targeting goals, and two health-driven
 * attacks. Each call of m_8119_ does its work only when the level's f_46443_ flag is false. It
 * refreshes the bar from current health, adds players within 50 to it, and advances
 * projectileTimer to fire small fireballs through shootMAXProjectile. Below a third of health it
 * also advances slamTimer toward a warned area blow, and both attacks announce themselves through
 * broadcastNearby. bossDefeated, set in m_6667_, stops m_8119_ and m_6457_ from re-adding players
 * once the bar is hidden, while m_6452_ and m_142687_ detach players from it.
 */
package com.jalrinor.entity;

import com.jalrinor.init.ModItems;

import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RKNChiefEntity extends Monster {

    /**
     * The bar is an instance field, so each boss has its own; its progress is set from health in
     * m_8119_, and it is emptied in m_6667_ and m_142687_.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
        Component.m_237113_("§4§lГлава РКН"),
        BossEvent.BossBarColor.RED,
        BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * Counts m_8119_ calls only while health is at or below 0.33; reaching 70 shows the warning
     * ring and 100 triggers the blow, after which it returns to 0.
     */
    private int slamTimer = 0;
    private int projectileTimer = 0; // таймер для MAX-снарядов
    private final Random rng = new Random();
    /**
     * Set once in m_6667_ and never cleared; it guards both m_8119_ and m_6457_.
     */
    private boolean bossDefeated = false;

    public RKNChiefEntity(EntityType<? extends RKNChiefEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§4§lГлава РКН"));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 300.0D)
            .m_22268_(Attributes.f_22279_, 0.09D)
            .m_22268_(Attributes.f_22281_, 15.0D)
            .m_22268_(Attributes.f_22277_, 50.0D)
            .m_22268_(Attributes.f_22284_, 16.0D)
            .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.5D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 16f));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Health as a fraction of the maximum, for example 100 of 300 gives 0.333; the thresholds 0.66
     * and 0.33 compare against this fraction, not a 0 to 100 percent.
     */
    private double getHealthPercent() {
        return this.m_21223_() / this.m_21233_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Returning here, after super.m_8119_ has already run, keeps a dead boss from
            // refilling the bar or adding players back to it after m_6667_ hid it.
            if (bossDefeated) return;
            bossBar.m_142711_(this.m_21223_() / this.m_21233_());
            // Players are only added on each call, never removed here when they move beyond 50;
            // removal happens in m_6452_ and m_142687_.
            List<ServerPlayer> nearby = this.m_9236_().m_45976_(ServerPlayer.class, this.m_20191_().m_82400_(50.0));
            for (ServerPlayer sp : nearby) {
                bossBar.m_6543_(sp);
            }

            double hp = getHealthPercent();

            // === MAX-СНАРЯДЫ, чаще при снижении HP ===
            // При > 66% HP: раз в 6 сек, до 33%: раз в 4 сек, ниже: раз в 2.5 сек
            projectileTimer++;
            // Example: at 0.7 the interval is 120 calls, at 0.5 it is 80, at 0.2 it is 50; the
            // timer is not reset when the interval shrinks, so a timer already at 100 fires on the
            // very next call once health falls to 0.5.
            int projectileInterval = hp > 0.66 ? 120 : hp > 0.33 ? 80 : 50;
            if (projectileTimer >= projectileInterval) {
                projectileTimer = 0;
                shootMAXProjectile();
            }

            // === УДАР ЦЕНЗОРА при <= 33% HP ===
            if (hp <= 0.33) {
                // The warning at 70 and the blow at 100 leave players 30 calls to move away.
                slamTimer++;
                if (slamTimer == 70) {
                    // Предупреждение
                    broadcastNearby("§c§l⚠ ЦЕНЗОР НАКАПЛИВАЕТ УДАР! Отойдите!");
                    // Кольцо частиц радиусом 5 блоков
                    if (this.m_9236_() instanceof ServerLevel sl) {
                        for (int i = 0; i < 40; i++) {
                            // Forty evenly spaced angles, i/40 of a full turn each, place
                            // particles on a circle of radius 5 around the boss, the same distance
                            // as slamRadius below.
                            double a = (double) i / 40 * Math.PI * 2;
                            double rx = this.m_20185_() + Math.cos(a) * 5;
                            double rz = this.m_20189_() + Math.sin(a) * 5;
                            sl.m_8767_(ParticleTypes.f_123744_, rx, this.m_20186_() + 0.5, rz, 1, 0, 0.1, 0, 0.01);
                        }
                    }
                }
                if (slamTimer >= 100) {
                    slamTimer = 0;
                    broadcastNearby("§4§l✸ ЗАКРОЙ ИНТЕРНЕТ! ✸");
                    // Урон по игрокам в радиусе 5 блоков
                    double slamRadius = 5.0;
                    // Each Player found around the boss within slamRadius takes 12 damage, with
                    // this boss given as the source.
                    this.m_9236_().m_45976_(Player.class,
                        this.m_20191_().m_82400_(slamRadius))
                        .forEach(p -> p.m_6469_(this.m_9236_().m_269111_()
                            .m_269333_(this), 12.0f));
                    // Звук взрыва
                    this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5f, 0.7f);
                    // Частицы взрыва
                    if (this.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123813_,
                            this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 1, 0, 0, 0, 0);
                        for (int i = 0; i < 60; i++) {
                            double a = (double) i / 60 * Math.PI * 2;
                            double rx = this.m_20185_() + Math.cos(a) * slamRadius;
                            double rz = this.m_20189_() + Math.sin(a) * slamRadius;
                            sl.m_8767_(ParticleTypes.f_123755_,
                                rx, this.m_20186_() + 0.2, rz, 2, 0.1, 0.1, 0.1, 0.05);
                            sl.m_8767_(ParticleTypes.f_123756_,
                                rx, this.m_20186_() + 0.2, rz, 1, 0, 0, 0, 0);
                        }
                    }
                }
            } else {
                // Healing back above 0.33 restarts the slam cycle, so the next warning again needs
                // 70 calls below the threshold.
                slamTimer = 0;
            }
        }
    }

    private void shootMAXProjectile() {
        // Only a player within 30 is considered; with none, nothing is fired, yet projectileTimer
        // was already reset by the caller, so the next attempt waits a full interval.
        Player target = this.m_9236_().m_45930_(this, 30);
        if (target == null) return;

        // Направление к центру игрока
        Vec3 aim = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0)
                .m_82546_(this.m_20182_().m_82520_(0, this.m_20192_(), 0));
        // The aim runs from the boss position raised by m_20192_ to the middle of the target's
        // height; normalising to unit length makes the 2-block spawn offset and the 0.8 speed
        // exact multiples of the direction.
        Vec3 dir = aim.m_82541_();

        // Точка запуска в 2 блоках впереди РКН
        double spawnX = this.m_20185_() + dir.f_82479_ * 2.0;
        double spawnY = this.m_20188_()  + dir.f_82480_ * 2.0;
        double spawnZ = this.m_20189_() + dir.f_82481_ * 2.0;

        // Создаём малый огненный шар
        SmallFireball fireball = new SmallFireball(this.m_9236_(), this, dir.f_82479_, dir.f_82480_, dir.f_82481_);
        fireball.m_6034_(spawnX, spawnY, spawnZ);
        // The velocity is set directly to 0.8 along the aim, after the fireball was constructed
        // with the raw direction components.
        fireball.m_20256_(dir.m_82490_(0.8));
        this.m_9236_().m_7967_(fireball);

        // Случайная реплика при выстреле
        String[] phrases = {
            "§6§lУСТАНОВИ MAX!",
            "§6MAX ОБЯЗАТЕЛЕН!",
            "§6БЕЗ MAX НЕТ ИНТЕРНЕТА!"
        };
        // On average one shot in three prints a phrase, chosen uniformly from the three.
        if (rng.nextInt(3) == 0) {
            broadcastNearby(phrases[rng.nextInt(phrases.length)]);
        }
    }

    /**
     * The filter accepts every Player, so all players within 50 of the boss get the message.
     */
    private void broadcastNearby(String message) {
        this.m_9236_().m_6443_(Player.class,
            this.m_20191_().m_82400_(50), p -> true)
            .forEach(p -> p.m_213846_(Component.m_237113_(message)));
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Empties the bar before the entity leaves, so no player is left holding it.
        bossBar.m_7706_();
        super.m_142687_(reason);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Set before anything else, so that m_8119_ and m_6457_ stop re-adding players from this
        // point on.
        bossDefeated = true;
        bossBar.m_8321_(false);
        bossBar.m_7706_();
        super.m_6667_(source);
        // Only when f_46443_ is false: drops one SEAL_COURT stack and messages every player in the
        // server's player list, not just nearby ones; the null check skips the message when
        // m_7654_ returns none.
        if (!this.m_9236_().f_46443_) {
            this.m_20331_(false);

            // Выпадает предмет SEAL_COURT
            this.m_19983_(new ItemStack(ModItems.SEAL_COURT.get()));

            if (this.m_9236_().m_7654_() != null) {
                this.m_9236_().m_7654_().m_6846_().m_11314_().forEach(sp ->
                    sp.m_213846_(Component.m_237113_("§4§lГлава РКН повержен, но Великий Фаервол всё ещё стоит. Найдите и уничтожьте все башни РКН, чтобы открыть Рунет.")));
            }
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // A player is added only while the boss is undefeated; m_6452_ removes them
        // unconditionally.
        if (!bossDefeated) bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossBar.m_6539_(player);
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        // A fixed 4.5 is returned for any pose and dimensions.
        return 4.5f;
    }

    @Override
    public boolean m_6785_(double dist) {
        // Returns false for any distance.
        return false;
    }
}
