// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

// Plays nothing: posts PlaySoundEvent for each sound the client would play.
public class SoundManager {
    public void m_120367_(SoundInstance sound) { // play
        MinecraftForge.EVENT_BUS.post(new PlaySoundEvent());
    }
}
