/*
 * Registers five mob effects in one deferred register, each created from its class's no-argument
 * constructor when Forge runs the registry event. register(bus) must attach the register to the
 * event bus first, and the RegistryObject fields cannot be read before that event.
 */
package com.jalrinor.init;

import com.jalrinor.effect.BureaucraticSlownessEffect;
import com.jalrinor.effect.DissidentEffect;
import com.jalrinor.effect.LoyaltyEffect;
import com.jalrinor.effect.SurveillanceEffect;
import com.jalrinor.effect.VPNShieldEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Effects are saved under these ids in the "jalrinor" namespace. Changing an id string drops the
 * effect from existing saved data.
 */
public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jalrinor");

    /**
     * Saved data refers to the id string, not the field name.
     */
    public static final RegistryObject<MobEffect> SURVEILLANCE =
            EFFECTS.register("surveillance", SurveillanceEffect::new);
    public static final RegistryObject<MobEffect> LOYALTY =
            EFFECTS.register("loyalty", LoyaltyEffect::new);
    public static final RegistryObject<MobEffect> DISSIDENT =
            EFFECTS.register("dissident", DissidentEffect::new);

    /** VPN Shield */
    public static final RegistryObject<MobEffect> VPN_SHIELD =
            EFFECTS.register("vpn_shield", VPNShieldEffect::new);

    /** Бюрократическая медлительность */
    public static final RegistryObject<MobEffect> BUREAUCRATIC_SLOWNESS =
            EFFECTS.register("bureaucratic_slowness", BureaucraticSlownessEffect::new);

    /**
     * Call once; attaching the same DeferredRegister to a second bus throws.
     */
    public static void register(IEventBus bus) { EFFECTS.register(bus); }
}
