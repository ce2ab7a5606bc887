/*
 * Registers four enchantments in one deferred register, each built from its class's constructor
 * when Forge runs the registry event. register(bus) must attach the register to the event bus
 * before then, and the RegistryObject fields cannot be read until that event.
 */
package com.jalrinor.init;

import com.jalrinor.enchantment.AnonymityEnchantment;
import com.jalrinor.enchantment.BureaucracyEnchantment;
import com.jalrinor.enchantment.CensorshipEnchantment;
import com.jalrinor.enchantment.ImportSubstitutionEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Enchantment ids live in the "jalrinor" namespace and are stored on items. Renaming one detaches it
 * from enchanted items already saved.
 */
public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "jalrinor");

    public static final RegistryObject<Enchantment> ANONYMITY =
            ENCHANTMENTS.register("anonymity", AnonymityEnchantment::new);
    public static final RegistryObject<Enchantment> BUREAUCRACY =
            ENCHANTMENTS.register("bureaucracy", BureaucracyEnchantment::new);
    public static final RegistryObject<Enchantment> CENSORSHIP =
            ENCHANTMENTS.register("censorship", CensorshipEnchantment::new);

    /**
     * Registry paths allow only lower-case letters, digits and a few symbols, hence the
     * underscore.
     */
    public static final RegistryObject<Enchantment> IMPORT_SUBSTITUTION =
            ENCHANTMENTS.register("import_substitution", ImportSubstitutionEnchantment::new);

    /**
     * Call once during mod construction; a second call throws.
     */
    public static void register(IEventBus bus) { ENCHANTMENTS.register(bus); }
}
