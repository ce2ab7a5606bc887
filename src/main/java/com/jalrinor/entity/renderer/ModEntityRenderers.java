/*
 * Registers client-side rendering for the mod's entities through two mod-bus events. The first
 * maps each entity type to a renderer constructor. The second supplies the model geometry for each
 * renderer's LAYER key. The LAYER keys registered here should match the layer keys the renderers
 * use when they look up their models.
 */
package com.jalrinor.entity.renderer;

import com.jalrinor.entity.model.DroneModel;
import com.jalrinor.entity.model.InspectorModel;
import com.jalrinor.init.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation attaches this class to the mod event bus on the physical client only, so
 * dedicated servers never load these client classes.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModEntityRenderers {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The INSPECTOR entity uses DeputyRenderer, while RKN_INSPECTOR further down uses
        // InspectorRenderer. The renderer names do not track the entity names one-to-one.
        event.registerEntityRenderer(ModEntities.INSPECTOR.get(), DeputyRenderer::new);
        event.registerEntityRenderer(ModEntities.TAX_INSPECTOR.get(), TaxInspectorRenderer::new);
        event.registerEntityRenderer(ModEntities.KOMMANDANT.get(), KommandantRenderer::new);
        event.registerEntityRenderer(ModEntities.RKN_CHIEF.get(), RKNChiefRenderer::new);
        event.registerEntityRenderer(ModEntities.COLLECTOR.get(), CollectorRenderer::new);
        event.registerEntityRenderer(ModEntities.HACKER.get(), HackerRenderer::new);
        event.registerEntityRenderer(ModEntities.DRONE.get(), DroneRenderer::new);
        event.registerEntityRenderer(ModEntities.RKN_INSPECTOR.get(), InspectorRenderer::new);
        event.registerEntityRenderer(ModEntities.JUDGE.get(), JudgeRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // These eight humanoid layers share one definition; a renderer's look differs only by its
        // texture.
        event.registerLayerDefinition(DeputyRenderer.LAYER, InspectorModel::createBodyLayer);
        event.registerLayerDefinition(TaxInspectorRenderer.LAYER, InspectorModel::createBodyLayer);
        event.registerLayerDefinition(KommandantRenderer.LAYER, InspectorModel::createBodyLayer);
        event.registerLayerDefinition(CollectorRenderer.LAYER, InspectorModel::createBodyLayer);
        event.registerLayerDefinition(HackerRenderer.LAYER, InspectorModel::createBodyLayer);
        event.registerLayerDefinition(RKNChiefRenderer.LAYER, InspectorModel::createBodyLayer);
        event.registerLayerDefinition(InspectorRenderer.LAYER, InspectorModel::createBodyLayer);
        event.registerLayerDefinition(JudgeRenderer.LAYER, InspectorModel::createBodyLayer);
        // The drone is the one layer built from DroneModel rather than InspectorModel, so its
        // shape differs from the humanoid layers.
        event.registerLayerDefinition(DroneRenderer.LAYER, DroneModel::createBodyLayer);
    }
}
