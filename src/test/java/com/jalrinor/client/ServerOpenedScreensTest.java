/*
 * Opens screens the way play does (by using a held item, by sending an OpenGUIPacket on
 * NetworkHandler.CHANNEL to host.player, or through /tv) and reads their lines with screen.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.OpenGUIPacket;

import host.Host;
import net.minecraftforge.network.PacketDistributor;

class ServerOpenedScreensTest {

    @Test
    void aDocumentInTheHandOpensItsViewer() {
        Host host = Host.start();
        host.act("give passport_item");
        host.act("hold 2");
        assertTrue(host.act("use").contains("screen: DocumentViewerScreen"));
        assertTrue(host.act("screen").containsAll(List.of("  ПАСПОРТ ГРАЖДАНИНА  @159,53", "  Player  @149,86")));
        // The close button's click yields only the line saying the screen closed, and nothing
        // else.
        assertEquals(List.of("screen closed"), host.act("click Закрыть"));
    }

    @Test
    void theMfcQueueTicketCountsTheWaitDown() {
        Host host = Host.start();
        host.act("tick");
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> host.player), new OpenGUIPacket("mfc_ticket", ""));
        assertTrue(host.act("screen").contains("  Ожидание: ~60 сек.  @159,116"));
        // 200 ticks at 20 a second is 10 s, so the wait shown drops from ~60 to ~50.
        host.act("tick 200");
        assertTrue(host.act("screen").contains("  Ожидание: ~50 сек.  @159,116"));
    }

    @Test
    void theTvScreenShowsTheChannelWatched() {
        Host host = Host.start();
        assertTrue(host.act("/tv 4").contains("screen: TVScreen"));
        assertTrue(host.act("screen").contains("  Канал 4  @303,46"));
    }
}
