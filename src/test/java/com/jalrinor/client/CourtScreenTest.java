/*
 * Checks the court. A summoned player who reaches the court coordinates gets a three-question
 * screen, answered either by its buttons or by phone packets that lead to the same verdict. The
 * summons setup logs out and back in, adds seven violations, reseeds CourtHandler's static RANDOM
 * before each 600-tick wait, and reads the coordinates from chat.
 */
package com.jalrinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.CourtHandler;
import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PhoneActionPacket;

import host.Host;

class CourtScreenTest {

    /**
     * Seven violations and the 30% summons roll made to pass, then the player walks to the court. The
     * summons waits while another major event's cooldown runs (it outlives a world in one JVM).
     */
    private static Host summonedAndArrived() throws Exception {
        Host host = Host.start();
        host.act("logout");
        host.act("login");
        host.act("op");
        for (int i = 0; i < 7; i++) host.act("/rkn_test_violation");
        Field field = CourtHandler.class.getDeclaredField("RANDOM");
        field.setAccessible(true);
        String at = null;
        host.act("use"); // the phone stays open while waiting, so no ad break takes the screen the court needs
        // At most eight 600-tick windows, 4800 ticks in all, are tried, stopping at the first
        // coordinates message.
        for (int i = 0; at == null && i < 8; i++) {
            ((Random) field.get(null)).setSeed(5000);
            at = host.act("tick 600").stream().filter(s -> s.startsWith("chat: §7Координаты суда: ")).findFirst().orElse(null);
        }
        host.act("esc");
        // The chat tail from "X:" onward, with its X:, Y: and Z: labels removed, is handed to tp
        // as the three coordinates.
        host.act("tp " + at.substring(at.indexOf("X:")).replaceAll("[XYZ]:", ""));
        host.act("tick");
        return host;
    }

    @Test
    void arrivingAtCourtOpensTheFirstQuestionThatEscCannotClose() throws Exception {
        Host host = summonedAndArrived();
        assertTrue(host.act("screen").containsAll(List.of("  Вопрос 1/3  @183,80", "  Признаёте ли вы вину?  @150,110")));
        host.act("esc");
        assertInstanceOf(CourtScreen.class, host.mc.f_91080_);
    }

    @Test
    void theButtonsAnswerEachQuestionInTurn() throws Exception {
        Host host = summonedAndArrived();
        assertTrue(host.act("click Да").contains("chat: §e⚖ Признание принято. Штраф: 20₽, нарушения -3."));
        assertTrue(host.act("screen").contains("  Вопрос 2/3  @183,80"));
        host.act("click Нет");
        assertTrue(host.act("click Да").contains("chat: §e⚖ Заседание окончено. Вы свободны."));
        // The count starts at seven and the confession removes three, so ending at 5 means the
        // other two answers added one between them.
        assertEquals(5, RKNSavedData.get(host.server).getViolations(host.player.m_20148_()));
    }

    @Test
    void thePhonesCourtAnswersGoToTheSameVerdict() throws Exception {
        Host host = Host.start();
        NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket("court_answer_yes"));
        // Outside a court session, the phone's yes answer gets only a refusal; tick 0 is the act
        // whose output carries that reply.
        assertTrue(host.act("tick 0").contains("chat: §cВы не находитесь на судебном заседании."));
        host = summonedAndArrived();
        NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket("court_answer_no"));
        // A phone no to the first question brings the next question in chat, as the screen's
        // button would.
        assertTrue(host.act("tick 0").contains("chat: §e⚖ Обязуетесь ли вы пользоваться MAX?"));
    }
}
