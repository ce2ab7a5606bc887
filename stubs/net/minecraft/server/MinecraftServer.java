// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.ServerAdvancementManager;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** One world: the overworld, the nether and the end, its players, its commands and its saved data. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final long seed;

    /** A new world; savedData holds what an earlier run of the same world saved (empty for a new one). */
    public MinecraftServer(long seed, Map<String, CompoundTag> savedData) {
        this.seed = seed;
        DimensionDataStorage storage = new DimensionDataStorage(savedData);
        for (ResourceKey<Level> key : new ResourceKey[] {Level.f_46428_, Level.f_46429_, Level.f_46430_}) {
            levels.put(key, new ServerLevel(this, key, key == Level.f_46428_ ? storage : new DimensionDataStorage(new HashMap<>())));
        }
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }       // overworld
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }  // getLevel
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }       // getAllLevels
    public PlayerList m_6846_() { return playerList; }                        // getPlayerList
    public Commands m_129892_() { return commands; }                          // getCommands
    public ServerAdvancementManager m_129889_() { return advancements; }      // getAdvancements

    public long seed() { return seed; }

    /** One tick: every level's time moves on. */
    public void tickTime() {
        for (ServerLevel level : levels.values()) level.tickTime();
    }
}
