/*
 * Defines a melee mob that hunts the nearest player and takes money on each landed hit against a
 * ServerPlayer. Up to 20 units are taken from that player's balance in RKNSavedData, and the
 * player is told the amount. Attributes and goals follow the same pattern as the chief boss, and
 * m_6785_ returns false for any distance.
 */
package com.jalrinor.entity;

import com.jalrinor.data.RKNSavedData;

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
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TaxInspectorEntity extends PathfinderMob {

    public TaxInspectorEntity(EntityType<? extends TaxInspectorEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§6Налоговый инспектор"));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 80.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22277_, 40.0)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22278_, 0.5);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.1D, true));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 12f));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Money is taken only if the base attack reported a hit, so a failed attack costs nothing.
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof ServerPlayer sp && !this.m_9236_().f_46443_) {
            // Конфискуем до 20 рублей при ударе
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            // Example: a balance of 7 gives stolen 7 and a balance of 50 gives 20; a zero or
            // negative balance gives stolen of at most 0, so the check below skips both deduction
            // and message.
            int stolen = Math.min(data.getMoney(sp.m_20148_()), 20);
            if (stolen > 0) {
                // The deduction goes through addMoney with a negative amount under the same
                // sp.m_20148_() key as the read, so a positive balance never ends below 0.
                data.addMoney(sp.m_20148_(), -stolen);
                sp.m_213846_(Component.m_237113_("§c💰 Налоговый инспектор конфисковал " + stolen + "₽!"));
            }
        }
        return hit;
    }

    @Override
    public boolean m_6785_(double dist) {
        return false;
    }
}
