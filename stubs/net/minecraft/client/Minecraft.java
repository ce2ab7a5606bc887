// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

// The client. One instance at a time: create() makes a fresh one (a new world's client),
// m_91087_() returns it, creating it on first use.
public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public LocalPlayer f_91074_; // player
    public ClientLevel f_91073_; // level
    public Screen f_91080_; // screen
    public final Font f_91062_ = new Font(); // font
    public final Options f_91066_ = new Options(); // options
    public final ParticleEngine f_91061_ = new ParticleEngine(); // particleEngine
    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final SoundManager soundManager = new SoundManager();
    private ClientPacketListener connection;

    public static Minecraft create() {
        instance = new Minecraft();
        return instance;
    }

    public static Minecraft m_91087_() { // getInstance
        if (instance == null) create();
        return instance;
    }

    public Window m_91268_() { // getWindow
        return window;
    }

    public SoundManager m_91106_() { // getSoundManager
        return soundManager;
    }

    public ClientPacketListener m_91403_() { // getConnection
        return connection;
    }

    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void m_91152_(Screen screen) { // setScreen: inits the new screen at the GUI size; null closes
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public boolean m_91104_() { // isPaused: single player pauses under a pause screen
        return f_91080_ != null && f_91080_.m_7043_();
    }

    // tick: the part between the ClientTickEvent START and END posts, which the host fires.
    public void m_91398_() {
        if (f_91080_ != null) f_91080_.m_86600_();
        if (m_91104_()) return;
        if (f_91074_ != null) f_91074_.f_19797_++; // the local player's tickCount
        f_91061_.m_107388_();
    }
}
