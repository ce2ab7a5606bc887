/*
 * Checks the phone's buttons and the shop menu. Each test opens the phone with use, clicks a
 * button by its label, and reads the chat, screen or inventory lines, or the money held in
 * RKNSavedData. As the messages below show, a fresh player has 100₽, rating 500 and five VPN uses,
 * and each price and fine is checked against those.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class PhoneScreenTest {

    /** Opens the phone (the first-join kit puts it in the hand) and presses one of its buttons. */
    private static List<String> press(Host host, String button) {
        host.act("use");
        return host.act("click " + button);
    }

    /**
     * Reads the player's balance from the server's saved data rather than from chat.
     */
    private static int money(Host host) {
        return RKNSavedData.get(host.server).getMoney(host.player.m_20148_());
    }

    @Test
    void installingMaxTakesItsButtonAway() {
        Host host = Host.start();
        host.act("tick");
        assertTrue(press(host, "Установить MAX").contains("chat: §b📱 Загрузка MAX... ██████████ 100%"));
        host.act("use");
        // Reopening the phone after the install shows that the install button is gone.
        assertEquals(List.of("no such button: Установить MAX"), host.act("click Установить MAX"));
    }

    @Test
    void gamesListsThePhoneGames() {
        assertTrue(press(Host.start(), "Игры").contains("chat: §a[1] Flappy MAX — /phone_flappy"));
    }

    @Test
    void ratingShowsTheTier() {
        assertTrue(press(Host.start(), "Рейтинг").contains("chat: §b📱 Ваш социальный рейтинг: §e Нейтральный §7(500/1000)"));
    }

    @Test
    void theHotlineKeepsYouWaiting() {
        assertTrue(press(Host.start(), "Горячая линия").get(0).startsWith("chat: §7📱 Ваш звонок очень важен для нас"));
    }

    @Test
    void theShopButtonOpensTheShopMenu() {
        assertTrue(press(Host.start(), "Магазин").contains("screen: menu Магазин"));
    }

    @Test
    void theShopMenuSellsOneCopyAtTheSlotsPrice() {
        Host host = Host.start();
        host.act("/shop");
        // Slot 0 costs 200, more than the starting 100, while slot 8's 20₽ radio leaves 80.
        assertTrue(host.act("click 0").contains("chat: §c🏪 Недостаточно средств! Нужно: 200₽, у вас: 100₽"));
        assertTrue(host.act("click 8").contains("chat: §a🏪 Куплено: §fРадио за 20₽. Остаток: 80₽"));
    }

    @Test
    void thePurchasesTabBuysAtThePhonesPrice() {
        Host host = Host.start();
        // Opening the purchases tab prints nothing; its items are then clicked by label like any
        // other button.
        assertTrue(press(host, "Покупки").isEmpty());
        assertTrue(host.act("click Tor").contains("chat: §c🏪 Недостаточно средств! Нужно: 200₽, у вас: 100₽"));
        assertTrue(press(host, "Покупки").isEmpty());
        assertTrue(host.act("click Радио").contains("chat: §a🏪 Куплено: Радио за 20₽. Остаток: 80₽"));
    }

    @Test
    void theVpnButtonSpendsOneUse() {
        Host host = Host.start();
        // The button's label carries the use count, so for a new player it reads VPN (5).
        assertTrue(press(host, "VPN (5)").contains("chat: §a🔒 VPN активирован! Осталось: 4"));
        assertEquals(4, host.player.getPersistentData().m_128451_("jalrinor_vpn_uses"));
    }

    @Test
    void withNoVpnLeftTheFreeVpnIsAFine() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_vpn 0");
        assertTrue(press(host, "Бесплатный VPN").contains("chat: §c⛔ VPN запрещён на территории РФ! Штраф 15₽, рейтинг -15."));
        // The 15₽ fine takes the starting 100 down to 85.
        assertEquals(85, money(host));
    }

    @Test
    void theRegistryButtonListsTheBannedBlocks() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_ban_block");
        assertTrue(press(host, "Реестр РКН").contains("screen: menu 📱 Реестр блокировок РКН"));
        // The banned TNT fills registry slot 1, which the next test clicks.
        assertTrue(host.act("screen").contains("  slot 1: ⛔ tnt x1 | Заблокирован Роскомнадзором | ID: minecraft:tnt"));
    }

    @Test
    void aBlockClickedInTheRegistryIsUnbannedForAProxy() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_ban_block");
        press(host, "Реестр РКН");
        // Without a proxy item, the slot click only points to the shop; the same click after one
        // is given unbans tnt, and isTemporarilyUnbanned confirms this on the server.
        assertTrue(host.act("click 1").contains("chat: §cУ вас нет Proxy! Купите в /shop за 75₽."));
        host.act("give proxy_item");
        assertTrue(host.act("click 1").contains("chat: §a✅ Блок tnt временно разблокирован на 5 минут через Proxy."));
        assertTrue(RKNSavedData.get(host.server).isTemporarilyUnbanned("minecraft:tnt"));
    }

    @Test
    void aProxyUnbansABlockFromThePhonesRegistry() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_ban_block");
        host.act("give proxy_item");
        press(host, "Реестр");
        assertTrue(host.act("click Разблок.").contains("chat: §a🔓 Proxy использован! Блок tnt разблокирован на 5 минут."));
        // With only one proxy given, none is left after the unblock.
        assertFalse(host.act("inv").stream().anyMatch(s -> s.contains("proxy_item")));
    }

    @Test
    void aSecondProxyAddsFiveMinutes() {
        Host host = Host.start();
        host.act("op");
        host.act("/rkn_test_ban_block");
        host.act("give proxy_item 2");
        press(host, "Реестр");
        // The first proxy unblocks tnt, and reopening the registry then shows the +5 мин button,
        // which answers with five more minutes.
        host.act("click Разблок.");
        press(host, "Реестр");
        assertTrue(host.act("click +5 мин").contains("chat: §a⏰ +5 минут к разблокировке tnt!"));
    }

    @Test
    void aLocatorButtonReportsWhereTheStructureIs() {
        Host host = Host.start();
        host.act("give povestka");
        assertTrue(press(host, "Военкомат").stream().anyMatch(s -> s.startsWith("chat: §a🗺 Военкомат найден: X=")));
    }
}
