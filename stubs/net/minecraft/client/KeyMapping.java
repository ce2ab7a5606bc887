// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client;

public class KeyMapping {
    private boolean down;

    public boolean m_90857_() { // isDown
        return down;
    }

    public void m_7249_(boolean down) { // setDown
        this.down = down;
    }
}
