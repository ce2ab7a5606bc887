/*
 * Marks banned items in any open container screen with a pulsing red square, a black bar and a
 * small corner icon. Each slot's item registry id is turned into a display name through
 * BlockBanHandler and then looked up in a shared client-side set. While that set is empty nothing
 * is drawn.
 */
package com.jalrinor.client;

import com.jalrinor.event.BlockBanHandler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class CensorshipOverlay {

    /**
     * Entries are the names the phone shows (BlockBanHandler.getRussianName of the registry id),
     * so a slot's id is turned into that name before matching.
     */
    public static final Set<String> clientBannedItems = new HashSet<>();
    private static final String CENSOR_TEXT = "████";
    private static final String CORNER_ICON = "⛔";

    @SubscribeEvent
    public static void onContainerRenderForeground(ContainerScreenEvent.Render.Foreground event) {
        if (clientBannedItems.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        AbstractContainerScreen<?> screen = event.getContainerScreen();
        GuiGraphics gui = event.getGuiGraphics();

        // pulsing overlay opacity
        long nowMs = System.currentTimeMillis();
        // Opacity swings between 96 and 144 following a sine with a period of about 1.26 seconds,
        // the same for every marked slot.
        float flicker = (float) (Math.sin(nowMs / 200.0) * 0.5 + 0.5);
        int overlayAlpha = (int) (96f + flicker * 48f);

        for (Slot slot : screen.m_6262_().f_38839_) {
            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) continue;

            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (key == null) continue;
            String registryName = BlockBanHandler.getRussianName(key.toString());

            if (!clientBannedItems.contains(registryName)) continue;

            // Slot coordinates are used as given, and every overlay covers the standard 16 x 16
            // item area from that corner.
            int sx = slot.f_40220_;
            int sy = slot.f_40221_;

            int overlayColor = (overlayAlpha << 24) | 0xFF0000;
            gui.m_280509_(sx, sy, sx + 16, sy + 16, overlayColor);

            int textW = mc.f_91062_.m_92895_(CENSOR_TEXT);
            // Centres the bar in the slot; if the text is wider than 16 px the offset goes
            // negative and the bar spills evenly on both sides.
            int textX = sx + (16 - textW) / 2;
            int textY = sy + (16 - mc.f_91062_.f_92713_) / 2;
            gui.m_280056_(mc.f_91062_, CENSOR_TEXT, textX, textY, 0xFF000000, false);

            // small icon in the top-right corner of the slot
            gui.m_280168_().m_85836_();
            // Moving to the slot's top-right corner and drawing at -iconW after halving the scale
            // right-aligns the half-size icon to the slot edge; the pop undoes both transforms.
            gui.m_280168_().m_252880_(sx + 16, sy, 0);
            float iconScale = 0.5f;
            gui.m_280168_().m_85841_(iconScale, iconScale, 1.0f);
            int iconW = mc.f_91062_.m_92895_(CORNER_ICON);
            gui.m_280056_(mc.f_91062_, CORNER_ICON, -iconW, 0, 0xFFFF0000, true);
            gui.m_280168_().m_85849_();
        }
    }

}
