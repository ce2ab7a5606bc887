/*
 * A server-to-client message carrying an achievement title and description for the client to show
 * as a toast. encode and decode must keep the same field order and the same length limits.
 * Handling is queued onto the main thread and runs only on the client side.
 */
package com.jalrinor.network;

import com.jalrinor.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет для отправки достижения на клиент (S→C)
 */
public class AchievementPacket {
    public final String title;
    public final String description;

    public AchievementPacket(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public static void encode(AchievementPacket pkt, FriendlyByteBuf buf) {
        // The limits of 128 for the title and 256 for the description are repeated in decode and
        // must stay equal there.
        buf.m_130072_(pkt.title, 128);
        buf.m_130072_(pkt.description, 256);
    }

    public static AchievementPacket decode(FriendlyByteBuf buf) {
        return new AchievementPacket(
            buf.m_130136_(128),
            buf.m_130136_(256)
        );
    }

    public static void handle(AchievementPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandler.showAchievementToast(pkt));
        });
        // The packet is marked handled at once; the toast itself appears later, when the queued
        // work runs.
        ctx.get().setPacketHandled(true);
    }
}
