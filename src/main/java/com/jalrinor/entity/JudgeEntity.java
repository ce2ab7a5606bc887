/*
 * A mob that targets players and toggles a flag through m_20331_ on a 300-call loop driven by
 * invulnTimer. At call 200 the flag turns true and players within 32.0 get one message. At call
 * 300 it turns false, a second message goes out and the counter restarts. On m_6667_ the flag is
 * cleared before a SEAL_COURT stack is dropped, and m_6785_ returns false for every distance.
 */
package com.jalrinor.entity;

import com.jalrinor.init.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class JudgeEntity extends PathfinderMob {

    /**
     * Counts calls within one cycle, from 0 up to PHASE_CYCLE + INVULN_DURATION, on the
     * f_46443_-false branch only.
     */
    private int invulnTimer = 0;
    private static final int PHASE_CYCLE = 200;   // ticks before invulnerability begins
    /**
     * Number of calls between the two switches. With 200 and 100, the flag stays true from call
     * 200 through call 299.
     */
    private static final int INVULN_DURATION = 100;

    public JudgeEntity(EntityType<? extends JudgeEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§5Верховный Судья"));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_, 80.0)
            .m_22268_(Attributes.f_22279_, 0.25)
            .m_22268_(Attributes.f_22281_, 6.0)
            .m_22268_(Attributes.f_22277_, 40.0)
            .m_22268_(Attributes.f_22284_, 6.0)
            .m_22268_(Attributes.f_22278_, 0.6);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        // Players become targets through the second selector f_21346_. That target is what gives
        // the priority 1 melee goal something to attack.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            invulnTimer++;
            // Equality makes the switch-on happen once per cycle. It is always reached because the
            // counter starts at 0 and rises by exactly one.
            if (invulnTimer == PHASE_CYCLE) {
                this.m_20331_(true);
                broadcastMessage("§5ВИНОВЕН!");
            } else if (invulnTimer >= PHASE_CYCLE + INVULN_DURATION) {
                this.m_20331_(false);
                broadcastMessage("§5ПРИГОВОР ОБЖАЛОВАНИЮ НЕ ПОДЛЕЖИТ!");
                invulnTimer = 0;
            }
        }
    }

    private void broadcastMessage(String message) {
        // Reaches players within 32.0 of the bounding box, a wider radius than HackerEntity's
        // 24.0.
        this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(32.0), p -> true)
            .forEach(p -> p.m_213846_(Component.m_237113_(message)));
    }

    @Override
    public boolean m_6785_(double dist) {
        // Returns false for every distance, unlike the 128.0 rule in HackerEntity and
        // InspectorEntity.
        return false;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_) {
            // Clears the flag whatever point the counter has reached, and does so before the seal
            // is dropped.
            this.m_20331_(false);
            ItemStack seal = new ItemStack(ModItems.SEAL_COURT.get());
            this.m_19983_(seal);
        }
    }
}
