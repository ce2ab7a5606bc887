// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client;

public class Options {
    private static final String MOVEMENT = "key.categories.movement";
    private static final String GAMEPLAY = "key.categories.gameplay";
    private static final String INVENTORY = "key.categories.inventory";
    private static final String MULTIPLAYER = "key.categories.multiplayer";

    public boolean f_92062_; // hideGui (F1)
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    // Keys by GLFW key code; use, attack and pick item are mouse buttons 1, 0 and 2.
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, MOVEMENT); // keyUp
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, MOVEMENT); // keyLeft
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, MOVEMENT); // keyDown
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, MOVEMENT); // keyRight
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, MOVEMENT); // keyJump
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, MOVEMENT); // keyShift
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, INVENTORY); // keyInventory
    public final KeyMapping f_92095_ = new KeyMapping("key.use", 1, GAMEPLAY); // keyUse
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", 0, GAMEPLAY); // keyAttack
    public final KeyMapping f_92097_ = new KeyMapping("key.pickItem", 2, GAMEPLAY); // keyPickItem
    public final KeyMapping f_92099_ = new KeyMapping("key.playerlist", 258, MULTIPLAYER); // keyPlayerList
    public final KeyMapping[] f_92059_ = { // keyMappings
        f_92085_, f_92086_, f_92087_, f_92088_, f_92089_, f_92090_, f_92092_, f_92095_, f_92096_, f_92097_, f_92099_
    };

    public OptionInstance<Integer> m_231837_() { // fov
        return fov;
    }
}
