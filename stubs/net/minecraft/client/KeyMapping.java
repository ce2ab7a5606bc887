// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client;

public class KeyMapping {
    private final int key; // its GLFW key code, -1 where the stand-in binds none
    private boolean down;

    public KeyMapping() {
        this(-1);
    }

    public KeyMapping(int key) {
        this.key = key;
    }

    public boolean m_90832_(int keysym, int scancode) { // matches
        return key != -1 && keysym == key;
    }

    public boolean m_90857_() { // isDown
        return down;
    }

    public void m_7249_(boolean down) { // setDown
        this.down = down;
    }
}
