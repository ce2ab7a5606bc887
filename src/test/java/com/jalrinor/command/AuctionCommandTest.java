/*
 * Runs /auction sell, list, cancel and buy as the host's own Player and a second joined player
 * driven through 'as', and checks chat lines, balances, inventory, lot expiry, and what a
 * ServerStoppingEvent does to open lots. Lot ids are not assumed: lot reads each one off the list
 * by its item text.
 */
package com.jalrinor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppingEvent;

class AuctionCommandTest {

    private static boolean has(List<String> seen, String part) {
        return seen.stream().anyMatch(s -> s.contains(part));
    }

    /** Lists the lots and returns the id of the one that matches, as a player reads it off the list. */
    private static String lot(Host host, String item) {
        for (String line : host.act("/auction list")) {
            // The item text is quoted so its § signs and dots match literally; the id is the
            // digits after #, and 'none' is returned if no line matches.
            Matcher m = Pattern.compile("#(\\d+) §f" + Pattern.quote(item)).matcher(line);
            if (m.find()) return m.group(1);
        }
        return "none";
    }

    @Test
    void sellListsTheHeldStackAndCancelGivesItBack() {
        Host host = Host.start();
        host.act("hold 5");
        // Slot 5 holds nothing, so selling with it selected is refused.
        assertTrue(has(host.act("/auction sell 40"), "Возьмите предмет в руку!"));
        host.act("give diamond 3");
        host.act("hold 2");
        assertTrue(has(host.act("/auction sell 40"), "§fPlayer §7выставил §fitem.minecraft.diamond x3 §7за §a40₽"));
        // The list line names the seller, the price and 600 s, the ten minutes before the lot
        // expires.
        String id = lot(host, "item.minecraft.diamond x3 §7от §fPlayer §7за §a40₽ §8(600с)");
        host.act("join Ivan");
        assertTrue(has(host.act("as Ivan /auction cancel " + id), "Лот не найден или не ваш."));
        assertTrue(has(host.act("/auction cancel " + id), "Лот #" + id + " снят с аукциона."));
        // The three diamonds are back in slot 2, the slot held when selling.
        assertEquals(3, host.player.m_150109_().m_8020_(2).m_41613_());
    }

    @Test
    void buyPaysTheSellerLessFivePercentTax() {
        Host host = Host.start();
        host.act("join Ivan");
        host.act("as Ivan give emerald 2");
        host.act("as Ivan hold 2");
        host.act("as Ivan /auction sell 60");
        String id = lot(host, "item.minecraft.emerald x2");
        assertTrue(has(host.act("as Ivan /auction buy " + id), "Нельзя купить свой лот!"));
        // 5% of 60 is 3: the buyer pays 60 and the seller receives 57.
        assertTrue(has(host.act("/auction buy " + id), "купил §fitem.minecraft.emerald §7у §fIvan §7за §a60₽ §8(налог: 3₽)"));
        // Both players start at 100₽ here, so the buyer ends at 100 − 60 = 40 and the seller at
        // 100 + 57 = 157.
        assertTrue(has(host.act("/balance"), "Баланс: 40₽"));
        assertTrue(has(host.act("as Ivan /balance"), "Баланс: 157₽"));
        assertTrue(has(host.act("/auction buy " + id), "Лот #" + id + " не найден."));
    }

    @Test
    void anUnsoldLotGoesBackToItsSellerAfterTenMinutes() {
        Host host = Host.start();
        host.act("give gold_ingot 4");
        host.act("hold 2");
        host.act("/auction sell 9000");
        String id = lot(host, "item.minecraft.gold_ingot x4");
        // 12000 ticks at 20 a second is the 600 s shown on the lot.
        assertTrue(has(host.act("tick 12000"), "Лот #" + id + " истёк. Предмет возвращён."));
        // Back in the first free slot: a random evacuation in these ten minutes may free an earlier one.
        assertTrue(host.act("inv").stream().anyMatch(s -> s.contains(": 4 minecraft:gold_ingot")));
    }

    @Test
    void aStoppingServerEndsEveryLotAndSavesWhatOfflineSellersAreOwed() {
        Host host = Host.start();
        host.act("give diamond 3");
        host.act("hold 2");
        host.act("/auction sell 40");
        host.act("join Ivan");
        // get(1) is the second entry in the player list, read after the second player has joined.
        UUID ivan = host.server.m_6846_().m_11314_().get(1).m_20148_();
        host.act("as Ivan give emerald 2");
        host.act("as Ivan hold 2");
        host.act("as Ivan /auction sell 60");
        // The second seller logs out first, so the emeralds end up saved as owed rather than
        // handed back.
        host.act("as Ivan logout");
        // What the host posts when its world is quit.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        assertTrue(has(host.act("inv"), ": 3 minecraft:diamond"));
        assertTrue(has(host.act("/auction list"), "Аукцион пуст."));
        // The data goes into a CompoundTag and back through load, so the owed stack is checked as
        // it reads after that round trip.
        RKNSavedData saved = RKNSavedData.load(RKNSavedData.get(host.server).m_7176_(new CompoundTag()));
        assertEquals("2 emerald", saved.takeAuctionReturns(ivan).get(0).toString());
    }
}
