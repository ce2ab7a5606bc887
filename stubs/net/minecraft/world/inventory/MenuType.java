// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** A kind of menu, known by its id (registered in the minecraft:menu registry). */
public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39959_ = register("generic_9x3");  // GENERIC_9x3
    public static final MenuType<ChestMenu> f_39960_ = register("generic_9x4");  // GENERIC_9x4
    public static final MenuType<ChestMenu> f_39961_ = register("generic_9x5");  // GENERIC_9x5
    public static final MenuType<ChestMenu> f_39962_ = register("generic_9x6");  // GENERIC_9x6

    private final String id;

    private MenuType(String id) {
        this.id = id;
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String id) {
        MenuType<T> type = new MenuType<>(id);
        ForgeRegistries.getOrCreate(new ResourceLocation("minecraft", "menu")).register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    /** For the host: calling it initialises this class, which registers the types above. */
    public static void bootstrap() {
    }

    @Override
    public String toString() { return "minecraft:" + id; }
}
