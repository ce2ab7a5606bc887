/*
 * Declares the mod's entity types through one DeferredRegister in the jalrinor namespace. Each
 * field registers a supplier that builds an EntityType from a constructor reference, a MobCategory
 * and two floats, then passes that entry's registry id string to m_20712_. The suppliers run only
 * after register(bus) attaches the register to an event bus. Until the registry event fires, the
 * RegistryObject fields cannot be resolved.
 */
package com.jalrinor.init;

import com.jalrinor.entity.CollectorEntity;
import com.jalrinor.entity.DeputyEntity;
import com.jalrinor.entity.DroneEntity;
import com.jalrinor.entity.HackerEntity;
import com.jalrinor.entity.InspectorEntity;
import com.jalrinor.entity.JudgeEntity;
import com.jalrinor.entity.KommandantEntity;
import com.jalrinor.entity.RKNChiefEntity;
import com.jalrinor.entity.TaxInspectorEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<net.minecraft.world.entity.EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jalrinor");

    /**
     * The field INSPECTOR holds DeputyEntity under the id deputy. Code must use the field name,
     * while the registry sees deputy.
     */
    public static final RegistryObject<EntityType<DeputyEntity>> INSPECTOR =
            ENTITIES.register("deputy", () ->
                    EntityType.Builder.m_20704_(DeputyEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.95f).m_20712_("deputy"));

    public static final RegistryObject<EntityType<TaxInspectorEntity>> TAX_INSPECTOR =
            ENTITIES.register("tax_inspector", () ->
                    EntityType.Builder.m_20704_(TaxInspectorEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.95f).m_20712_("tax_inspector"));

    public static final RegistryObject<EntityType<KommandantEntity>> KOMMANDANT =
            ENTITIES.register("kommandant", () ->
                    EntityType.Builder.m_20704_(KommandantEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.95f).m_20712_("kommandant"));

    /**
     * Its floats, 1.5f and 4.8f, are the largest values passed here. Like COLLECTOR, it is placed
     * in MobCategory.MONSTER.
     */
    public static final RegistryObject<EntityType<RKNChiefEntity>> RKN_CHIEF =
            ENTITIES.register("rkn_chief", () ->
                    EntityType.Builder.m_20704_(RKNChiefEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.5f, 4.8f).m_20712_("rkn_chief"));

    public static final RegistryObject<EntityType<CollectorEntity>> COLLECTOR =
            ENTITIES.register("collector", () ->
                    EntityType.Builder.m_20704_(CollectorEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f).m_20712_("collector"));

    public static final RegistryObject<EntityType<HackerEntity>> HACKER =
            ENTITIES.register("hacker", () ->
                    EntityType.Builder.m_20704_(HackerEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.95f).m_20712_("hacker"));

    /**
     * This is the only entry whose second float is smaller than its first, 0.8f against 0.4f.
     */
    public static final RegistryObject<EntityType<DroneEntity>> DRONE =
            ENTITIES.register("drone", () ->
                    EntityType.Builder.m_20704_(DroneEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.8f, 0.4f).m_20712_("drone"));

    /**
     * RKN_INSPECTOR takes the id inspector and InspectorEntity, while INSPECTOR above uses deputy.
     * Every id string must be unique within this register.
     */
    public static final RegistryObject<EntityType<InspectorEntity>> RKN_INSPECTOR =
            ENTITIES.register("inspector", () ->
                    EntityType.Builder.m_20704_(InspectorEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.95f).m_20712_("inspector"));

    public static final RegistryObject<EntityType<JudgeEntity>> JUDGE =
            ENTITIES.register("judge", () ->
                    EntityType.Builder.m_20704_(JudgeEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.95f).m_20712_("judge"));

    /**
     * Call this once with the mod's event bus; the DeferredRegister then adds every entry above
     * when the entity registry event fires.
     */
    public static void register(IEventBus bus) { ENTITIES.register(bus); }
}
