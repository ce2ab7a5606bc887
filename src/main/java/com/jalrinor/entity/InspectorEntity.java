/*
 * Defines a named mob with melee and move-to-target goals that drops one SEAL_OVERWORLD when it
 * dies, but only where the level's f_46443_ flag is false. Its attribute values come from
 * createAttributes, which ModEntityAttributes registers for the RKN_INSPECTOR type.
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
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class InspectorEntity extends PathfinderMob {

    public InspectorEntity(EntityType<? extends InspectorEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§cИнспектор РКН"));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Chains five attribute values onto the PathfinderMob base builder; the builder is
        // finished only in ModEntityAttributes, so any value changed here takes effect through
        // that registration.
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_, 40.0)
            .m_22268_(Attributes.f_22279_, 0.3)
            .m_22268_(Attributes.f_22281_, 3.0)
            .m_22268_(Attributes.f_22277_, 32.0)
            .m_22268_(Attributes.f_22284_, 4.0);
    }

    @Override
    protected void m_8099_() {
        // MeleeAttackGoal at priority 1 runs at speed 1.2 with its flag set to false, and
        // MoveTowardsTargetGoal at priority 2 uses a 32.0 range; this class adds no
        // target-selector goal of its own.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, false));
        this.f_21345_.m_25352_(2, new MoveTowardsTargetGoal(this, 1.0, 32.0F));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The parent death handling runs first. The seal stack then has a count of 1 and goes to
        // m_19983_, so each death adds one seal to whatever the parent produces.
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_) {
            ItemStack seal = new ItemStack(ModItems.SEAL_OVERWORLD.get());
            this.m_19983_(seal);
        }
    }

    @Override
    public boolean m_6785_(double dist) {
        // Same 128-block cut-off as HackerEntity, on the squared distance.
        return dist > 128.0 * 128.0;
    }
}
