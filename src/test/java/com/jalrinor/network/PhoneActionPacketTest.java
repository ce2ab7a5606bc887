/*
 * Sends PhoneActionPacket from the client and collects what the next zero-length tick reports,
 * checking how the server handles action strings. It covers the action whitelist, the 64-character
 * limit, actions whose suffix cannot be parsed, and the once-a-minute payout for a game win.
 */
package com.jalrinor.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class PhoneActionPacketTest {

    private static Host start() {
        Host host = Host.start();
        host.act("tick");
        return host;
    }

    private static List<String> send(Host host, String action) {
        NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket(action));
        // The expected lists show that the server's reply to the packet comes back in this act's
        // output.
        return host.act("tick 0");
    }

    @Test
    void theServerKeepsWhitelistedActionsOf64CharsAtMost() {
        Host host = start();
        // add_money is not whitelisted, so nothing at all is reported.
        assertEquals(List.of(), send(host, "add_money"));
        // 9 + 54 + 1 is 64 characters and is accepted, with the leading zeros still parsing as
        // item 8. One more zero makes 65 and the packet is dropped, so the balance stays at 80.
        assertTrue(send(host, "buy_shop_" + "0".repeat(54) + "8").contains("chat: §a🏪 Куплено: Радио за 20₽. Остаток: 80₽"));
        assertEquals(List.of(), send(host, "buy_shop_" + "0".repeat(55) + "8"));
        assertEquals(80, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
    }

    @Test
    void eachActionFamilyIgnoresATailItCannotRead() {
        Host host = start();
        for (String action : List.of("buy_shop_x", "quiz_answer_x", "blackmarket_buy_6", "proxy_unblock_Нечто",
                "proxy_addtime_Тьма", "denounce_Player")) {
            assertEquals(List.of(), send(host, action), action);
        }
        // denounce_Player alone yields nothing, but with a further suffix it reaches the player
        // lookup and reports no match.
        assertEquals(List.of("chat: §c Игрок не найден или это вы сами."), send(host, "denounce_Player_vpn"));
    }

    @Test
    void aPhoneGameWinPaysOncePerMinute() {
        Host host = start();
        assertEquals(List.of("chat: §a🏆 Flappy MAX пройден! +15₽!"), send(host, "game_flappy_win"));
        assertEquals(List.of("chat: §cСлишком быстро! Подождите."), send(host, "game_flappy_win"));
        // 1200 ticks is one minute, after which the same win pays again.
        host.act("tick 1200");
        assertTrue(send(host, "game_flappy_win").contains("chat: §a🏆 Flappy MAX пройден! +15₽!"));
    }
}
