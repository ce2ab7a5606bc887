/*
 * Exercises the inspector's visit: it calls the inspectorHandler held on SoundHandler, moves the
 * new inspector to a fixed offset, then moves the player, ticks or drops items to bring about
 * confiscation, the Tor escape, the timeout and a bribe. The Host sits in a field so the AfterEach
 * logout reaches the one each test created, which means each test assigns it first.
 */
package com.jalrinor.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.jalrinor.event.SoundHandler;

import host.Host;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Vindicator;

/** The inspector's visit (InspectorHandler): contact, Tor, timeout. Called as KPPHandler calls it. */
class InspectorVisitTest {

    /**
     * Set by each test at its start; leave() logs out this Host's player afterwards.
     */
    private Host host;

    /** The player leaves, as when the world closes: the inspector's siren goes with them. */
    @AfterEach
    void leave() {
        host.act("logout");
    }

    /** An inspector comes for the player; it stands 8 blocks off each way (its spot is a random roll). */
    static Vindicator visit(Host host) {
        // The first Vindicator found in the player's level is taken as the inspector, so another
        // Vindicator present could be picked instead; m_6034_ gets the player's position plus 8 on
        // the first and third coordinates.
        SoundHandler.inspectorHandler.spawnInspector(host.player);
        for (Entity e : host.player.m_284548_().entities()) {
            if (e instanceof Vindicator v) {
                v.m_6034_(host.player.m_20185_() + 8, host.player.m_20186_(), host.player.m_20189_() + 8);
                return v;
            }
        }
        // Reached only when the spawn put no Vindicator in the level.
        throw new AssertionError("no inspector");
    }

    static void walkTo(Host host, Entity e) {
        // Teleports the player onto the entity's own coordinates, distance zero, well inside the
        // two-block contact range.
        host.act("tp " + e.m_20185_() + " " + e.m_20186_() + " " + e.m_20189_());
    }

    @Test
    void anInspectorWithinTwoBlocksConfiscatesAStackAndLeaves() {
        host = Host.start();
        Vindicator inspector = visit(host);
        walkTo(host, inspector);
        List<String> seen = host.act("tick");
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("chat: §c📋 Инспектор РКН конфисковал")), seen.toString());
        // m_213877_ coming back true is what these tests read as the inspector having left.
        assertTrue(inspector.m_213877_());
    }

    @Test
    void torHidesThePlayerFromTheInspector() {
        host = Host.start();
        host.act("give tor_item");
        host.act("hold 2");
        // Tor is switched on from slot 2 before the visit; contact then brings the lost-trail
        // message and the inspector stays.
        host.act("use");
        Vindicator inspector = visit(host);
        walkTo(host, inspector);
        assertTrue(host.act("tick").contains("chat: §5🧅 Инспектор РКН потерял ваш след. Луковая маршрутизация работает."));
        assertFalse(inspector.m_213877_());
    }

    @Test
    void anInspectorLeavesAfter2400Ticks() {
        host = Host.start();
        Vindicator inspector = visit(host);
        // At exactly 2400 ticks the inspector is still there; the leaving message and its removal
        // come within 40 more ticks.
        host.act("tick 2400");
        assertFalse(inspector.m_213877_());
        assertTrue(host.act("tick 40").contains("chat: §7👔 Инспектор РКН завершил проверку и покинул сервер. До следующей проверки."));
        assertTrue(inspector.m_213877_());
    }

    @Test
    void goldThrownBesideAnInspectorIsABribe() {
        host = Host.start();
        Vindicator inspector = visit(host);
        // The player stands 3.5 blocks short on the third coordinate, outside the two-block
        // contact range, so confiscation does not end the visit before the gold lands.
        host.act("tp " + inspector.m_20185_() + " " + inspector.m_20186_() + " " + (inspector.m_20189_() - 3.5));
        host.act("give minecraft:gold_ingot 10");
        host.act("hold 2");
        host.act("drop");
        List<String> seen = new ArrayList<>();
        // Ticks up to ten times, stopping once the inspector is removed, and gathers every line so
        // the bribe and +3 reputation lines are found on whichever tick brings them.
        for (int i = 0; i < 10 && !inspector.m_213877_(); i++) seen.addAll(host.act("tick"));
        assertTrue(seen.contains("chat: §e💰 Инспектор принял подношение и потерял интерес к проверке."), seen.toString());
        assertTrue(seen.contains("chat: §8💀 Чёрный рынок: +3 репутации"));
    }
}
