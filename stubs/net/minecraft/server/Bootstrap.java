// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;

/** Puts every vanilla constant into its registry before a mod loads, as the game does at start. */
public class Bootstrap {
    // bootStrap
    public static void m_135870_() {
        Items.bootstrap();
        SoundEvents.bootstrap();
        ParticleTypes.bootstrap();
        MenuType.bootstrap();
        CreativeModeTabs.bootstrap();
        EntityType.f_20532_.hashCode();
        MobEffects.f_19596_.hashCode();
    }
}
