/*
 * A general server-to-client message that names a screen in screenType and carries extra text in
 * data. The client handler chooses the screen from these two strings. The limits are 64 for
 * screenType and 1024 for data, used identically on write and read.
 */
package com.jalrinor.network;

import com.jalrinor.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Универсальный пакет открытия GUI.
 * screenType указывает какой экран открыть.
 * data содержит дополнительные данные.
 */
public class OpenGUIPacket {
    public final String screenType;
    public final String data; // доп. данные

    public OpenGUIPacket(String screenType, String data) {
        this.screenType = screenType;
        this.data = data;
    }

    public static void encode(OpenGUIPacket pkt, FriendlyByteBuf buf) {
        buf.m_130072_(pkt.screenType, 64);
        buf.m_130072_(pkt.data, 1024);
    }

    public static OpenGUIPacket decode(FriendlyByteBuf buf) {
        return new OpenGUIPacket(buf.m_130136_(64), buf.m_130136_(1024));
    }

    public static void handle(OpenGUIPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread, and DistExecutor limits the screen opening to
        // the client side.
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.openGUIScreen(pkt));
        });
        ctx.get().setPacketHandled(true);
    }
}
