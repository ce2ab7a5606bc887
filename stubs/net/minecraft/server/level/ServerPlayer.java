// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * A player on the server. Besides its state it keeps a record of what the game showed it (chat,
 * action bar, sounds, menus and books opened), which the host prints and clears.
 */
public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);  // connection
    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final List<String> shown = new ArrayList<>();
    private int containerCounter;
    public int permissionLevel;
    /** The title of the open menu, which the client shows over it. */
    public Component menuTitle;
    public int experienceLevel;
    public GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer m_20194_() { return server; }                 // getServer
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }   // isCreative
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }   // serverLevel
    public PlayerAdvancements m_8960_() { return advancements; }         // getAdvancements
    public void m_6749_(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }  // giveExperienceLevels

    // teleportTo(level, x, y, z, yRot, xRot): into another level, the player leaves the old one's entities
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ResourceKey<Level> from = m_9236_().m_46472_();
        if (level != m_9236_()) {
            m_9236_().entities().remove(this);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        if (!from.equals(level.m_46472_())) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, level.m_46472_()));
        }
    }

    // createCommandSourceStack
    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, server, m_284548_(), permissionLevel); }

    /** Adds a line to what the game showed this player. */
    public void show(String kind, String text) { shown.add(kind + ": " + text); }

    /** What the game showed since the last call, oldest first; the record is cleared. */
    public List<String> takeShown() {
        List<String> lines = new ArrayList<>(shown);
        shown.clear();
        return lines;
    }

    @Override
    public void m_213846_(Component message) { show("chat", message.getString()); }  // sendSystemMessage

    // A sound the server sends this player: its client plays it (PlaySoundEvent) when it is the
    // local client; a player without one is only told of it.
    @Override
    public void heardSound(SoundEvent sound) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(m_20148_()) && server.m_6846_().m_11259_(m_20148_()) == this) {
            mc.m_91106_().m_120367_(new SimpleSoundInstance(sound, 1f, 1f));
        } else {
            show("sound", String.valueOf(sound));
        }
    }

    // openMenu
    public OptionalInt m_5893_(MenuProvider provider) {
        AbstractContainerMenu menu = provider.m_7208_(++containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        menuTitle = provider.m_5446_();
        show("menu", menuTitle.getString());
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(containerCounter);
    }

    // closeContainer
    public void m_6915_() {
        if (f_36096_ == inventoryMenu) return;
        AbstractContainerMenu menu = f_36096_;
        f_36096_ = inventoryMenu;
        show("menu", "closed");
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
    }

    // openItemGui: for a written book, the client opens the written book it holds in that hand
    public void m_6986_(ItemStack stack, InteractionHand hand) {
        ItemStack held = m_21120_(hand);
        if (stack.m_150930_(Items.f_42615_) && held.m_150930_(Items.f_42615_)) show("book", held.m_41786_().getString());
    }
}
