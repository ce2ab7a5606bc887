/*
 * Checks right-click behaviour of consumable and toggle items in a fresh Host world; each test
 * gives a stack, selects slot 2 and acts through text commands. Assertions read the chat lines
 * that act returns, the size of the held stack, static state on item and handler classes, and
 * RKNSavedData for bans and money. Some tests run op first so that test commands such as
 * /rkn_test_ban_block and /rkn_test_money can set up state.
 */
package com.jalrinor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.ForbiddenZoneHandler;
import com.jalrinor.event.InflationHandler;
import com.jalrinor.event.SocialRatingHandler;

import host.Host;

class ItemUseTest {

    /** A fresh world where the player holds n of the item (slot 2: the phone and the memo come first). */
    private static Host holding(String item, int n) {
        Host host = Host.start();
        host.act("give " + item + " " + n);
        host.act("hold 2");
        return host;
    }

    private static int count(Host host) {
        // Size of the stack m_21205_ returns; the tests compare it with the given count to see
        // whether a use consumed an item.
        return host.player.m_21205_().m_41613_();
    }

    @Test
    void aVpnCostsRatingOnlyWhenItStartsAndIsUsedUp() {
        Host host = holding("vpn_item", 2);
        host.act("use");
        host.act("use");
        assertTrue(VPNItem.isVPNActive(host.player));
        // Two uses together must leave exactly 485, with both items gone: the first use starts the
        // VPN and the second uses up the stack.
        assertEquals(485, SocialRatingHandler.getRating(host.player));
        assertEquals(0, count(host));
    }

    @Test
    void torCostsRatingOnlyWhenItStarts() {
        Host host = holding("tor_item", 2);
        host.act("use");
        // The second use still reports activation, and the rating below must show that only the
        // start was charged.
        assertTrue(host.act("use").contains("chat: §5🧅 Tor активирован. Полная анонимность на 10 минут. Маршрут нестабилен."));
        assertTrue(TorItem.isTorActive(host.player));
        assertEquals(470, SocialRatingHandler.getRating(host.player));
    }

    @Test
    void aProxyOnlyPointsAtThePhone() {
        Host host = holding("proxy_item", 1);
        assertTrue(host.act("use").contains("chat: §eОткройте Телефон (ПКМ) для просмотра заблокированных блоков."));
        // The proxy is not consumed: one given, one still held.
        assertEquals(1, count(host));
    }

    @Test
    void aComplaintUnbansTheFirstBannedBlock() {
        Host host = holding("complaint_item", 2);
        // With no bans the first use only reports that. Since the count ends at 1 after the second
        // use, this first use consumed nothing.
        assertTrue(host.act("use").contains("chat: §eНет заблокированных блоков."));
        host.act("op");
        // Works only because op was given just before; it bans minecraft:tnt, the block the
        // complaint then names.
        host.act("/rkn_test_ban_block");
        assertTrue(host.act("use").contains("chat: §a📝 Жалоба принята! Блок minecraft:tnt разблокирован."));
        assertTrue(RKNSavedData.get(host.server).getBannedBlocks().isEmpty());
        assertEquals(1, count(host));
    }

    @Test
    void theBanRegistryOpensItsBookAndStaysInTheHand() {
        Host host = holding("ban_registry", 1);
        assertTrue(host.act("use").contains("book: item.minecraft.written_book"));
        // After the book opens, the stack must still be the registry item, not a consumed or
        // swapped stack.
        assertTrue(host.player.m_21205_().m_150930_(com.jalrinor.init.ModItems.BAN_REGISTRY.get()));
    }

