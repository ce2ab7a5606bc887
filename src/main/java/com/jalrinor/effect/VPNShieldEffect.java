package com.jalrinor.effect;

import com.jalrinor.item.VPNItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

/**
 * Beneficial effect whose only state is the "jalrinor_vpn_active" flag, kept true on server players
 * while active.
 */
public class VPNShieldEffect extends MobEffect {
    public VPNShieldEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x00FF88);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity instanceof ServerPlayer serverPlayer) {
            serverPlayer.getPersistentData().m_128379_("jalrinor_vpn_active", true);
            // The flag is read together with its expiry (VPNItem.isVPNActive), so the shield keeps
            // the expiry past its next update; a later one (an item VPN) is kept.
            long next = serverPlayer.m_9236_().m_46467_() + 21;
            serverPlayer.getPersistentData().m_128356_(VPNItem.VPN_EXPIRE_TAG,
                    Math.max(next, serverPlayer.getPersistentData().m_128454_(VPNItem.VPN_EXPIRE_TAG)));
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // With 45 ticks left this is true at 40, 20, 1 and 0.
        return duration % 20 == 0 || duration <= 1;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // Super runs first; the flag is then cleared for server players only, unless an item VPN
        // is still running.
        super.m_6386_(entity, attributeMap, amplifier);
        if (entity instanceof ServerPlayer serverPlayer && !VPNItem.isVPNActive(serverPlayer)) {
            serverPlayer.getPersistentData().m_128379_("jalrinor_vpn_active", false);
        }
    }
}
