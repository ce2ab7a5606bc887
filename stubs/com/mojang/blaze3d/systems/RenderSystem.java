// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.systems): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

// Keeps the render state the mod sets; draws nothing.
public class RenderSystem {
    private static Supplier<ShaderInstance> shader;
    private static boolean depthTest = true;
    private static boolean blend;
    private static boolean defaultBlend;
    private static float lineWidth = 1.0f;

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier; }

    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void defaultBlendFunc() { defaultBlend = true; }

    public static void lineWidth(float width) { lineWidth = width; }

    public static boolean isDepthTestEnabled() { return depthTest; }

    public static boolean isBlendEnabled() { return blend; }

    public static boolean isDefaultBlendFunc() { return defaultBlend; }

    public static float getShaderLineWidth() { return lineWidth; }
}
