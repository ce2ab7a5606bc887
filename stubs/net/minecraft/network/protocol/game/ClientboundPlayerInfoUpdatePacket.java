// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.network.protocol.game;

import java.util.EnumSet;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

// Adds or updates entries of the client's player (TAB) list. Built by reading a buffer laid out as
// the game lays it out: the action set, a var-int count, then per entry its UUID and, for each
// action in enum order, that action's fields. The entries are read through, not kept: nothing
// reads them back.
public class ClientboundPlayerInfoUpdatePacket implements Packet {
    public enum Action {
        ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME
    }

    public ClientboundPlayerInfoUpdatePacket(FriendlyByteBuf buf) {
        EnumSet<Action> actions = buf.readEnumSet(Action.class);
        int count = buf.m_130242_();
        for (int i = 0; i < count; i++) {
            buf.m_130259_(); // profile id
            for (Action action : actions) {
                switch (action) {
                    case ADD_PLAYER -> {
                        buf.m_130136_(16); // name
                        int properties = buf.m_130242_();
                        for (int p = 0; p < properties; p++) {
                            buf.m_130277_(); // property name
                            buf.m_130277_(); // value
                            if (buf.readBoolean()) buf.m_130277_(); // signature
                        }
                    }
                    case INITIALIZE_CHAT -> {
                        if (buf.readBoolean()) throw new IllegalStateException("Chat session data is not carried by the stand-in");
                    }
                    case UPDATE_GAME_MODE, UPDATE_LATENCY -> buf.m_130242_();
                    case UPDATE_LISTED -> buf.readBoolean();
                    case UPDATE_DISPLAY_NAME -> {
                        if (buf.readBoolean()) buf.m_130238_();
                    }
                }
            }
        }
    }
}
