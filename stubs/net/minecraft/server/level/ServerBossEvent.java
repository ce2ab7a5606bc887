// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/**
 * A boss bar on the server with the players it is shown to. A player it is newly shown to, or
 * taken from, gets a line in their record of what the game showed them.
 */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    // addPlayer
    public void m_6543_(ServerPlayer player) {
        if (players.add(player) && visible) player.show("bossbar", m_18861_().getString());
    }

    // removePlayer
    public void m_6539_(ServerPlayer player) {
        if (players.remove(player) && visible) player.show("bossbar", m_18861_().getString() + " (removed)");
    }

    // removeAllPlayers
    public void m_7706_() {
        for (ServerPlayer player : new ArrayList<>(players)) m_6539_(player);
    }

    // setVisible: the players see the bar appear or go
    public void m_8321_(boolean visible) {
        if (visible == this.visible) return;
        this.visible = visible;
        for (ServerPlayer player : players) player.show("bossbar", m_18861_().getString() + (visible ? "" : " (removed)"));
    }
}
