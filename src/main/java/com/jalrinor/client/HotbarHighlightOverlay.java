/*
 * Outlines hotbar slots whose item id is listed in the comma-separated string
 * jalrinor_banned_items from the persistent data of f_91074_, drawing a pulsing red border and a
 * warning glyph. The render handler runs after the hotbar overlay, reparses the list on every
 * frame and checks the registry id of each of the nine slots, in namespace:path form, against it.
 */
package com.jalrinor.client;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class HotbarHighlightOverlay {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        String bannedData = mc.f_91074_.getPersistentData().m_128461_("jalrinor_banned_items");
        if (bannedData.isEmpty()) return;

        Set<String> bannedIds = new HashSet<>(Arrays.asList(bannedData.split(",")));
        Set<String> trimmed = new HashSet<>();
        // Entries are trimmed so that ids written with spaces after commas still match.
        for (String id : bannedIds) trimmed.add(id.trim());

        // Pulse: alpha oscillates between about 0.5 and 1.0
        long nowMs = System.currentTimeMillis();
        double pulse = 0.5 + 0.5 * Math.sin(nowMs * 0.008);
        // The sine has a period of about 785 ms here, so borderAlpha swings between 136 and 255.
        int borderAlpha = (int)(0x88 + pulse * 0x77);

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        // Hotbar is centered at the bottom; each slot is 20px wide
        int hotbarStartX = screenW / 2 - 91;
        int hotbarY = screenH - 22;
        int slotSize = 16;
        int slotStep = 20;

        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = mc.f_91074_.m_150109_().m_8020_(slot);
            // Stacks for which m_41619_ returns true are skipped, as are items with no registry
            // key.
            if (stack.m_41619_()) continue;

            Item item = stack.m_41720_();
            ResourceLocation itemKey = ForgeRegistries.ITEMS.getKey(item);
            if (itemKey == null) continue;
            String itemId = itemKey.toString();

            if (!trimmed.contains(itemId)) continue;

            // Slot 3 on a 480 px wide screen lands at x = 149 + 60 + 2 = 211.
            int slotX = hotbarStartX + slot * slotStep + 2; // 2px offset for 16px slot within 20px step
            // The border fills below form a 2 px ring around the 16×16 interior, and each side
            // spans the full 20 px, so the corners are painted twice.
            int slotY = hotbarY + 3; // 3px offset for 16px slot within 20px cell

            // Border: 2px thick red border around slot interior (16x16)
            int borderColor = (borderAlpha << 24) | 0xFF2222;
            // Top
            gui.m_280509_(slotX - 2, slotY - 2, slotX + slotSize + 2, slotY, borderColor);
            // Bottom
            gui.m_280509_(slotX - 2, slotY + slotSize, slotX + slotSize + 2, slotY + slotSize + 2, borderColor);
            // Left
            gui.m_280509_(slotX - 2, slotY - 2, slotX, slotY + slotSize + 2, borderColor);
            // Right
            gui.m_280509_(slotX + slotSize, slotY - 2, slotX + slotSize + 2, slotY + slotSize + 2, borderColor);

            // Draw ⛔ label at top-left corner of the slot
            String icon = "\u26D4"; // ⛔
            // The glyph shares the border's pulsing alpha and is drawn 1 px up and left of the
            // interior, without a shadow.
            int iconColor = (borderAlpha << 24) | 0xFFFFFF;
            gui.m_280056_(mc.f_91062_, icon, slotX - 1, slotY - 1, iconColor, false);
        }
    }
}
