package com.jalrinor.network;

import com.jalrinor.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет данных игрока (S→C): the player's jalrinor_* persistent data, plus the keys the client
 * reads for state the server keeps in fields. MasterTickHandler sends it; the client puts each key
 * into the local player's persistent data, where the overlays read it.
 */
public class PlayerDataPacket {
    public final CompoundTag data;

    public PlayerDataPacket(CompoundTag data) {
        this.data = data;
    }

    public static void encode(PlayerDataPacket pkt, FriendlyByteBuf buf) {
        buf.m_130079_(pkt.data);
    }

    public static PlayerDataPacket decode(FriendlyByteBuf buf) {
        return new PlayerDataPacket(buf.m_130260_());
    }

    public static void handle(PlayerDataPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandler.updatePlayerData(pkt));
        });
        ctx.get().setPacketHandled(true);
    }
}
