/*
 * A gravity-free mob that circles the nearest player within 48 blocks, on a radius of 5 and five
 * blocks above them. Each server tick it advances orbitTimer, turns it into an angle, and sets a
 * velocity of 15% of the gap to that point on the circle. The travel override then moves the drone
 * by that velocity and damps it. With no player in range, the timer resets and the drone halts.
 */
package com.jalrinor.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Дрон наблюдения — без гравитации кружит над ближайшим игроком.
 * Исчезает, если удалён от игрока дальше 128 блоков.
 */
public class DroneEntity extends PathfinderMob {
    /**
     * Counts consecutive ticks with a player in range and is used only for the orbit angle; it
     * restarts at 0 whenever no player is found.
     */
    private int orbitTimer = 0;

    public DroneEntity(EntityType<? extends DroneEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§7Дрон наблюдения"));
        this.m_20340_(true);
        this.m_20242_(true); // Нет гравитации
    }

    /**
     * The last value, 48.0, equals the player search radius used in the tick override.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Парим вокруг ближайшего игрока
            Player nearest = this.m_9236_().m_45930_(this, 48.0);
            if (nearest != null) {
                orbitTimer++;
                // The angle grows by 0.05 radians per tick, so one full circle takes 2π/0.05 ≈ 126
                // ticks; at orbitTimer 20 the angle is 1.0 and the target sits +2.70 in x and
                // +4.21 in z from the player.
                double angle = orbitTimer * 0.05;
                double radius = 5.0;
                double targetX = nearest.m_20185_() + Math.cos(angle) * radius;
                double targetY = nearest.m_20186_() + 5.0;
                double targetZ = nearest.m_20189_() + Math.sin(angle) * radius;

                double dx = targetX - this.m_20185_();
                double dy = targetY - this.m_20186_();
                double dz = targetZ - this.m_20189_();
                // The velocity is proportional to the gap and not capped: 10 blocks off gives 1.5
                // per tick and 1 block gives 0.15, so the drone eases in and trails the moving
                // target point.
                double speed = 0.15;
                this.m_20334_(dx * speed, dy * speed, dz * speed);
            } else {
                // Нет игрока рядом — не дёргаемся, зависаем на месте
                orbitTimer = 0;
                // Zeroing the velocity here, together with the damping in travel, stops the drone
                // from drifting while idle.
                this.m_20256_(Vec3.f_82478_); // нулевая скорость
            }
        }
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // When either check is true, base movement is skipped: the drone moves by its own velocity
        // and then keeps 90% of it, so an unrenewed speed of 1.0 decays to 0.9, then 0.81.
        if (!this.m_21515_() && !this.m_6109_()) {
            super.m_7023_(travelVector);
        } else {
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(0.9));
        }
    }

    /**
     * dist is compared with 128 squared (16384), so it is a squared distance; this returns true
     * only beyond 128 blocks, matching the class note.
     */
    @Override public boolean m_6785_(double dist) { return dist > 128.0 * 128.0; }
}
