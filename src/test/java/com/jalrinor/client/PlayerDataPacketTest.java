/*
 * Checks how the server player's persistent keys reach the local client player. Every tag type
 * under the jalrinor_ prefix is mirrored as written, a key from another mod is not, and one-shot
 * triggers arrive once per server write. Keys that mirror server fields, such as acid rain and
 * forbidden zones, follow those fields. Each check writes on the server side and reads the client
 * copy after a tick.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.WeatherHandler;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.StringTag;

class PlayerDataPacketTest {

    @Test
    void everyKindOfKeyReachesTheLocalPlayerAsTheServerWroteIt() {
        Host host = Host.start();
        CompoundTag pd = host.player.getPersistentData();
        pd.m_128379_("jalrinor_a", true);
        pd.m_128405_("jalrinor_b", -7);
        pd.m_128356_("jalrinor_c", 1L << 40);
        pd.m_128350_("jalrinor_d", 0.25f);
        pd.m_128347_("jalrinor_e", 1.5);
        pd.m_128359_("jalrinor_f", "Камень~1200");
        ListTag list = new ListTag();
        list.add(StringTag.m_129297_("x"));
        pd.m_128365_("jalrinor_g", list);
        pd.m_128365_("jalrinor_h", new LongArrayTag(new long[] {1, -2}));
        // jalrinor_i holds a compound tag taken from pd, so nested compounds are compared too.
        pd.m_128365_("jalrinor_i", pd.m_6426_());
        pd.m_128405_("othermod_j", 1);
        host.act("tick");
        CompoundTag client = host.mc.f_91074_.getPersistentData();
        for (String k : List.of("a", "b", "c", "d", "e", "f", "g", "h", "i")) {
            assertEquals(pd.m_128423_("jalrinor_" + k), client.m_128423_("jalrinor_" + k), k);
        }
        // A key without the prefix, like othermod_j, stays off the client.
        assertFalse(client.m_128441_("othermod_j"));
    }

    @Test
    void aOneShotTriggerShowsOncePerServerWrite() {
        Host host = Host.start();
        host.act("op");
        host.player.getPersistentData().m_128379_("jalrinor_trigger_glitch", true);
        host.act("tick");
        assertTrue(host.mc.f_91074_.getPersistentData().m_128471_("jalrinor_trigger_glitch"));
        host.act("hud");
        host.act("/rkn_test_rating 300");
        host.act("tick");
        host.act("logout");
        host.act("login");
        host.act("tick");
        // After the logout and login, the client copy no longer holds the trigger, and the fresh
        // server write below brings it back, one arrival per write.
        assertFalse(host.mc.f_91074_.getPersistentData().m_128471_("jalrinor_trigger_glitch"));
        host.player.getPersistentData().m_128379_("jalrinor_trigger_glitch", true);
        host.act("tick");
        assertTrue(host.mc.f_91074_.getPersistentData().m_128471_("jalrinor_trigger_glitch"));
    }

    @Test
    void keysForStateKeptInServerFieldsFollowThatState() {
        Host host = Host.start();
        // Acid rain is started from the overworld's current game time with 40 ticks; 80 ticks
        // later the client key is false, following the server state that has ended.
        WeatherHandler.startAcidRain(host.server.m_129783_().m_46467_(), 40);
        RKNSavedData.get(host.server).addForbiddenZone(new BlockPos(10, 64, -20));
        host.act("tick");
        assertTrue(host.mc.f_91074_.getPersistentData().m_128471_("jalrinor_acid_rain"));
        // The zone centre arrives as one comma-separated x,y,z string.
        assertEquals("10,64,-20", host.mc.f_91074_.getPersistentData().m_128461_("jalrinor_zone_centers"));
        host.act("tick 80");
        assertFalse(host.mc.f_91074_.getPersistentData().m_128471_("jalrinor_acid_rain"));
    }
}
