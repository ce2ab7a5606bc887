/*
 * Spawns each mob by command at a fixed spot near the player, then checks what it does through
 * hits, the inventory, ticks and the entity list. The mob id is the second word of the spawn
 * command's first output line, and the hit command takes that id.
 */
package com.jalrinor.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;

/** The mobs only /summon brings: the tax inspector, the collector, the hacker and the drone. */
class RoamingMobsTest {

    @Test
    void theTaxInspectorTakesUpTo20RoublesAHit() {
        Host host = Host.start();
        String id = host.act("spawn jalrinor:tax_inspector 2 64 2").get(0).split(" ")[1];
        assertTrue(host.act("hit " + id).contains("chat: §c💰 Налоговый инспектор конфисковал 20₽!"));
        // op lets the player run the test command, which takes 80 from the money; after that a hit
        // gives only the bare hit line and no confiscation.
        host.act("op");
        host.act("/rkn_test_money -80");
        assertEquals(List.of("hit by " + id), host.act("hit " + id));
    }

    @Test
    void theCollectorTakesAWholeStackAndLeavesAfter6000Ticks() {
        Host host = Host.start();
        String id = host.act("spawn jalrinor:collector 3 64 3").get(0).split(" ")[1];
        assertTrue(host.act("hit " + id).stream().anyMatch(s -> s.startsWith("chat: §8Коллектор изъял: §f")));
        // The inventory listing has exactly one line once the collector has taken the stack.
        assertEquals(1, host.act("inv").size());
        // After 6000 ticks the collector is gone from the entity list.
        host.act("tick 6000");
        assertFalse(host.act("entities").stream().anyMatch(s -> s.contains("collector")));
    }

    @Test
    void theHackerShutsDownAnEndCrystalEvery600Ticks() {
        Host host = Host.start();
        host.act("spawn jalrinor:hacker 3 64 3");
        host.act("spawn minecraft:end_crystal 6 64 6");
        // After 599 ticks the crystal is still there; the 600th tick brings the shutdown message
        // and removes it.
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
        // The drone spawned at height 64 must show ", 68, " among its coordinates after 600 ticks;
        // the second listing is only the failure message.
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("drone") && s.contains(", 68, ")),
                host.act("entities").toString());
    }
}
