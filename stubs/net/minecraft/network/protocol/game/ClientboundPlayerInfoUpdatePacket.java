// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

// Adds or updates entries of the client's player (TAB) list. Built by reading a buffer laid out as
// the game lays it out: the action set, a var-int count, then per entry its UUID and, for each
// action in enum order, that action's fields.
public class ClientboundPlayerInfoUpdatePacket implements Packet {
    public enum Action {
        ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME
    }

    // gameMode is the GameType id; profile is null unless ADD_PLAYER, displayName may be null.
    public record Entry(UUID profileId, GameProfile profile, boolean listed, int latency, int gameMode, Component displayName) {}

    private final EnumSet<Action> actions;
    private final List<Entry> entries = new ArrayList<>();

    public ClientboundPlayerInfoUpdatePacket(FriendlyByteBuf buf) {
        actions = buf.readEnumSet(Action.class);
        int count = buf.m_130242_();
        for (int i = 0; i < count; i++) {
            UUID id = buf.m_130259_();
            GameProfile profile = null;
            boolean listed = false;
            int latency = 0;
            int gameMode = 0;
            Component displayName = null;
            for (Action action : actions) {
                switch (action) {
                    case ADD_PLAYER -> {
                        profile = new GameProfile(id, buf.m_130136_(16));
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
                    case UPDATE_GAME_MODE -> gameMode = buf.m_130242_();
                    case UPDATE_LISTED -> listed = buf.readBoolean();
                    case UPDATE_LATENCY -> latency = buf.m_130242_();
                    case UPDATE_DISPLAY_NAME -> displayName = buf.readBoolean() ? buf.m_130238_() : null;
                }
            }
            entries.add(new Entry(id, profile, listed, latency, gameMode, displayName));
        }
    }

    public EnumSet<Action> actions() {
        return actions;
    }

    public List<Entry> entries() {
        return entries;
    }
}