    @Test
    void aBribeMakesTheNextInspectorLookAway() {
        Host host = holding("bribe_item", 2);
        host.act("use");
        // The static handler is called directly twice. The single bribe covers only the first
        // inspector, so the second appears as a vindicator entity.
        ForbiddenZoneHandler.inspectorHandler.spawnInspector(host.player);
        assertTrue(host.act("entities").contains("chat: §e💰 Инспектор получил конверт и решил не проводить проверку."));
        ForbiddenZoneHandler.inspectorHandler.spawnInspector(host.player);
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("vindicator")));
        // The inspector queues sounds in SoundHandler's static list: logging out clears them for the next world.
        host.act("logout");
    }

    @Test
    void aGostCertificateTagsTheStackInTheOtherHand() {
        Host host = holding("gost_cert_item", 3);
        assertTrue(host.act("use").contains("chat: §cПоложите предмет во вторую руку для сертификации."));
        // The sticks land in slot 3, which hold 3 selects after the swap.
        host.act("give stick 5");
        host.act("swap");
        // Now the certificates are in the off hand: a click with the sticks passes on to them.
        host.act("hold 3");
        assertTrue(host.act("use").contains("chat: §a✅ Сертификат ГОСТ применён к: item.minecraft.stick"));
        assertTrue(host.player.m_21205_().m_41783_().m_128471_(GostCertItem.GOST_TAG));
        // Three certificates minus the one applied leave 2 in the stack m_21206_ returns.
        assertEquals(2, host.player.m_21206_().m_41613_());
    }

    @Test
    void anAntennaAndATinfoilHatLastThirtyMinutes() {
        Host host = holding("antenna_item", 1);
        // The antenna is used from slot 2, and the hat, given second, lands in slot 3.
        host.act("give tinfoil_hat");
        host.act("use");
        host.act("hold 3");
        assertTrue(host.act("use").contains("chat: §7🧱 Шапочка из фольги надета! Координаты не утекут 30 минут."));
        // Half an hour of game time passes.
        host.server.m_129783_().setGameTime(host.server.m_129783_().m_46467_() + 35999);
        // 35999 is one tick short of 36000, so both effects must still hold, and the single tick
        // that follows must end both.
        assertTrue(AntennaItem.isAntennaActive(host.player) && TinfoilHatItem.isTinfoilActive(host.player));
        host.act("tick");
        assertFalse(AntennaItem.isAntennaActive(host.player) || TinfoilHatItem.isTinfoilActive(host.player));
    }

    @Test
    void aDenominationDecreeResetsInflation() {
        Host host = holding("denomination_item", 1);
        // Ticks InflationHandler directly with 12000 so the rate moves off 1.0 before the decree
        // resets it.
        InflationHandler.tick(12000);
        assertTrue(host.act("use").contains("chat: §a📉 Деноминация проведена! Инфляция сброшена."));
        assertEquals(1.0, InflationHandler.getInflationRate());
    }

    @Test
    void aFreedomDeclarationCosts1000AndClearsTheBans() {
        Host host = holding("freedom_declaration", 2);
        host.act("op");
        assertTrue(host.act("use").contains("chat: §cНедостаточно средств. Нужно 1000₽ на балансе."));
        // Adding 900 reaches exactly the 1000 needed, which implies a fresh balance of 100; the
        // final check of 0 shows the declaration takes all of it.
        host.act("/rkn_test_money 900");
        host.act("/rkn_test_ban_block");
        assertTrue(host.act("use").contains("chat: §a§l🕊 ROSKOMNADZOR.EXE удалён."));
        assertTrue(RKNSavedData.get(host.server).getBannedBlocks().isEmpty());
        // A second use is refused while freedom is active, and the zero balance afterwards shows
        // it charged nothing.
        assertTrue(host.act("use").contains("chat: §cСвобода уже активна."));
        assertEquals(0, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
    }

    @Test
    void theRadioPlaysAndStops() {
        Host host = holding("radio_item", 1);
        List<String> on = host.act("use");
        // Only the music_disc prefix of the sound is checked, not which disc plays.
        assertTrue(on.contains("chat: §6📻 Радио включено!") && on.stream().anyMatch(s -> s.startsWith("sound: minecraft:music_disc.")), on.toString());
        assertTrue(host.act("use").contains("chat: §6📻 Радио выключено."));
    }

    @Test
    void aLocatorReportsItsStructure() {
        Host host = holding("kompromat", 1);
        // Only the start of the altar line is checked, leaving the coordinates out.
        assertTrue(host.act("use").stream().anyMatch(s -> s.startsWith("chat: §a🗺 Алтарь РКН найден: X=")));
    }
}
