/*
 * Binds each of the mod's four custom particle types to the provider class that builds its
 * particles from the type's sprite set. It runs only on the client and listens on the mod event
 * bus.
 */
package com.jalrinor.client.particle;

import com.jalrinor.init.ModParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModParticleProviders {
    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {

        // Each provider is created through its constructor reference, so a new particle type needs
        // both an entry in ModParticles and a matching registration here.
        event.registerSpriteSet(
                ModParticles.CENSORSHIP.get(),
                CensorshipParticle.Provider::new
        );
        event.registerSpriteSet(
                ModParticles.SURVEILLANCE_EYE.get(),
                SurveillanceEyeParticle.Provider::new
        );
        event.registerSpriteSet(
                ModParticles.DOCUMENT.get(),
                DocumentParticle.Provider::new
        );
        event.registerSpriteSet(
                ModParticles.FREEDOM.get(),
                FreedomParticle.Provider::new
        );
    }
}
