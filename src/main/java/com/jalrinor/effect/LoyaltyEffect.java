/*
 * Defines a beneficial effect that, for server players only, calls
 * SocialRatingHandler.changeRating with 1 from m_6742_, while m_6584_ is true only at durations
 * divisible by 1200.
 */
package com.jalrinor.effect;

import com.jalrinor.event.SocialRatingHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class LoyaltyEffect extends MobEffect {
    public LoyaltyEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof ServerPlayer sp) {
            SocialRatingHandler.changeRating(sp, 1);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Unlike the flag effects there is no duration <= 1 case: 2400 and 1200 pass, and 1199
        // fails.
        return duration % 1200 == 0; // +1 рейтинг каждые 60с
    }
}
