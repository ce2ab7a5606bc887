/*
 * Defines a hostile pathfinding mob that chases players, takes one item from a server player's
 * inventory after each landed melee hit, and removes itself after a fixed number of ticks.
 * createAttributes returns the stat builder, and m_8099_ registers movement goals on f_21345_ and
 * a Player-targeting goal on f_21346_. m_7327_ wraps super's attack with the theft, and m_8119_
 * advances lifeTimer only when f_46443_ is false.
 */
package com.jalrinor.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Коллектор — нападает на игрока и при каждом ударе изымает случайный предмет из инвентаря.
 * Исчезает через 5 минут.
 */
public class CollectorEntity extends PathfinderMob {
    private static final int DESPAWN_TICKS = 6000; // 5 минут
    /**
     * Starts at 0 in every new instance, and nothing in this class stores or restores it.
     */
    private int lifeTimer = 0;

    public CollectorEntity(EntityType<? extends CollectorEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§8Коллектор"));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 50.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22277_, 40.0) // Видит издалека
                .m_22268_(Attributes.f_22284_, 4.0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence, so floating at 0 outranks the melee chase at 1 and the
        // stroll at 2.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.3, false));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        // NearestAttackableTargetGoal supplies a Player target, which the MeleeAttackGoal above
        // then pursues at speed 1.3.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The theft depends on super's result, and that result is returned unchanged, so an attack
        // that does not land takes nothing.
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof ServerPlayer sp && !this.m_9236_().f_46443_) {
            // Крадёт случайный предмет из инвентаря
            Inventory inventory = sp.m_150109_();
            List<Integer> nonEmptySlots = new ArrayList<>();
            for (int i = 0; i < inventory.m_6643_(); i++) {
                if (!inventory.m_8020_(i).m_41619_()) nonEmptySlots.add(i);
            }
            if (!nonEmptySlots.isEmpty()) {
                // The pick is made only among the listed indices: with nonEmptySlots [0, 5, 9], a
                // draw of 2 from m_188503_(3) gives inventory slot 9. With no listed slots,
                // nothing is taken and no message is sent.
                int slot = nonEmptySlots.get(f_19796_.m_188503_(nonEmptySlots.size()));
                // Read before the slot is overwritten so the message below can still name the
                // removed stack.
                ItemStack stolen = inventory.m_8020_(slot).m_41777_();
                inventory.m_6836_(slot, ItemStack.f_41583_); // Убираем

                sp.m_213846_(Component.m_237113_("§8Коллектор изъял: §f" +
                        stolen.m_41611_().getString()));
            }
        }
        return hit;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // lifeTimer reaches 6000 on the 6000th counted tick and m_146870_ runs, and the >=
            // keeps calling it on any later counted tick.
            lifeTimer++;
            if (lifeTimer >= DESPAWN_TICKS) {
                this.m_146870_();
            }
        }
    }

    /**
     * Returns false for every dist, and the argument is ignored.
     */
    @Override public boolean m_6785_(double dist) { return false; }
}
