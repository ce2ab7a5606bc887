/*
 * Registers attribute sets for nine entity types when Forge posts EntityAttributeCreationEvent on
 * the mod event bus for the mod id jalrinor.
 */
package com.jalrinor.entity;

import com.jalrinor.init.ModEntities;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntityAttributes {

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Each line builds a fresh supplier from the named class's createAttributes and finishes
        // it with m_22265_. The type-to-class pairing is exactly as written, so RKN_INSPECTOR
        // takes InspectorEntity's 40.0, 0.3, 3.0, 32.0 and 4.0 values, while INSPECTOR takes
        // DeputyEntity's.
        event.put(ModEntities.INSPECTOR.get(), DeputyEntity.createAttributes().m_22265_());
        event.put(ModEntities.TAX_INSPECTOR.get(), TaxInspectorEntity.createAttributes().m_22265_());
        event.put(ModEntities.KOMMANDANT.get(), KommandantEntity.createAttributes().m_22265_());
        event.put(ModEntities.RKN_CHIEF.get(), RKNChiefEntity.createAttributes().m_22265_());
        event.put(ModEntities.COLLECTOR.get(), CollectorEntity.createAttributes().m_22265_());
        event.put(ModEntities.HACKER.get(), HackerEntity.createAttributes().m_22265_());
        event.put(ModEntities.DRONE.get(), DroneEntity.createAttributes().m_22265_());
        event.put(ModEntities.RKN_INSPECTOR.get(), InspectorEntity.createAttributes().m_22265_());
        event.put(ModEntities.JUDGE.get(), JudgeEntity.createAttributes().m_22265_());
    }
}
