/*
 * Tints inventory slots on the client in two places: over container screens, and over the nine
 * hotbar slots after the vanilla hotbar overlay is drawn. Both handlers compute the same three
 * flags for each non-empty stack. Banned is true if the "jalrinor_banned" tag boolean is set, or
 * if the item's registry key, passed through BlockBanHandler.getRussianName, is in
 * CensorshipOverlay.clientBannedItems. Government and archive each read their own tag boolean.
 * Animation is driven by wall-clock milliseconds sampled once per frame.
 */
package com.jalrinor.client;

import com.jalrinor.event.BlockBanHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client-only handler that tints item slots. Only one tint is drawn per stack: banned wins over
 * government, and government wins over archive. A stack counts as banned if its tag flag is set or
 * its name, as the phone shows it, is in CensorshipOverlay.clientBannedItems.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class ItemGlowOverlay {

    // U+1F4E6 = package/box emoji
    private static final String ARCHIVE_ICON = "\uD83D\uDCE6";

    // ── Container screens (inventory, chest, etc) ──────────────────────────────

    @SubscribeEvent
    public static void onContainerRender(ContainerScreenEvent.Render.Foreground event) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn while mc.f_91074_ is null. This handler uses it only as a guard.
        if (mc.f_91074_ == null) return;
        GuiGraphics gui = event.getGuiGraphics();
        // A single timestamp per frame keeps every banned slot pulsing in step and every
        // government stripe at the same offset.
        long nowMs = System.currentTimeMillis();

        for (Slot slot : event.getContainerScreen().m_6262_().f_38839_) {
            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) continue;

            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // An item without a registry key gets an empty id, so neither getRussianName nor the
            // set lookup receives null.
            String itemId = key != null ? BlockBanHandler.getRussianName(key.toString()) : "";

            boolean isBanned     = (stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_banned"))
                                   || CensorshipOverlay.clientBannedItems.contains(itemId);
            boolean isGovernment = stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_government");
            boolean isArchive    = stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_archive");

            // Each tint covers the 16x16 cell that starts at the slot's own position.
            int sx = slot.f_40220_;
            int sy = slot.f_40221_;

            if (isBanned) {
                // Pulsing red overlay
                float pulse = (float)(Math.sin(nowMs / 300.0) * 0.3 + 0.3); // 0.0–0.6 alpha
                int alpha = (int)(pulse * 255);
                gui.m_280509_(sx, sy, sx + 16, sy + 16, (alpha << 24) | 0xFF0000);
            } else if (isGovernment) {
                int shimmerAlpha = 0x55;
                // A faint gold wash at alpha 0x33 goes under the moving stripe.
                gui.m_280509_(sx, sy, sx + 16, sy + 16, 0x33FFD700);
                // The offset steps one pixel every 100 ms through -16..15 and repeats every 3.2 s.
                // Only stripe columns inside the cell are drawn. For example, offset 5 draws
                // columns 4 to 6, while offset -16 draws nothing, so the stripe is hidden for 15
                // of the 32 steps.
                int offset = (int)((nowMs / 100L) % 32) - 16;
                for (int d = -1; d <= 1; d++) {
                    int lx = sx + offset + d;
                    if (lx >= sx && lx < sx + 16) {
                        gui.m_280509_(lx, sy, lx + 1, sy + 16, (shimmerAlpha << 24) | 0xFFFFAA);
                    }
                }
            } else if (isArchive) {
                gui.m_280509_(sx, sy, sx + 16, sy + 16, 0x55888888);
                // The icon is centred using its measured width and the font's line height, so it
                // stays centred whatever size the glyph has.
                int iconW = mc.f_91062_.m_92895_(ARCHIVE_ICON);
                int iconX = sx + (16 - iconW) / 2;
                int iconY = sy + (16 - mc.f_91062_.f_92710_) / 2;
                gui.m_280056_(mc.f_91062_, ARCHIVE_ICON, iconX, iconY, 0xFFAAAAAA, false);
            }
        }
    }

    // ── Hotbar ─────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onHotbarRender(RenderGuiOverlayEvent.Post event) {
        // Runs once per frame, after the vanilla hotbar overlay, so the tints land on top of it.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        // Also skips drawing while mc.f_91066_.f_92062_ is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        GuiGraphics gui = event.getGuiGraphics();
        long nowMs = System.currentTimeMillis();

        // Vanilla hotbar center X
        int centerX = mc.m_91268_().m_85445_() / 2;
        // On a 480-wide scaled screen, centerX is 240 and startX is 149. The +2 below then puts
        // slot 0's cell at x 151 and slot 8's at 311.
        int startX = centerX - 91; // 20px per slot, 9 slots = 180px wide, centered
        // With sy adding 3, the top of each 16x16 cell sits 19 pixels above the bottom edge.
        int y = mc.m_91268_().m_85446_() - 22;
        int slotSize = 20;

        net.minecraft.world.entity.player.Inventory inv = mc.f_91074_.m_150109_();

        for (int i = 0; i < 9; i++) {
            // Only inventory indexes 0 to 8, the hotbar row, are read.
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;

            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            String itemId = key != null ? BlockBanHandler.getRussianName(key.toString()) : "";

            boolean isBanned     = (stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_banned"))
                                   || CensorshipOverlay.clientBannedItems.contains(itemId);
            boolean isGovernment = stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_government");
            boolean isArchive    = stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_archive");

            int sx = startX + i * slotSize + 2;
            int sy = y + 3;

            if (isBanned) {
                float pulse = (float)(Math.sin(nowMs / 300.0) * 0.3 + 0.3);
                int alpha = (int)(pulse * 255);
                gui.m_280509_(sx, sy, sx + 16, sy + 16, (alpha << 24) | 0xFF0000);
            } else if (isGovernment) {
                gui.m_280509_(sx, sy, sx + 16, sy + 16, 0x33FFD700);
                int offset = (int)((nowMs / 100L) % 32) - 16;
                for (int d = -1; d <= 1; d++) {
                    int lx = sx + offset + d;
                    if (lx >= sx && lx < sx + 16) {
                        // Same stripe as on container screens, with the 0x55 alpha written
                        // straight into the constant.
                        gui.m_280509_(lx, sy, lx + 1, sy + 16, 0x55FFFFAA);
                    }
                }
            } else if (isArchive) {
                // Only the grey wash is drawn here; the box icon appears on container screens
                // alone.
                gui.m_280509_(sx, sy, sx + 16, sy + 16, 0x55888888);
            }
        }
    }
}
