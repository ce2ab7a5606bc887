/*
 * Adds a harmful status effect that pairs an attribute modifier with a boolean in each server
 * player's persistent data. The constructor registers the modifier once. m_6742_ writes true, and
 * m_6386_ runs super's handling first and then writes false.
 */
package com.jalrinor.effect;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Harmful effect that lowers the base of Attributes.f_22279_ by 40% and keeps
 * "jalrinor_bureaucratic_slow" set on server players while active.
 */
public class BureaucraticSlownessEffect extends MobEffect {
    /**
     * A hard-coded UUID gives the modifier the same identifier string on every run.
     */
    private static final UUID SPEED_PENALTY_UUID = UUID.fromString("b8c9d0e1-f234-5678-90ab-cdef01234567");

    public BureaucraticSlownessEffect() {
        super(MobEffectCategory.HARMFUL, 0x888888);
        // MULTIPLY_BASE scales by the base value: a base of 0.1 adds 0.1 × -0.4 = -0.04, which
        // gives 0.06.
        m_19472_(Attributes.f_22279_, SPEED_PENALTY_UUID.toString(), -0.4, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof ServerPlayer sp) {
            sp.getPersistentData().m_128379_("jalrinor_bureaucratic_slow", true);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True for multiples of 20 and for 1 or below: 40 and 1 pass, and 39 fails.
        return duration % 20 == 0 || duration <= 1;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6386_(entity, map, amplifier);
        if (entity instanceof ServerPlayer sp) {
            sp.getPersistentData().m_128379_("jalrinor_bureaucratic_slow", false);
        }
    }
}
