/*
 * Checks the timer-driven NPC and media events: MFC queue, black-market trader, newspaper, poster,
 * progressive tax and radio. Each test seeds the owning handler's random source where it draws,
 * makes the scheduler's countdown fall due, runs one tick and checks the screen, chat line, item
 * or block that results.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.world.entity.Entity;

/** NPCs and media on a timer: MFC queue, trader, newspaper, poster, tax, radio. */
class NpcMediaEventsTest {

    @Test
    void standingStillInTheMfcQueueEarnsACertificate() {
        Host host = Timed.start();
        // The draws are replayed in the handler's order. The first comparison is always true, so
        // it only consumes those draws; the four nextFloat draws of at least 0.2 decide the
        // outcome.
        Timed.roll(NPCHandler.class, r -> r.nextInt(1) + r.nextInt(3) + r.nextDouble() + r.nextInt(6) >= 0
                && r.nextFloat() >= 0.2f && r.nextFloat() >= 0.2f && r.nextFloat() >= 0.2f && r.nextFloat() >= 0.2f);
        Timed.due("mfcQueue");
        assertTrue(host.act("tick").contains("screen: MFCTicketScreen"));
        // Staying still for 1200 ticks completes the queue and gives a free certificate.
        assertTrue(host.act("tick 1200").contains("chat: §aВы успешно отстояли очередь! Получена бесплатная Справка ГОСТ."));
    }

    @Test
    void aTraderComesUndergroundAndFleesTheInspector() {
        Host host = Timed.start();
        // The player goes to y −10; the trader test runs underground.
        host.act("tp 0 -10 0");
        // nextInt(1) is always 0, so only the nextFloat below 0.1 decides whether the trader
        // appears.
        Timed.roll(BlackMarketHandler.class, r -> r.nextInt(1) == 0 && r.nextFloat() < 0.1f);
        Timed.due("blackMarket");
        assertTrue(host.act("tick").contains("chat: §8[Чёрный рынок] §7Таинственный торговец появился неподалёку..."));
        // Inspectors stand on the surface; this one is placed underground beside the trader.
        host.act("spawn minecraft:vindicator 1 -10 1");
        // The newly spawned vindicator is taken as the last entry of the entity list, and its
        // inspector flag is set so the trader sees an inspector.
        List<Entity> all = host.player.m_9236_().entities();
        all.get(all.size() - 1).getPersistentData().m_128379_("jalrinor_inspector", true);
        assertTrue(host.act("tick").contains("chat: §8[Чёрный рынок] §cТорговец заметил инспектора и скрылся!"));
    }

    @Test
    void theNewspaperIsDelivered() {
        Host host = Timed.start();
        Timed.due("newspaper");
        assertTrue(host.act("tick").contains("chat: §6📰 Доставлена свежая газета."));
        assertTrue(host.act("inv").stream().anyMatch(s -> s.contains("Ежедневная газета РКН")));
    }

    @Test
    void aPosterGoesUpOnAWallNearThePlayer() {
        Host host = Timed.start();
        // The stone block is the wall. The seed picks draws that put the poster on it, so the sign
        // appears one block in front, at 0 65 5.
        host.act("setblock 0 65 6 minecraft:stone");
        Timed.roll(PosterHandler.class, r -> r.nextInt(1) + r.nextInt(11) == 5 && r.nextInt(5) == 3 && r.nextInt(11) == 10);
        Timed.due("poster");
        assertTrue(host.act("tick").contains("chat: §e🪧 Первый пропагандистский плакат размещён. Агитация начинается."));
        assertTrue(host.act("block 0 65 5").get(0).startsWith("Block{minecraft:oak_wall_sign}"));
    }

    @Test
    void theProgressiveTaxTakesFiveFromAHundred() {
        Host host = Timed.start();
        Timed.due("tax");
        // 5 is taken from the starting 100.
        assertTrue(host.act("tick").contains("chat: §c💰 Прогрессивный налог: -5₽."));
    }

    @Test
    void aRadioThatIsOnPlaysOneMessage() {
        Host host = Timed.start();
        host.act("give radio_item");
        host.act("hold 2");
        // Using the radio turns it on; only a radio that is on plays when the radio countdown
        // falls due.
        host.act("use");
        Timed.due("radio");
        List<String> seen = host.act("tick");
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("chat: §6📻 ")), seen.toString());
    }
}
