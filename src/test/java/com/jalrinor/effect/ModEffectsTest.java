/*
 * Drives a Host through effect commands and tick counts, then reads the player's persistent flags,
 * social rating, attribute values, VPN state and chat for each effect. Each test starts its own
 * Host with Host.start, applies an effect by command, advances ticks and reads state between
 * steps. The assertions therefore depend on how each tick count falls against the effect's
 * duration.
 */
package com.jalrinor.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.jalrinor.event.SocialRatingHandler;
import com.jalrinor.item.VPNItem;

import host.Host;
import net.minecraft.world.entity.ai.attributes.Attributes;

class ModEffectsTest {

    /**
     * The chat line the VPN ending emits, compared whole, so any change to the message text must
     * be made here too.
     */
    private static final String OFF = "chat: §c🔒 VPN отключён. Вы снова подчиняетесь закону.";

    /**
     * Returns what m_128471_ gives for key on the player's persistent data; the tests use it for
     * the jalrinor_ flags the effects set and clear.
     */
    private static boolean flag(Host host, String key) {
        return host.player.getPersistentData().m_128471_(key);
    }

    @Test
    void surveillanceFlagsThePlayerWhileItLasts() {
        Host host = Host.start();
        // The flag is still set after 20 ticks and cleared after 41 in all, which brackets when
        // this effect ends.
        host.act("effect surveillance 2");
        host.act("tick 20");
        assertTrue(flag(host, "jalrinor_under_surveillance"));
        host.act("tick 21");
        assertFalse(flag(host, "jalrinor_under_surveillance"));
    }

    @Test
    void loyaltyAddsOneRatingAMinute() {
        Host host = Host.start();
        // One point is added after the first 21 ticks (500 to 501) and a second after 1200 more
        // (502), one per 1200-tick minute.
        host.act("effect loyalty 121");
        host.act("tick 21");
        assertEquals(501, SocialRatingHandler.getRating(host.player));
        host.act("tick 1200");
        assertEquals(502, SocialRatingHandler.getRating(host.player));
    }

    @Test
    void aDissidentHits20PercentHarder() {
        Host host = Host.start();
        host.act("effect dissident");
        host.act("tick 20");
        // The attribute read through m_21133_ must be 1.2 once the effect is on; 1e-9 absorbs
        // floating-point error.
        assertEquals(1.2, host.player.m_21133_(Attributes.f_22281_), 1e-9);
        assertTrue(flag(host, "jalrinor_dissident"));
    }

    @Test
    void bureaucraticSlownessTakes40PercentOfTheSpeed() {
        Host host = Host.start();
        // The base value is read first so the check holds whatever the default is: 0.6 of it while
        // slowed, equal to it again after 21 ticks.
        double speed = host.player.m_21133_(Attributes.f_22279_);
        host.act("effect bureaucratic_slowness 1");
        assertEquals(speed * 0.6, host.player.m_21133_(Attributes.f_22279_), 1e-9);
        host.act("tick 21");
        assertEquals(speed, host.player.m_21133_(Attributes.f_22279_), 1e-9);
        assertFalse(flag(host, "jalrinor_bureaucratic_slow"));
    }

    @Test
    void theVpnShieldIsAVpnWhileItLasts() {
        Host host = Host.start();
        host.act("effect vpn_shield 5");
        // The shield has not run out after 60 ticks, so the off message must not show yet; it
        // shows within the next 80.
        assertFalse(host.act("tick 60").contains(OFF));
        assertTrue(VPNItem.isVPNActive(host.player));
        assertTrue(host.act("tick 80").contains(OFF));
        assertFalse(VPNItem.isVPNActive(host.player));
    }

    @Test
    void theVpnShieldEndingLeavesARunningVpnItemOn() {
        Host host = Host.start();
        host.act("give vpn_item");
        host.act("hold 2");
        host.act("use");
        // The item VPN is switched on first from slot 2; the shield then ends within 40 ticks and
        // must not turn that VPN off.
        host.act("effect vpn_shield 1");
        host.act("tick 40");
        assertTrue(VPNItem.isVPNActive(host.player));
    }
}
