// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: an action bar text sent to the client shows; other packets are dropped. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    // send
    public void m_9829_(Packet packet) {
        if (packet instanceof ClientboundSetActionBarTextPacket p) player.show("actionbar", p.getText().getString());
    }
}
