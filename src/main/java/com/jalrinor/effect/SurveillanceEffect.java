/*
 * Defines a status effect with no attribute modifier. m_6742_ writes 'jalrinor_under_surveillance'
 * as true on server players, and m_6386_ writes it false after super runs, so the boolean follows
 * the effect for players only.
 */
package com.jalrinor.effect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

/**
 * Harmful effect whose only state is the "jalrinor_under_surveillance" flag, kept true on server
 * players while active.
 */
public class SurveillanceEffect extends MobEffect {
    public SurveillanceEffect() {
        super(MobEffectCategory.HARMFUL, 0x333333);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof ServerPlayer serverPlayer) {
            serverPlayer.getPersistentData().m_128379_("jalrinor_under_surveillance", true);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Divisible by 20 or at most 1: 20 and 0 pass, and 21 fails.
        return duration % 20 == 0 || duration <= 1;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // super is called before the check and without any condition, so the base class handling
        // runs for every entity type, players or not.
        super.m_6386_(entity, attributeMap, amplifier);
        if (entity instanceof ServerPlayer serverPlayer) {
            serverPlayer.getPersistentData().m_128379_("jalrinor_under_surveillance", false);
        }
    }
}
