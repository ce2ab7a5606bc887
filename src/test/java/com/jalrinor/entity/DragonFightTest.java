/*
 * Runs the dragon fight end to end through a Host: it spawns an ender dragon, hits it down, and
 * checks the announcements, the phase crystal, the attack timer, the victory reward and the New
 * Game+ flag in RKNSavedData. Spawning and killing use the SealOfficialsTest helpers. One returns
 * the entity id and the other returns every output line of the hits.
 */
package com.jalrinor.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

/** The Great Firewall (DragonFightHandler): naming, phases, special attacks, victory, New Game+. */
class DragonFightTest {

    @Test
    void theDragonBecomesTheGreatFirewallAndSpawnsAServerAtEachPhase() {
        Host host = Host.start();
        // The dragon spawns at 0 70 0, and the first tick after that must carry the activation
        // message.
        String dragon = SealOfficialsTest.spawn(host, "minecraft:ender_dragon 0 70 0");
        assertTrue(host.act("tick").contains("chat: §4§l⚠ СИСТЕМА КОНТРОЛЯ АКТИВИРОВАНА"));
        // Five hits take it past 75% health, so the next tick reports the phase, adds an end
        // crystal named as server 1 and sets jalrinor_trigger_crt on what host.mc.f_91074_
        // returns.
        SealOfficialsTest.kill(host, dragon, 5);
        List<String> seen = host.act("tick");
        assertTrue(seen.contains("chat: §4§l⚡ ФАЗА ПЕРЕХОДА — 75% HP"), seen.toString());
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("end_crystal \"§cСервер РКН #1\"")));
        assertTrue(host.mc.f_91074_.getPersistentData().m_128471_("jalrinor_trigger_crt"));
        // Twenty more hits end the fight before the test returns, as in the attack-timer test.
        SealOfficialsTest.kill(host, dragon, 20);
    }

    @Test
    void theDragonAttacksEvery200OfItsTicks() {
        Host host = Host.start();
        String dragon = SealOfficialsTest.spawn(host, "minecraft:ender_dragon 0 70 0");
        // The fight's tick count is the handler's own (static): one attack in any 200 dragon ticks.
        assertTrue(host.act("tick 200").stream().filter(s -> s.startsWith("chat: §c") && s.contains("АТАКА")).count() == 1);
        SealOfficialsTest.kill(host, dragon, 20);
    }

    @Test
    void killingTheDragonFreesTheInternetAndStartsNewGamePlus() {
        Host host = Host.start();
        RKNSavedData data = RKNSavedData.get(host.server);
        // A dirt ban is recorded first so that the victory can be seen emptying the banned-block
        // list.
        data.banBlock("minecraft:dirt");
        // Twenty hits kill the dragon; the output of every hit is gathered so the reward line is
        // found on whichever hit brings it.
        List<String> seen = SealOfficialsTest.kill(host, SealOfficialsTest.spawn(host, "minecraft:ender_dragon 0 70 0"), 20);
        assertTrue(seen.contains("chat: §a+1000₽ за освобождение интернета!"), seen.toString());
        assertTrue(data.getBannedBlocks().isEmpty());
        assertTrue(data.isNewGamePlus());
    }

    @Test
    void noDragonJoinsAWorldInNewGamePlus() {
        Host host = Host.start();
        // With New Game+ already set, the spawn command must leave no ender dragon in the entity
        // list.
        RKNSavedData.get(host.server).setNewGamePlus(true);
        host.act("spawn minecraft:ender_dragon 0 70 0");
        assertFalse(host.act("entities").stream().anyMatch(s -> s.contains("ender_dragon")));
    }
}
