// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

// The client's own player: a separate object from the server's, with its own persistent data.
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public final ClientPacketListener f_108617_; // connection
    private ResourceLocation skin = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
        super(level, profile);
        this.f_108617_ = connection;
    }

    @Override
    public boolean m_6144_() { // isShiftKeyDown: the sneak key
        return Minecraft.m_91087_().f_91066_.f_92090_.m_90857_();
    }

    public ResourceLocation m_108560_() { // getSkinTextureLocation
        return skin;
    }

    // playSound: played on this client only, through its sound manager
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, volume, pitch));
    }
}
