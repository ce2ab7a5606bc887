// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;
import net.minecraft.network.protocol.Packet;

// Removes these players from the client's player (TAB) list.
public class ClientboundPlayerInfoRemovePacket implements Packet {
    public ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) {
    }
}
