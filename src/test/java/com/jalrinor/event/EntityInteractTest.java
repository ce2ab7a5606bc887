/*
 * Checks licence gates on right-click actions and the two special villagers. spawn creates an
 * entity at 2 64 2 and returns its numeric id. When a tag is given, spawn sets it to true in the
 * entity's persistent data, which is how the tests create a black-market trader or an informant.
 * An exact chat line for a missing trade patent is shared by the trading test.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class EntityInteractTest {

    private static final String NO_PATENT = "chat: §c⛔ Торговля без патента запрещена. Купите патент в /shop.";

    /** Spawns the entity and returns its id; a tag marks it as the mod's own spawn would. */
    private static String spawn(Host host, String type, String tag) {
        String line = host.act("spawn " + type + " 2 64 2").get(0);
        String id = line.replaceAll("spawned #(\\d+) .*", "$1");
        // The tag is set after spawning, on the entity whose id matches the spawn line.
        if (tag != null) host.player.m_9236_().entities().stream().filter(e -> e.m_19879_() == Integer.parseInt(id))
                .findFirst().orElseThrow().getPersistentData().m_128379_(tag, true);
        return id;
    }

    @Test
    void tradingNeedsAValidPatent() {
        Host host = Host.start();
        String villager = spawn(host, "villager", null);
        assertTrue(host.act("interact " + villager).contains(NO_PATENT));
        host.act("give trade_patent_item");
        // Just carrying the patent lifts the refusal.
        assertFalse(host.act("interact " + villager).contains(NO_PATENT));
        host.act("hold 2");
        host.act("use");
        // Once the patent is used, jumping game time forward 36000 ticks must bring the refusal
        // back, so the used patent has expired by then.
        host.server.m_129783_().setGameTime(host.server.m_129783_().m_46467_() + 36000);
        assertTrue(host.act("interact " + villager).contains(NO_PATENT));
    }

    @Test
    void tamingWithATamingItemNeedsAPetPermit() {
        Host host = Host.start();
        String wolf = spawn(host, "wolf", null);
        // With an empty hand the wolf produces no lines. Holding a bone triggers the refusal, and
        // carrying a permit clears it.
        assertTrue(host.act("interact " + wolf).isEmpty());
        host.act("give bone");
        host.act("hold 2");
        assertTrue(host.act("interact " + wolf).contains("chat: §c⛔ Приручение без разрешения запрещено. Купите разрешение в /shop."));
        host.act("give pet_permit_item");
        assertTrue(host.act("interact " + wolf).isEmpty());
    }

    @Test
    void enchantingNeedsAValidMagicLicence() {
        Host host = Host.start();
        host.act("setblock 3 64 3 enchanting_table");
        // Using the enchanting table is refused without a licence and produces nothing once the
        // licence is carried.
        assertTrue(host.act("useon 3 64 3").contains("chat: §c⛔ Зачарование без лицензии запрещено. Купите лицензию в /shop."));
        host.act("give magic_license_item");
        assertTrue(host.act("useon 3 64 3").isEmpty());
    }

    @Test
    void theBlackMarketTraderShowsItsMenuToAPatentHolder() {
        Host host = Host.start();
        String trader = spawn(host, "villager", "jalrinor_black_market");
        host.act("give trade_patent_item");
        List<String> seen = host.act("interact " + trader);
        // The trader must show both the command hint and the menu screen.
        assertTrue(seen.contains("chat: §8Введите: /blackmarket <1|2|3>") && seen.contains("screen: BlackMarketScreen"), seen.toString());
    }

    @Test
    void theInformantSells15RoubleTipsAndLeaves() {
        Host host = Host.start();
        String informant = spawn(host, "villager", "jalrinor_informant");
        host.act("give trade_patent_item");
        List<String> seen = host.act("interact " + informant);
        // The informant answers either with a tip or with the provocation line, so either is
        // accepted.
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("chat: §7[Незнакомец] §oСлышал, скоро забанят")
                || s.equals("chat: §c[Незнакомец] §oЭто провокация! Вызываю инспектора!")), seen.toString());
        // The balance of 100 minus the 15 tip price gives 85. The informant must also be gone from
        // the entities list.
        assertEquals(85, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
        assertFalse(host.act("entities").stream().anyMatch(s -> s.startsWith("#" + informant + " ")));
        // The inspector queues sounds in SoundHandler's static list: logging out clears them for the next world.
        host.act("logout");
    }
}
