package com.jalrinor.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Host;

/** The mobs only /summon brings: the tax inspector, the collector, the hacker and the drone. */
class RoamingMobsTest {

    @Test
    void theHackerShutsDownAnEndCrystalEvery600Ticks() {
        Host host = Host.start();
        host.act("spawn jalrinor:hacker 3 64 3");
        host.act("spawn minecraft:end_crystal 6 64 6");
        host.act("tick 599");
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("end_crystal")));
        assertTrue(host.act("tick").contains("chat: §aЕщё один сервер отключён!"));
        assertFalse(host.act("entities").stream().anyMatch(s -> s.contains("end_crystal")));
    }

    @Test
    void theDroneCirclesFiveBlocksAboveThePlayer() {
        Host host = Host.start();
        host.act("spawn jalrinor:drone 2 64 2");
        host.act("tick 600");
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("drone") && s.contains(", 68, ")),
                host.act("entities").toString());
    }
}
