/*
 * Places one mod block at 2 64 0 in a fresh host world, then checks what using it, powering it or
 * walking through it does. Results come from the chat, sound and block lines that the host's act
 * calls return, or from RKNSavedData and SocialRatingHandler afterwards.
 */
package com.jalrinor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.SocialRatingHandler;

import host.Host;

class ModBlocksTest {

    /**
     * The block always sits at 2 64 0, which is why every useon and tp below aims there.
     */
    private static Host with(String block) {
        Host host = Host.start();
        host.act("setblock 2 64 0 " + block);
        return host;
    }

    @Test
    void theCheckpointBarrierOpensOnlyForANetherOrBiomeVisaInHand() {
        Host host = with("checkpoint_barrier");
        host.act("give foreign_visa_item");
        host.act("hold 2");
        // The foreign visa in hand is refused with a chat line, and only the nether visa held next
        // opens the gate.
        assertTrue(host.act("useon 2 64 0").contains("chat: §cПредъявите документы!"));
        host.act("give nether_visa");
        host.act("hold 3");
        assertTrue(host.act("useon 2 64 0").contains("sound: minecraft:block.fence_gate.open"));
        // The open=true state shows that the barrier itself changed, not just that a sound played.
        assertEquals("Block{jalrinor:checkpoint_barrier}[open=true]", host.act("block 2 64 0").get(0));
    }

    @Test
    void theLoudspeakerAnnouncesWhenUsedOrPowered() {
        Host host = with("loudspeaker");
        assertTrue(host.act("useon 2 64 0").contains("sound: jalrinor:loudspeaker_announcement"));
        host.act("tick 100");
        // The redstone block at 3 64 0 sits right beside the speaker, so placing it powers the
        // speaker and the announcement shows in that same act output.
        assertTrue(host.act("setblock 3 64 0 redstone_block").contains("sound: jalrinor:loudspeaker_announcement"));
    }

    @Test
    void theMetalDetectorCountsABannedItemOfAPlayerWalkingThrough() {
        Host host = with("metal_detector");
        host.act("tp 2 64 0");
        host.act("op");
        host.act("/rkn_test_ban_block");
        host.act("give tnt");
        host.act("tick 200");
        // Two hundred ticks of standing on the detector while carrying banned TNT still count as
        // one violation.
        assertEquals(1, RKNSavedData.get(host.server).getViolations(host.player.m_20148_()));
    }

    @Test
    void thePropagandaBoardPaysOncePerMinute() {
        Host host = with("propaganda_board");
        assertTrue(host.act("useon 2 64 0").contains("chat: §a+2₽ §7и §a+1 §7соц. рейтинг за изучение агитации."));
        assertTrue(host.act("useon 2 64 0").contains("chat: §7Плакат уже прочитан. Повтор через 60 сек."));
        // From the starting 500, a rating of 501 shows that only the first use paid and the
        // refused second use added nothing.
        assertEquals(501, SocialRatingHandler.getRating(host.player));
    }

    @Test
    void theQuestBoardListsTheDailyQuests() {
        Host host = with("quest_board");
        assertTrue(host.act("useon 2 64 0").contains("chat: §7Используйте /quest accept <id> для принятия."));
    }
}
