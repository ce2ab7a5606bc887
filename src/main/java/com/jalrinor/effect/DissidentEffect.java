/*
 * Defines a neutral effect with the same three-step shape as the slowness effect. The constructor
 * registers a modifier, m_6742_ writes the 'jalrinor_dissident' persistent-data boolean as true,
 * and m_6386_ writes it false after super has run. Only ServerPlayer entities get the boolean,
 * while other living entities get just the modifier.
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
 * Neutral effect that raises the base of Attributes.f_22281_ by 20% and keeps "jalrinor_dissident"
 * set on server players.
 */
public class DissidentEffect extends MobEffect {
    private static final UUID DAMAGE_BONUS_UUID = UUID.fromString("a7b8c9d0-e1f2-3456-7890-abcdef012345");

    public DissidentEffect() {
        super(MobEffectCategory.NEUTRAL, 0xFF4444);
        // With MULTIPLY_BASE the change is base × 0.2, so a base of 5.0 becomes 6.0.
        m_19472_(Attributes.f_22281_, DAMAGE_BONUS_UUID.toString(), 0.2, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof ServerPlayer sp) {
            sp.getPersistentData().m_128379_("jalrinor_dissident", true);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Uses the same divisibility test: 60 passes, 61 fails, and 0 and 1 pass.
        return duration % 20 == 0 || duration <= 1;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6386_(entity, map, amplifier);
        if (entity instanceof ServerPlayer sp) {
            sp.getPersistentData().m_128379_("jalrinor_dissident", false);
        }
    }
}
