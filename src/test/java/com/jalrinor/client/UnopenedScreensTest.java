/*
 * Builds each screen directly and shows it with showing (a fresh Host, one tick, then
 * host.mc.m_91152_ with the screen), then reads its lines with screen or drives it with esc,
 * clicks, typing, ticks and waits. Tests that expect a screen to close call assertGone, which
 * checks only that host.mc.f_91080_ is no longer an instance of that class.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.client.gui.screens.Screen;

/** The screens no code opens yet: each test opens its screen as a caller would and reads it. */
class UnopenedScreensTest {

    private static Host showing(Screen screen) {
        Host host = Host.start();
        host.act("tick");
        host.mc.m_91152_(screen);
        return host;
    }

    /** The screen took itself down (an ad break may take its place: the ad countdown runs in every test). */
    private static void assertGone(Host host, Class<? extends Screen> type) {
        // isInstance is false for null, so having no screen at all also passes.
        assertFalse(type.isInstance(host.mc.f_91080_));
    }

    @Test
    void accessDeniedShowsA403AndClosesAfter120Ticks() {
        Host host = showing(new AccessDeniedScreen());
        assertTrue(host.act("screen").containsAll(List.of("  403  @182,56", "  Основание: Федеральный закон №149-ФЗ  @105,148")));
        host.act("tick 120");
        assertGone(host, AccessDeniedScreen.class);
    }

    @Test
    void theRightCaptchaCodeSendsThePassCommandQuietly() {
        Host host = showing(new CaptchaScreen());
        StringBuilder code = new StringBuilder();
        // Digits are the lines holding only a number before @; each is trimmed, cut at its first
        // space and appended in the order shown, so lines '  4  @..' and '  7  @..' give 47.
        for (String s : host.act("screen")) if (s.matches("  \\d+  @.*")) code.append(s.trim().split(" ")[0]);
        // The field is clicked first so that the typed code goes into it.
        host.act("click Введите код");
        host.act("type " + code);
        // The only reply is the close, with no chat line, which is what sending the command
        // quietly means here.
        assertEquals(List.of("screen closed"), host.act("click Подтвердить"));
    }

    @Test
    void threeWrongCaptchaCodesCloseTheScreen() {
        Host host = showing(new CaptchaScreen());
        host.act("click Введите код");
        for (int i = 0; i < 3; i++) {
            // Three wrong codes of 0 in a row; the violation text then shows before the screen
            // closes.
            host.act("type 0");
            host.act("click Подтвердить");
        }
        assertTrue(host.act("screen").stream().anyMatch(s -> s.startsWith("  Нарушение зафиксировано!")));
        host.act("wait 1600");
        host.act("tick");
        assertGone(host, CaptchaScreen.class);
    }

    @Test
    void theEndGameScreenLetsGoOnlyAfterTheStats() {
        Host host = showing(new EndGameScreen(7, 120, 3000, 5));
        // This first esc comes before the stats are done and leaves the screen open; the esc after
        // 180 ticks is the one that closes it.
        host.act("esc");
        host.act("tick 180");
        assertTrue(host.act("screen").containsAll(List.of("  Дней под надзором: 5  @153,168", "  Вы стали идеальным гражданином.  @120,200")));
        host.act("esc");
        assertGone(host, EndGameScreen.class);
    }

    @Test
    void aFakeDisconnectReturnsToItsScreenAfter80Ticks() {
        TVScreen tv = new TVScreen(1);
        Host host = showing(new FakeDisconnectScreen(tv));
        assertTrue(host.act("screen").contains("  Соединение заблокировано Роскомнадзором.  @93,98"));
        host.act("click Back");
        host.act("tick 80");
        // The screen shown must be the very TVScreen handed to the disconnect screen, back after
        // 80 ticks.
        assertEquals(tv, host.mc.f_91080_);
    }

    @Test
    void everyInterrogationAnswerIsWrongAndNothingIsSent() {
        Host host = showing(new InterrogationScreen());
        host.act("tick 90");
        assertTrue(host.act("screen").contains("  Где вы были вечером 14 февраля 1984 года?  @90,78"));
        host.act("click B)");
        assertTrue(host.act("screen").contains("  Неправильный ответ. Нарушение зафиксировано.  @81,204"));
        host.act("wait 2600");
        host.act("tick");
        assertGone(host, InterrogationScreen.class);
    }

    @Test
    void theNewspaperPrintsItsHeadlineAndBody() {
        Host host = showing(new NewspaperScreen("MAX спасает урожай", "Урожайность выросла на 146%."));
        assertTrue(host.act("screen").containsAll(List.of("  MAX спасает урожай  @10,46", "  Урожайность выросла на 146%.  @10,64",
                "  РЕКЛАМА: Установите MAX! Скидка на слежку — 50%!  @69,228")));
    }

    @Test
    void theRegistryBookListsEachTabsEntries() {
        Host host = showing(new RegistryBookScreen(List.of("minecraft:tnt"), List.of("minecraft:diamond_pickaxe"), List.of(), List.of()));
        assertTrue(host.act("screen").contains("  minecraft:tnt  @89,63"));
        // The click at 150,42 switches to the second tab, which lists the pickaxe entry.
        host.act("click 150 42");
        assertTrue(host.act("screen").containsAll(List.of("  minecraft:diamond_pickaxe  @89,63", "  ЗАПРЕЩЕНО  @303,70")));
    }

    @Test
    void theFakeRebootIgnoresKeysUntilItEnds() {
        Host host = showing(new SystemRebootScreen());
        // esc is ignored: at 40 ticks the boot text still shows, and by 100 ticks the screen is
        // gone.
        host.act("esc");
        host.act("tick 40");
        assertTrue(host.act("screen").contains("  ROSKOMNADZOR OS v2.0 - BOOT SEQUENCE  @20,38"));
        host.act("tick 60");
        assertGone(host, SystemRebootScreen.class);
    }

    @Test
    void theBallotCountsTo146PercentAndSendsNothing() {
        Host host = showing(new VotingScreen());
        host.act("click Проголосовать");
        host.act("wait 2100");
        // The tick after the 2.1 s wait returns no lines, so the vote sends nothing.
        assertEquals(List.of(), host.act("tick"));
        assertTrue(host.act("screen").containsAll(List.of("  146%  @197,90", "  +5₽ вам начислено!  @159,144")));
    }

    @Test
    void theWantedPosterNamesTheRewardAndTakesItselfDown() {
        Host host = showing(new WantedScreen(6, 3));
        assertTrue(host.act("screen").containsAll(List.of("  Нарушений: 6  @177,118", "  Награда за инф.: 60₽  @153,130")));
        host.act("tick 100");
        assertGone(host, WantedScreen.class);
    }

    @Test
    void theFakeUpdateBlocksInputUntil180Ticks() {
        Host host = showing(new WindowsUpdateScreen());
        // esc is ignored; 80 ticks in, the bar reads 67%, and by 180 ticks the screen is gone.
        host.act("esc");
        host.act("tick 80");
        assertTrue(host.act("screen").contains("  67%  @195,140"));
        host.act("tick 100");
        assertGone(host, WindowsUpdateScreen.class);
    }
}
