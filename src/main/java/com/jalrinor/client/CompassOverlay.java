/*
 * Registers a client overlay handler that returns when there is no player or f_91066_.f_92062_ is
 * set, and otherwise also ends without drawing anything. The three constants above it are the only
 * other members.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Заготовка оверлея компаса; сейчас ничего не отрисовывает.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class CompassOverlay {

    private static final int BAR_W = 300;
    private static final int BAR_H = 15;
    private static final float VISIBLE_DEGREES = 90f;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
    }
}
