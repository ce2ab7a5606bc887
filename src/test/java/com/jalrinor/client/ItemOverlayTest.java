/*
 * Checks how the client marks items. A banned item is blacked out in a container and pulses red in
 * the hotbar, and tooltips gain a red frame and barcode, a standard label, or a line with the time
 * remaining.
 */
package com.jalrinor.client;

import static com.jalrinor.client.HudSupport.fills;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;

/** Slots, hotbar and tooltips: how the client marks items the server bans, labels or hands out. */
class ItemOverlayTest {

    /** A banned TNT in hotbar slot 2, and the phone opened once so the client knows the bans. */
    private static Host bannedTntCarried() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_ban_block");
        host.act("give tnt");
        host.act("use");
        host.act("esc");
        return host;
    }

    @Test
    void aBannedItemIsBlackedOutInAContainer() {
        Host host = bannedTntCarried();
        host.act("/shop");
        // In the shop menu, the carried TNT's slot is drawn as a ████ block at 165,183.
        assertTrue(host.act("screen").contains("  ████  @165,183"));
    }

    @Test
    void aBannedItemPulsesRedInTheHotbar() {
        Host host = bannedTntCarried();
        host.act("tick");
        // Only the colour's RGB part is compared, so the check passes whatever alpha the pulse has
        // reached.
        assertTrue(fills(host).stream().anyMatch(f -> f.sx1() == 164 && f.sy1() == 221 && (f.color() & 0xFFFFFF) == 0xFF0000));
    }

    @Test
    void aModItemsTooltipGetsTheRedFrameAndBarcode() {
        Host host = Host.start();
        host.act("tick");
        List<String> seen = host.act("tooltip 0");
        // The mod item in slot 0 gets a fixed background and a border running between two reds.
        assertTrue(seen.contains("tooltip colours: background F0100010..F0100010 border FFCC2222..FF881111"), seen.toString());
        assertTrue(seen.contains("tooltip: §8||||| |||| ||||| ||||"));
    }

    @Test
    void aGostLabelledItemNamesItsStandard() {
        Host host = Host.start();
        host.act("give wheat 3");
        host.act("craft bread wheat wheat wheat");
        // The crafted bread is read from slot 2, and its tooltip must carry a five-digit standard
        // number.
        assertTrue(host.act("tooltip 2").stream().anyMatch(s -> s.matches("tooltip: §aГОСТ Р \\d{5}")));
    }

    @Test
    void anActivatedDocumentsTooltipCountsItsMinutes() {
        Host host = Host.start();
        host.act("give magic_license_item");
        host.act("hold 2");
        host.act("use");
        host.act("tick");
        assertTrue(host.act("tooltip 2").contains("tooltip: §a✔ Осталось 29 мин."));
    }
}
