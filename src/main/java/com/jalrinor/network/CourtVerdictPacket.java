/*
 * A client-to-server message holding the player's court answer as one int. On the main thread, the
 * server drops it if there is no sender or the answer is not 1 or 2. Otherwise it passes the
 * answer to CourtHandler.
 */
package com.jalrinor.network;

import com.jalrinor.event.CourtHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет вердикта суда (C→S)
 * Клиент отправляет ответ: 1 или 2
 */
public class CourtVerdictPacket {
    public final int answer;

    public CourtVerdictPacket(int answer) {
        this.answer = answer;
    }

    public static void encode(CourtVerdictPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.answer);
    }

    public static CourtVerdictPacket decode(FriendlyByteBuf buf) {
        return new CourtVerdictPacket(buf.readInt());
    }

    public static void handle(CourtVerdictPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            // Any other value, such as 0 or 3, is ignored with no reply to the client.
            if (sp != null && (pkt.answer == 1 || pkt.answer == 2)) {
                CourtHandler.handleVerdict(sp, pkt.answer);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
