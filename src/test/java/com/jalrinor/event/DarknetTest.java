/*
 * Builds a 3×3×3 obsidian shell around the player at 0.5 80 0.5. Every cell is filled except (0,
 * 80, 0) and (0, 81, 0), which leaves 25 blocks and keeps the player's own column open. The test
 * uses the tor item and expects the entry line within 40 ticks. After teleporting out of the
 * shell, it expects the exit line within the next 40.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Host;

class DarknetTest {

    @Test
    void torInsideAnObsidianCubeAroundThePlayerEntersTheDarknetUntilHeLeaves() {
        Host host = Host.start();
        host.act("tp 0.5 80 0.5");
        for (int x = -1; x <= 1; x++) for (int y = 79; y <= 81; y++) for (int z = -1; z <= 1; z++) {
            if (x != 0 || z != 0 || y == 79) host.act("setblock " + x + " " + y + " " + z + " obsidian");
        }
        host.act("give tor_item");
        host.act("hold 2");
        host.act("use");
        assertTrue(host.act("tick 40").contains("chat: §5Вы вошли в даркнет."));
        host.act("tp 0.5 64 0.5");
        assertTrue(host.act("tick 40").contains("chat: §c Выход из даркнета зафиксирован."));
    }
}
