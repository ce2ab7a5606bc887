/*
 * Checks document items by driving a freshly started Host with text commands. One helper gives an
 * item and selects slot 2. Another right-clicks it, captures the viewer's screen text and closes
 * it, and a third moves the world clock forward. The tests cover permanent and fixed terms, and a
 * timed visa that starts on first use and reads expired after 36000 ticks. They also cover
 * inspector mode ending within 12000 ticks, and a banned biome whose warning stops once a biome
 * visa is in the inventory.
 */
package com.jalrinor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class DocumentItemTest {

    private static Host holding(String item) {
        Host host = Host.start();
        host.act("give " + item);
        // Slot 2 is the first slot after the two items a fresh player already carries, so the
        // following "use" acts on the given item.
        host.act("hold 2");
        return host;
    }

    /** What the document viewer shows after a right-click. */
    private static String shown(Host host) {
        host.act("use");
        String text = String.join("\n", host.act("screen"));
        // Closing the viewer means the next use or screen call in the same test starts from the
        // world, not from the open screen.
        host.act("esc");
        return text;
    }

    private static void halfAnHourPasses(Host host) {
        // 36000 ticks is 30 minutes at 20 ticks a second, exactly the term the visa announces, so
        // the next view must read expired.
        host.server.m_129783_().setGameTime(host.server.m_129783_().m_46467_() + 36000);
    }

    @Test
    void thePassportShowsAPermanentDocument() {
        String text = shown(holding("passport_item"));
        assertTrue(text.contains("ПАСПОРТ ГРАЖДАНИНА") && text.contains("Бессрочно"), text);
    }

    @Test
    void aTimedDocumentStartsOnItsFirstUseAndExpiresHalfAnHourLater() {
        Host host = holding("foreign_visa_item");
        assertTrue(host.act("use").contains("chat: §a✅ Заграничная виза активирован. Действителен 30 минут."));
        host.act("esc");
        assertTrue(shown(host).contains("30 мин."));
        halfAnHourPasses(host);
        assertTrue(shown(host).contains("ПРОСРОЧЕН"));
        // The held stack's expired name is expected only after ticks have run, not from viewing
        // the document alone.
        host.act("tick 20");
        assertEquals("§7Просроченный документ", host.player.m_21205_().m_41786_().getString());
    }

    @Test
    void fixedDocumentsShowTheirTerm() {
        assertTrue(shown(holding("nether_visa")).contains("Бессрочно"));
        assertTrue(shown(holding("craft_license_item")).contains("Расходуемая"));
    }

    @Test
    void anInspectorIdGivesInspectorModeForTenMinutes() {
        Host host = holding("inspector_id");
        assertTrue(host.act("use").contains("chat: §e🪪 Вы назначены Инспектором РКН на 10 минут. Несите закон в массы."));
        assertTrue(InspectorIdItem.isInspectorMode(host.player));
        // 12000 ticks is the announced 10 minutes, so inspector mode must be off after this jump.
        host.server.m_129783_().setGameTime(host.server.m_129783_().m_46467_() + 12000);
        assertFalse(InspectorIdItem.isInspectorMode(host.player));
    }

    @Test
    void aBannedBiomeSlowsAPlayerWithoutABiomeVisa() {
        Host host = Host.start();
        RKNSavedData.get(host.server).banBiome("minecraft:plains");
        // The fresh player is expected to stand in plains, so the ban must produce its warning
        // within these 40 ticks.
        List<String> seen = host.act("tick 40");
        assertTrue(seen.contains("chat: §c⛔ Биом plains закрыт по решению РКН."), seen.toString());
        host.act("give biome_visa_item");
        // The visa is only given, not selected, so having it anywhere in the inventory must be
        // enough to stop the warning.
        assertFalse(host.act("tick 40").contains("chat: §c⛔ Биом plains закрыт по решению РКН."));
    }
}
