/*
 * Checks kill rewards per mob type, the half-balance seizure on death for an enemy of the people,
 * violations for killing an inspector, and an inspector confiscating instead of hitting. spawn
 * parses the numeric id from the spawn line. kill attacks until no entities line starts with that
 * id.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class DeathTest {

    private static String spawn(Host host, String type) {
        // For example, "spawned #12 zombie" becomes "12". A line that does not match is returned
        // whole.
        return host.act("spawn " + type + " 2 64 2").get(0).replaceAll("spawned #(\\d+) .*", "$1");
    }

    /** Attacks until the mob is gone; returns what the player saw on the way. */
    private static List<String> kill(Host host, String id) {
        List<String> seen = new ArrayList<>();
        while (host.act("entities").stream().anyMatch(s -> s.startsWith("#" + id + " "))) seen.addAll(host.act("attack " + id));
        return seen;
    }

    private static int money(Host host) {
        return RKNSavedData.get(host.server).getMoney(host.player.m_20148_());
    }

    @Test
    void killsPayByMobType() {
        Host host = Host.start();
        // A creeper pays 3, taking 100 to 103. The wolf then pays nothing, so the balance stays
        // 103.
        assertTrue(kill(host, spawn(host, "creeper")).contains("chat: §a💰 Получено: +3₽ (баланс: 103₽)"));
        kill(host, spawn(host, "wolf"));
        assertEquals(103, money(host));
    }

    @Test
    void anEnemyOfThePeopleLosesHalfTheMoneyOnDeath() {
        Host host = Host.start();
        host.act("op");
        // The player is made operator so the test command can set the rating to 150. Then the
        // zombie is hit until a respawned line shows the player died.
        host.act("/rkn_test_rating 150");
        String zombie = spawn(host, "zombie");
        List<String> seen = new ArrayList<>();
        while (!seen.contains("respawned")) seen.addAll(host.act("hit " + zombie));
        assertTrue(seen.contains("chat: §c☠ Враг народа: конфискация 50% баланса при смерти (-50₽)"), seen.toString());
        // Half of the 100 balance, 50, is taken.
        assertEquals(50, money(host));
    }

    @Test
    void killingAnInspectorCostsThreeViolations() {
        Host host = Host.start();
        // Spawns the inspector through ForbiddenZoneHandler's static handler. The test then finds
        // it as the first vindicator in the entities list.
        ForbiddenZoneHandler.inspectorHandler.spawnInspector(host.player);
        String inspector = host.act("entities").stream().filter(s -> s.contains("vindicator")).findFirst().orElseThrow()
                .replaceAll("#(\\d+) .*", "$1");
        assertTrue(kill(host, inspector).contains("chat: §c⚠ Нападение на должностное лицо при исполнении! Штраф: 10 уровней опыта."));
        assertEquals(3, RKNSavedData.get(host.server).getViolations(host.player.m_20148_()));
        // The inspector queues sounds in SoundHandler's static list: logging out clears them for the next world.
        host.act("logout");
    }

    @Test
    void anInspectorConfiscatesFromAnotherPlayerInsteadOfHittingHim() {
        Host host = Host.start();
        host.act("join Bob");
        host.act("as Bob give gost_cert_item");
        // Bob is found by his quoted name in the entities list.
        String bob = host.act("entities").stream().filter(s -> s.contains("\"Bob\"")).findFirst().orElseThrow().replaceAll("#(\\d+) .*", "$1");
        host.act("give inspector_id");
        host.act("hold 2");
        host.act("use");
        List<String> seen = host.act("attack " + bob);
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("Bob chat: §c📋 Инспектор Player конфисковал ваш")), seen.toString());
        // The second player in the server list, Bob, must still have 20 health, so the attack did
        // no damage.
        assertEquals(20f, ((net.minecraft.world.entity.LivingEntity) host.server.m_6846_().m_11314_().get(1)).m_21223_());
    }
}
