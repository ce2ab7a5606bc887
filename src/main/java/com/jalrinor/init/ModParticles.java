/*
 * Declares four simple particle types in the jalrinor namespace through one deferred register. The
 * types are created only when Forge fires the particle registry event, after register(eventBus)
 * has attached PARTICLES to the bus.
 */
package com.jalrinor.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "jalrinor");

    /**
     * Each id needs a particle definition of the same name under the jalrinor assets. All four pass
     * the same false argument.
     */
    public static final RegistryObject<SimpleParticleType> CENSORSHIP = PARTICLES.register("censorship", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SURVEILLANCE_EYE = PARTICLES.register("surveillance_eye", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> DOCUMENT = PARTICLES.register("document", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> FREEDOM = PARTICLES.register("freedom", () -> new SimpleParticleType(false));

    /**
     * Pass the mod event bus during construction. The RegistryObject fields have no value until
     * that bus's particle registry event has run.
     */
    public static void register(IEventBus eventBus) {
        PARTICLES.register(eventBus);
    }
}
