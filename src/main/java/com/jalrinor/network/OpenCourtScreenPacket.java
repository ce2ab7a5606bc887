/*
 * A server-to-client message carrying a numbered court question and its two answer texts, from
 * which the client opens the court screen. The player's choice comes back as a CourtVerdictPacket
 * holding 1 or 2. Fields travel in one fixed order: step, question, first option, second option.
 */
package com.jalrinor.network;

import com.jalrinor.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет для открытия экрана суда с вопросом и вариантами ответа (S→C)
 */
public class OpenCourtScreenPacket {
    public final int questionStep;
    public final String questionText;
    public final String option1;
    public final String option2;

    public OpenCourtScreenPacket(int questionStep, String questionText, String option1, String option2) {
        this.questionStep = questionStep;
        this.questionText = questionText;
        this.option1 = option1;
        this.option2 = option2;
    }

    public static void encode(OpenCourtScreenPacket pkt, FriendlyByteBuf buf) {
        // The step is written first as a plain int, and decode reads it first. Changing the order
        // on only one side would misread every later field.
        buf.writeInt(pkt.questionStep);
        // The question allows up to 256 and each option 128; decode uses the same limits in the
        // same order.
        buf.m_130072_(pkt.questionText, 256);
        buf.m_130072_(pkt.option1, 128);
        buf.m_130072_(pkt.option2, 128);
    }

    public static OpenCourtScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenCourtScreenPacket(
            buf.readInt(),
            buf.m_130136_(256),
            buf.m_130136_(128),
            buf.m_130136_(128)
        );
    }

    public static void handle(OpenCourtScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandler.openCourtScreen(pkt));
        });
        // DistExecutor runs the queued screen call only on the client, so the client-only handler
        // is not invoked on the server side.
        ctx.get().setPacketHandled(true);
    }
}
