// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

// Plays nothing: posts PlaySoundEvent for each sound the client would play and keeps a line for
// each, "sound: ..." or, muted by a listener, "sound muted: ...".
public class SoundManager {
    private final List<String> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) { // play
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        played.add(event.getSound() == null ? "sound muted: " + sound : "sound: " + event.getSound());
    }

    /** The lines since the last call, oldest first; the record is cleared. */
    public List<String> takePlayed() {
        List<String> lines = new ArrayList<>(played);
        played.clear();
        return lines;
    }
}
