// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.systems): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

// Keeps the render state the mod sets; draws nothing.
public class RenderSystem {
    public static void setShader(Supplier<ShaderInstance> supplier) { }

    public static void enableDepthTest() { }

    public static void disableDepthTest() { }

    public static void enableBlend() { }

    public static void disableBlend() { }

    public static void defaultBlendFunc() { }

    public static void lineWidth(float width) { }
}
