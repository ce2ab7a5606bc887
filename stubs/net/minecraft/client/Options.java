// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client;

public class Options {
    public boolean f_92062_; // hideGui (F1)
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    public final KeyMapping f_92085_ = new KeyMapping(); // keyUp
    public final KeyMapping f_92086_ = new KeyMapping(65); // keyLeft (A)
    public final KeyMapping f_92087_ = new KeyMapping(); // keyDown
    public final KeyMapping f_92088_ = new KeyMapping(68); // keyRight (D)
    public final KeyMapping f_92089_ = new KeyMapping(); // keyJump
    public final KeyMapping f_92090_ = new KeyMapping(); // keyShift
    public final KeyMapping f_92092_ = new KeyMapping(); // keyInventory
    public final KeyMapping f_92095_ = new KeyMapping(); // keyUse
    public final KeyMapping f_92096_ = new KeyMapping(); // keyAttack
    public final KeyMapping f_92097_ = new KeyMapping(); // keyPickItem
    public final KeyMapping f_92099_ = new KeyMapping(); // keyPlayerList

    public OptionInstance<Integer> m_231837_() { // fov
        return fov;
    }
}
