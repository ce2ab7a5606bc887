// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: keeps every vanilla packet sent to the client; an action bar text shows. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final List<Packet> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    // send
    public void m_9829_(Packet packet) {
        sent.add(packet);
        if (packet instanceof ClientboundSetActionBarTextPacket p) player.show("actionbar", p.getText().getString());
    }

    /** The packets sent since the last call; the list is cleared. */
    public List<Packet> takeSent() {
        List<Packet> packets = new ArrayList<>(sent);
        sent.clear();
        return packets;
    }
}
