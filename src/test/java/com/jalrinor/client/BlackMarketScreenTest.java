/*
 * Checks the black-market trader. A player who first bought from shop slot 11 uses a villager
 * flagged as the black-market trader, reads the rows of the dealer's screen, then buys by clicking
 * on a row.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class BlackMarketScreenTest {

    /** A patent holder talks to a villager the black-market handler has marked as its trader. */
    private static Host atTheTrader() {
        Host host = Host.start();
        host.act("/shop");
        host.act("click 11");
        host.act("esc");
        // The entity id is the third piece of the spawn reply after splitting on '#' and spaces,
        // and it is matched against entity numbers to find the villager just spawned.
        String id = host.act("spawn minecraft:villager 2 64 2").get(0).split("[# ]")[2];
        host.player.m_9236_().entities().stream().filter(e -> e.m_19879_() == Integer.parseInt(id)).findFirst().orElseThrow()
                .getPersistentData().m_128379_("jalrinor_black_market", true);
        host.act("interact " + id);
        return host;
    }

    @Test
    void theTraderOpensTheDealersScreen() {
        Host host = atTheTrader();
        assertTrue(host.act("screen").containsAll(List.of("  Фальшивый паспорт  @26,53", "  150₽  @387,56",
                "  Заряд бодрости  @26,163", "  [0] ⬅ Свалить")));
        assertEquals(List.of("screen closed"), host.act("click Свалить"));
    }

    @Test
    void aRowClickBuysItsGoodsIfTheMoneyIsThere() {
        Host host = atTheTrader();
        // The clicks follow the screen listing. The point at y 60 lands on the 150₽ passport row
        // drawn at 53, which the money can't cover, and y 170 lands on the 50₽ row drawn at 163.
        assertTrue(host.act("click 100 60").contains("chat: §c Не хватает денег! Нужно: 150₽"));
        assertTrue(host.act("click 100 170").contains("chat: §a👤 Куплено: Заряд бодрости за 50₽"));
        assertEquals(20, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
    }
}
