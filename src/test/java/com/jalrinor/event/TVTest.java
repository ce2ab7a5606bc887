/*
 * Tests /tv through the command path and the TV block through world ticks, reading chat, the
 * social rating and the open screen.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.client.TVScreen;

import host.Host;

class TVTest {

    @Test
    void tvCommandShowsTheChannelCountsTheViewAndOpensTheScreen() {
        Host host = Host.start();
        List<String> seen = host.act("/tv 2");
        assertTrue(seen.contains("chat: §6📺 Канал 2: Россия-РКН"), seen.toString());
        assertEquals(505, SocialRatingHandler.getRating(host.player));
        assertInstanceOf(TVScreen.class, host.mc.f_91080_);
        // 6 is rejected by the command's upper bound before watchChannel runs, so the channel
        // table is never read past channel 5.
        assertTrue(host.act("/tv 6").stream().anyMatch(s -> s.contains("Integer must not be more than 5")));
    }

    @Test
    void poweredTvBlockRaisesTheRatingOfPlayersNearEvery6000Ticks() {
        Host host = Host.start();
        host.act("setblock 2 64 2 tv_block");
        host.act("tick 6000");
        assertEquals(500, SocialRatingHandler.getRating(host.player));
        // The unpowered block gave nothing in 6000 ticks; a redstone block placed beside it then
        // brings +2 over the next 6000.
        host.act("setblock 3 64 2 minecraft:redstone_block");
        host.act("tick 6000");
        assertEquals(502, SocialRatingHandler.getRating(host.player));
    }
}
