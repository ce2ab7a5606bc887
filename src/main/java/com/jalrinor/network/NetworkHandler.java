package com.jalrinor.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    /**
     * Client and server must both report exactly "2" or the channel refuses the connection. Change
     * this whenever any packet layout or id changes.
     */
    private static final String PROTOCOL_VERSION = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("jalrinor", "phone"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids follow registration order: phone 0, phone action 1, achievement 2, court 3, verdict
        // 4, GUI 5, player data 6. Both sides must register in the same order, so add new packets
        // only at the end. The direction option rejects packets arriving the wrong way.
        int id = 0;
        CHANNEL.registerMessage(id++, OpenPhoneScreenPacket.class,
            OpenPhoneScreenPacket::encode,
            OpenPhoneScreenPacket::decode,
            OpenPhoneScreenPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(id++, PhoneActionPacket.class,
            PhoneActionPacket::encode,
            PhoneActionPacket::decode,
            PhoneActionPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Пакет достижений (S→C)
        CHANNEL.registerMessage(id++, AchievementPacket.class,
            AchievementPacket::encode,
            AchievementPacket::decode,
            AchievementPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Пакет открытия суда (S→C)
        CHANNEL.registerMessage(id++, OpenCourtScreenPacket.class,
            OpenCourtScreenPacket::encode,
            OpenCourtScreenPacket::decode,
            OpenCourtScreenPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Пакет вердикта суда (C→S)
        CHANNEL.registerMessage(id++, CourtVerdictPacket.class,
            CourtVerdictPacket::encode,
            CourtVerdictPacket::decode,
            CourtVerdictPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Универсальный пакет открытия GUI (S→C)
        CHANNEL.registerMessage(id++, OpenGUIPacket.class,
            OpenGUIPacket::encode,
            OpenGUIPacket::decode,
            OpenGUIPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Пакет данных игрока (S→C)
        CHANNEL.registerMessage(id++, PlayerDataPacket.class,
            PlayerDataPacket::encode,
            PlayerDataPacket::decode,
            PlayerDataPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
