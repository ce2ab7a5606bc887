// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private boolean down;

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
    }

    public String m_90860_() { // getName, e.g. "key.jump"
        return name;
    }

    public int defaultKey() {
        return defaultKey;
    }

    public boolean m_90857_() { // isDown
        return down;
    }

    public void m_7249_(boolean down) { // setDown
        this.down = down;
    }
}
