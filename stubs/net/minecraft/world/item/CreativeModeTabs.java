// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla creative tabs the mod names, registered in the creative tab registry. */
public class CreativeModeTabs {
    // TOOLS_AND_UTILITIES
    public static final ResourceKey<CreativeModeTab> f_256869_ = register("tools_and_utilities", "itemGroup.tools");

    private static ResourceKey<CreativeModeTab> register(String id, String title) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        ForgeRegistries.CREATIVE_MODE_TABS.register(location, CreativeModeTab.builder().m_257941_(Component.m_237113_(title)).m_257652_());
        return ResourceKey.m_135785_(Registries.f_279569_, location);
    }

    /** For the host: calling it initialises this class, which registers the tabs above. */
    public static void bootstrap() {
    }
}
