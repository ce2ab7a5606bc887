// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class CommandSourceStack {
    private final Entity entity;  // null for the server console
    private final MinecraftServer server;
    private final int permissionLevel;
    // Every text this source was told (failures carry a leading "§c"); the console's only record.
    public final List<String> messages = new ArrayList<>();

    public CommandSourceStack(Entity entity, MinecraftServer server, ServerLevel level, int permissionLevel) {
        this.entity = entity;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    // getEntity
    public Entity m_81373_() {
        return entity;
    }

    // getPlayerOrException
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    // getServer
    public MinecraftServer m_81377_() {
        return server;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // sendSystemMessage
    public void m_243053_(Component message) {
        messages.add(message.getString());
        if (entity instanceof ServerPlayer player) {
            player.m_213846_(message);
        }
    }

    // sendFailure: shown in red
    public void m_81352_(Component message) {
        m_243053_(Component.m_237113_("§c" + message.getString()));
    }
}
