// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

// Records each string drawn and each fill, with where the current pose places them on screen.
// Textures and items draw nothing.
public class GuiGraphics {
    public record Text(String text, int sx, int sy) {
        public String plain() { return Font.stripCodes(text); }
    }

    public record Fill(int sx1, int sy1, int sx2, int sy2, int color) {}

    private final PoseStack pose = new PoseStack();
    private final List<Text> texts = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();

    public PoseStack m_280168_() { // pose
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        Vector3f a = pose.transform(x1, y1, 0), b = pose.transform(x2, y2, 0);
        fills.add(new Fill(Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { // drawString
        if (text == null) return 0;
        Vector3f p = pose.transform(x, y, 0);
        texts.add(new Text(text, Math.round(p.x), Math.round(p.y)));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { // drawString with shadow
        return m_280056_(font, text, x, y, color, true);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) { // drawCenteredString
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) { // blit
    }

    public void m_280480_(ItemStack stack, int x, int y) { // renderItem
    }

    public List<Text> texts() { return texts; }

    public List<Fill> fills() { return fills; }
}
