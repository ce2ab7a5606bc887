// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraftforge.client.ClientCommandHandler;

// The client's connection: the player list the server sent, and chat lines and commands going
// to the server (the host passes each to its sink, which plays the server's part).
public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();
    private final Consumer<String> chatSink;
    private final Consumer<String> commandSink;

    public ClientPacketListener(Consumer<String> chatSink, Consumer<String> commandSink) {
        this.chatSink = chatSink;
        this.commandSink = commandSink;
    }

    public Collection<PlayerInfo> m_246170_() { // getOnlinePlayers
        return players.values();
    }

    public void addPlayer(PlayerInfo info) {
        players.put(info.m_105312_().getId(), info);
    }

    public void m_246175_(String message) { // sendChat: the text goes as a chat line, even if it starts with '/'
        chatSink.accept(message);
    }

    public void m_246623_(String command) { // sendCommand: the command without its '/'; a client command runs here
        if (!ClientCommandHandler.runCommand(command)) commandSink.accept(command);
    }
}
