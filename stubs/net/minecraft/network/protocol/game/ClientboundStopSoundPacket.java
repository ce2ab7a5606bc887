// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

// A null name stops every sound of the source; a null source, every source.
public class ClientboundStopSoundPacket implements Packet {
    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) {
    }
}
