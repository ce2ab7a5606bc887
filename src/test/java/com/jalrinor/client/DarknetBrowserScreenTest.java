package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;

class DarknetBrowserScreenTest {

    /**
     * The player walls himself in obsidian and starts Tor: the darknet session opens the browser.
     * Logging out first ends a session an earlier world left for this player.
     */
    private static Host inTheDarknet() {
        Host host = Host.start();
        host.act("logout");
        host.act("login");
        host.act("op");
        host.act("/rkn_test_items");
        for (int x = -1; x <= 1; x++) for (int y = 63; y <= 65; y++) for (int z = -1; z <= 1; z++) {
            if (x != 0 || y != 64 || z != 0) host.act("setblock " + x + " " + y + " " + z + " minecraft:obsidian");
        }
        host.act("hold 5");
        host.act("use");
        host.act("tick 40");
        return host;
    }

    @Test
    void aDarknetSessionOpensTheBrowserAndEscClosesIt() {
        Host host = inTheDarknet();
        List<String> seen = host.act("screen");
        // A glitch may shift the page a few pixels sideways, so positions are not compared.
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("  Как обойти блокировку нового типа?  @")));
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("  http://f0rum4nonymous.onion")));
        assertEquals(List.of("screen closed"), host.act("esc"));
    }

    @Test
    void aTabClickShowsThatTabsPage() {
        Host host = inTheDarknet();
        host.act("click 150 25");
        List<String> seen = host.act("screen");
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("  ║   DARK PHARMACY  💊          ║  @")));
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("  VPN-инъекция  @")));
    }
}
