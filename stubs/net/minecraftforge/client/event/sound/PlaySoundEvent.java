// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;

// Posted before the client plays a sound; the stand-in plays nothing, so a sound set here is not kept.
public class PlaySoundEvent extends net.minecraftforge.eventbus.api.Event {
    public void setSound(SoundInstance sound) {
    }
}
